/*
 * Stands in for a channel user SDK by answering each IUser call with an Android dialog or toast
 * instead of a real channel. The login and init dialogs route their buttons to small listener
 * classes that report results back to DCSDK, and a successful login adds a floating icon to the
 * current activity. Icons are tracked per activity in activityViews, so each activity gets at most
 * one and logout can remove it. Most calls use DCSDK's context directly, but initUser defers
 * through an activity callback when no context is set yet.
 */
package com.dc.sdk.mock2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dc.sdk.CollectionLoginoutBean;
import com.dc.sdk.DCSDK;
import com.dc.sdk.IUser;
import com.dc.sdk.UserExtraData;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class MockUser implements IUser {
    /**
     * Holds one holder per activity. An entry exists only after its icon has been added to that
     * activity's window manager.
     */
    private HashMap<Activity, FloatWindowHolder> activityViews = new HashMap<Activity, FloatWindowHolder>();

    static String md5(String str) {
        return md5Hex(str);
    }

    boolean initDialogShown = false;

    public void initUser() {

        // When there is no context yet, the init dialog is put off and an activity callback is
        // registered with DCSDK instead.
        if (DCSDK.getInstance().getContext() != null) {
            new AlertDialog.Builder(DCSDK.getInstance().getContext()).setTitle("模拟用户初始化").setCancelable(false)
                    .setMessage("模拟初始化成功?").setPositiveButton("成功", new InitSuccessListener(this)).setNegativeButton("失败",
                            new InitFailListener(this)).create().show();
        } else {
            DCSDK.getInstance().setActivityCallback(new ActivityCallbackListener(this));
        }

    }


    public void showFloatButton(Activity activity) {

        // An activity that already has an icon is left alone, and a missing or undecodable asset
        // silently skips the icon.
        if (!activityViews.containsKey(activity)) {
            Bitmap bitmap = loadFloatIcon(activity);
            if (bitmap != null) {
                ImageView imageView = new ImageView(activity);
                imageView.setImageBitmap(bitmap);

                imageView.setOnClickListener(new FloatClickListener(this, activity));
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // The icon is 100x100 pixels at the left edge, vertically centred. It is neither
                // focusable nor touch-modal, so key input and touches outside the icon still go to
                // the game.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(100, 100,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                wm.addView(imageView, params);

                this.activityViews.put(activity,
                        new FloatWindowHolder(this, wm, imageView));
            }
        }
    }


    /**
     * Does nothing if the activity has no icon. Otherwise the holder detaches the icon before the
     * map entry is dropped.
     */
    public void removeFloatButton(Activity activity) {

        FloatWindowHolder holder = this.activityViews.get(activity);
        if (holder != null) {
            holder.dismiss();
            this.activityViews.remove(activity);
        }

    }


    public void showUserCenterDialog(Activity activity) {

        new AlertDialog.Builder(activity).setMessage("模拟渠道用户中心").setPositiveButton("注销",
                new LogoutClickListener(this, activity)).setNegativeButton("切换账号", new SwitchAccountClickListener(this)).setCancelable(true)
                .create().show();

    }


    public void collectionLoginout(CollectionLoginoutBean collectionLoginoutBean) {


        String content;
        content = "\n游戏内部会话标识si:" + collectionLoginoutBean.getSi();
        content += "\n用户行为类型bt:" + collectionLoginoutBean.getBt();


        new AlertDialog.Builder(DCSDK.getInstance().getContext()).setTitle("请检查数据正确性").setCancelable(false)
                .setMessage(content)
                .setNegativeButton("确定", new CollectionDialogListener(this)).create()
                .show();

    }


    public void exit() {
        showToast("调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
    }


    public int getCurSDKId() {

        return 0;
    }

    /**
     * Returns true for every method name, so every method counts as supported.
     */
    public boolean isSupportMethod(String methodName) {
        return true;
    }


    public void login() {


        EditText editText = new EditText(DCSDK.getInstance().getContext());
        editText.setSingleLine();
        editText.setHint("请输入用户UID");
        editText.setFocusable(true);
        editText.requestFocus();

        AlertDialog dialog = new AlertDialog.Builder(DCSDK.getInstance().getContext()).setTitle("模拟登录").setCancelable(true)
                .setView(editText).setMessage("模拟登录成功?").setPositiveButton("成功", new LoginClickListener(this, editText))
                .setNeutralButton("失败", new LoginFailListener(this)).create();
        dialog.show();
    }


    public void loginCustom(String customParams) {

    }


    /**
     * DCSDK is told of the logout before the floating icon is removed from the current context.
     */
    public void logout() {

        DCSDK.getInstance().onLogout();
        removeFloatButton(DCSDK.getInstance().getContext());
    }


    public void postGiftCode(String giftCode) {
        showToast("调用[上传礼包兑换码]接口成功，还需要经过打包工具来打出最终的渠道包");
    }


    public void queryAntiAddiction() {
        showToast("游戏中暂时不需要调用该接口");
    }


    public void realNameRegister() {
        showToast("游戏中暂时不需要调用该接口");
    }


    public boolean showAccountCenter() {

        showToast("调用[个人中心]接口成功，还需要经过打包工具来打出最终的渠道包");
        return true;
    }


    public void submitExtraData(UserExtraData userExtraData) {

        showUserDataDialog(DCSDK.getInstance().getContext(), userExtraData);
    }


    public void switchLogin() {
        showToast("调用[切换帐号]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    /**
     * Lists the role, server, party and profession fields so they can be checked. The OK button is
     * handled by DataDialogClickListener.
     */
    private void showUserDataDialog(Activity activity, UserExtraData data) {
        String content = "";
        content += "dataType:" + data.getDataType();
        content += "\nroleId:" + data.getRoleID();
        content += "\nroleName:" + data.getRoleName();
        content += "\nroleLevel:" + data.getRoleLevel();
        content += "\nserverId:" + data.getServerID();
        content += "\nserverName:" + data.getServerName();
        content += "\nmoneyNum:" + data.getMoneyNum();
        content += "\nroleCreateTime:" + data.getRoleCreateTime();
        content += "\nroleLevelUpTime:" + data.getRoleLevelUpTime();
        content += "\nvip:" + data.getVip();
        content += "\nroleGender:" + data.getRoleGender();
        content += "\nprofessionID:" + data.getProfessionID();
        content += "\nprofessionName:" + data.getProfessionName();
        content += "\npower:" + data.getPower();

        content += "\npartyID:" + data.getPartyID();
        content += "\npartyName:" + data.getPartyName();
        content += "\npartyMasterID:" + data.getPartyMasterID();
        content += "\npartyMasterName:" + data.getPartyMasterName();

        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("请检查数据正确性")
                .setCancelable(false).setMessage(content).setNegativeButton("确定", new DataDialogClickListener(this)).create();
        dialog.show();
    }


    private void showToast(final String toast) {
        Context context = DCSDK.getInstance().getContext();
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();

    }

    /**
     * Hex-encodes each digest byte as two lowercase digits. Byte 0x0A gives v=10, and since v>>4
     * is 0, "0" is written before "a". MD5's 16 bytes give 32 characters, and if MD5 is
     * unavailable the result is an empty string. getBytes uses the platform default charset.
     */
    private static String md5Hex(String str) {
        String hash = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes());
            StringBuilder hex = new StringBuilder(40);
            for (byte aDigest : digest) {
                int v = aDigest & 255;
                if (v >> 4 == 0) {
                    hex.append("0");
                    hex.append(Integer.toHexString(v));
                } else {
                    hex.append(Integer.toHexString(v));
                }
            }
            hash = hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return hash;
    }

    /**
     * Reads float_demo.png from the application's assets and closes the stream either way. Returns
     * null if the file is missing or cannot be decoded. The rescale keeps the original width and
     * height.
     */
    private Bitmap loadFloatIcon(Activity activity) {
        Bitmap bitmap = null;
        try (InputStream is = activity.getApplication().getAssets().open("float_demo.png")) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        }
        return null;
    }
}
