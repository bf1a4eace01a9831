/*
 * Simulates a channel login SDK with dialogs, where a tester picks the outcome of init, login and
 * user-center actions and the result is reported to DCSDK. After a successful login, a floating
 * icon is added for each activity and tracked in floatWindows. Tapping the icon opens the
 * user-center dialog, whose logout button removes the icon. Init runs at once or waits for the
 * first activity through InitDialogCallback, guarded by initDialogShown. Tokens are signed as the
 * MD5 hex of a fixed user id plus the app key, and verifyToken recomputes the same string.
 */
package com.dc.sdk.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dc.sdk.CollectionLoginoutBean;
import com.dc.sdk.DCSDK;
import com.dc.sdk.LoginCallback;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.UserPlugin;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class MockUserCenter implements UserPlugin {

    /**
     * One float window per activity, keyed by activity instance; showFloatView skips activities
     * already present and removeFloatView clears their entry.
     */
    private HashMap<Activity, FloatWindow> floatWindows = new HashMap<>();
    /**
     * Shared with InitDialogCallback, which sets it on the first onCreate so the deferred init
     * dialog appears once.
     */
    boolean initDialogShown = false;

    public void showInitDialog() {
        if (DCSDK.getInstance().getContext() != null) {// 如果已经初始化了Activity
            AlertDialog dg = new AlertDialog.Builder(DCSDK.getInstance().getContext()).setTitle("模拟用户初始化")
                    .setCancelable(false).setMessage("模拟初始化成功?").setPositiveButton("成功", new InitResultClickListener(this))
                    .setNegativeButton("失败", new InitFailClickListener(this)).create();
            dg.show();
        } else {// 没有的话，等待activity创建的回调
            DCSDK.getInstance().setActivityCallback(new InitDialogCallback(this));
        }
    }

    @Override
    public void login(LoginCallback callback) {
        // The callback argument is not passed on; results go back through DCSDK from the dialog
        // button handlers.
        start();
    }

    @Override
    public void start() {
        // Cancellable, so closing it with back reports nothing. Success is the positive button and
        // failure is the neutral button.
        AlertDialog dg = new AlertDialog.Builder(DCSDK.getInstance().getContext()).setTitle("模拟登录")
                .setCancelable(true).setMessage("模拟登录成功?").setPositiveButton("成功", new LoginSuccessClickListener(this))
                .setNeutralButton("失败", new LoginFailClickListener(this)).create();
        dg.show();
    }

    public void showFloatView(Activity act) {
        // Repeated logins or showFloat calls on the same activity stop here, so each activity has
        // at most one icon.
        if (floatWindows.containsKey(act)) {
            return;
        }
        Bitmap bitmap = loadFloatIcon(act);
        // If the asset can't be loaded, no icon is added and nothing is recorded, so a later call
        // tries again.
        if (bitmap != null) {
            ImageView imgView = new ImageView(act);
            imgView.setImageBitmap(bitmap);
            imgView.setOnClickListener(new FloatViewClickListener(this, act));

            WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
            // A 100x100 pixel window at the application layer. It is not focusable and not
            // touch-modal, so touches outside the icon still reach the activity.
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(100, 100,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            // Pinned to the start edge and centred vertically.
            wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            windowManager.addView(imgView, wmParams);
            // Recorded only after addView returns, so the map holds only views that were attached.
            floatWindows.put(act, new FloatWindow(this, windowManager, imgView));
        }
    }

    public void showUserCenterDialog(Activity act) {
        // Cancellable, and dismissing does nothing. Logout removes this activity's icon, while
        // switch-account only notifies DCSDK and leaves the icon.
        new AlertDialog.Builder(act).setMessage("模拟渠道用户中心")
                .setPositiveButton("注销", new LogoutClickListener(this, act))
                .setNegativeButton("切换账号", new SwitchAccountListener(this)).setCancelable(true).create().show();
    }

    @Override
    public void logout() {
        // Logout is reported before the icon is removed, and removal targets the SDK's current
        // activity.
        DCSDK.getInstance().onLogout();
        removeFloatView(DCSDK.getInstance().getContext());
    }

    public void removeFloatView(Activity act) {
        // Does nothing when the activity has no icon, for example on a second logout or before
        // login.
        FloatWindow floatWindow = floatWindows.get(act);
        if (floatWindow != null) {
            floatWindow.remove();
            floatWindows.remove(act);
        }
    }

    private Bitmap loadFloatIcon(Activity act) {
        Bitmap bitmap = null;
        // Read from the application's assets. Try-with-resources closes the stream, and any
        // failure is printed and leaves bitmap null.
        try (InputStream is = act.getApplication().getAssets().open("float_demo.png")) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // Scaling to its own width and height gives a bitmap of the same size; the 100x100
            // window sets the displayed size.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        }
        return bitmap;
    }

    private void showToast(String msg) {
        // Long toast on the SDK's current activity.
        Toast.makeText(DCSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean checkSupport(String function) {
        return true;
    }

    @Override
    public boolean openPersonalCenter() {
        // Only shows a toast and returns true; no personal-center screen opens.
        showToast("调用[个人中心]接口成功，还需要经过打包工具来打出最终的渠道包");
        return true;
    }

    @Override
    public void showExitConfirm() {
        // Only shows a toast; the game is not exited.
        showToast("调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void notifyNotRequired() {
        showToast("游戏中暂时不需要调用该接口");
    }

    /**
     * Nothing to pause in the mock.
     */
    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Removes only the current activity's icon; icons on other activities stay in
        // floatWindows.
        removeFloatView(DCSDK.getInstance().getContext());
    }

    @Override
    public void showFloat() {
        showFloatView(DCSDK.getInstance().getContext());
    }

    @Override
    public boolean verifyToken(String sign) {
        // Example: with app key K, the expected sign is md5("userId=14252101&appSecret=K"). A
        // token from LoginSuccessClickListener matches, and any other string, including null,
        // returns false.
        return md5("userId=14252101&appSecret=" + DCSDK.getInstance().getAppKey()).equals(sign);
    }

    @Override
    public void submitUserInfo(UserExtraData extraData) {
        showDataCheckDialog(DCSDK.getInstance().getContext(), extraData);
    }

    @Override
    public void showGameSession(CollectionLoginoutBean bean) {
        // Shows the session id and behaviour type, one per line; both lines start with a newline.
        String s0 = "\n游戏内部会话标识si:" + bean.getSi();
        String s1 = "\n用户行为类型bt:" + bean.getBt();
        AlertDialog dg = new AlertDialog.Builder(DCSDK.getInstance().getContext()).setTitle("请检查数据正确性")
                .setCancelable(false).setMessage(s0 + s1).setNegativeButton("确定", new DismissAlertListener(this))
                .create();
        dg.show();
    }

    /**
     * 对用户信息进行检查
     */
    private void showDataCheckDialog(Activity act, UserExtraData extraData) {
        // One line per field in a fixed order; null values print as "null" through string
        // concatenation.
        String s0 = "dataType:" + extraData.getDataType();
        String s1 = "\nroleId:" + extraData.getRoleID();
        String s2 = "\nroleName:" + extraData.getRoleName();
        String s3 = "\nroleLevel:" + extraData.getRoleLevel();
        String s4 = "\nserverId:" + extraData.getServerID();
        String s5 = "\nserverName:" + extraData.getServerName();
        String s6 = "\nmoneyNum:" + extraData.getMoneyNum();
        String s7 = "\nroleCreateTime:" + extraData.getRoleCreateTime();
        String s8 = "\nroleLevelUpTime:" + extraData.getRoleLevelUpTime();
        String s9 = "\nvip:" + extraData.getVip();
        String s10 = "\nroleGender:" + extraData.getRoleGender();
        String s11 = "\nprofessionID:" + extraData.getProfessionID();
        String s12 = "\nprofessionName:" + extraData.getProfessionName();
        String s13 = "\npower:" + extraData.getPower();
        String s14 = "\npartyID:" + extraData.getPartyID();
        String s15 = "\npartyName:" + extraData.getPartyName();
        String s16 = "\npartyMasterID:" + extraData.getPartyMasterID();
        String s17 = "\npartyMasterName:" + extraData.getPartyMasterName();
        // Not cancellable: only the confirm button closes it.
        AlertDialog dg = new AlertDialog.Builder(act).setTitle("请检查数据正确性").setCancelable(false)
                .setMessage(s0 + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12 + s13 + s14 + s15
                        + s16 + s17)
                .setNegativeButton("确定", new ConfirmDismissListener(this)).create();
        dg.show();
    }
    
    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or an
     * empty string if MD5 is unavailable.
     */
    static String md5(String unencoded) {
		String encoded = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(unencoded.getBytes());
			// A 16-byte digest needs 32 hex characters, which fits this capacity.
			StringBuilder sb = new StringBuilder(40);

			for (byte b : digest) {
				// b & 255 turns the signed byte into 0–255. Values below 0x10 give one hex digit,
				// so a leading zero keeps every byte two characters long: 0x0a becomes "0a", and
				// -1 becomes "ff".
				if ((b & 255) >> 4 == 0) {
					sb.append("0").append(Integer.toHexString(b & 255));
				} else {
					sb.append(Integer.toHexString(b & 255));
				}
			}

			encoded = sb.toString();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return encoded;
	}
}
