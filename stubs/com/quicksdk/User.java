// Stand-in for the outside channel SDK com.quicksdk (not part of this SDK): only the members the
// QuickGameSDK / Rx_QuickGameSDK adapters call.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Login asks for the user id in a small dialog: OK logs that id in (token made from it), cancel
 * notifies the cancel. While a user is logged in, the channel's own float button "注销" logs out,
 * as a channel's float menu does.
 */
public class User {
    private static final User instance = new User();
    private UserInfo user;
    private Button logoutButton;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        final EditText input = new EditText(activity);
        input.setHint("用户ID");
        new AlertDialog.Builder(activity).setTitle("登录").setMessage("请输入用户ID")
                .setView(input).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uid = input.getText().toString().trim();
                        user = new UserInfo(uid, "user_" + uid, "token_" + uid);
                        showLogoutButton(activity);
                        QuickSDK.getInstance().loginNotifier.onSuccess(user);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().loginNotifier.onCancel();
                    }
                }).show();
    }

    public boolean isLogin(Activity activity) {
        return user != null;
    }

    private void showLogoutButton(final Activity activity) {
        if (logoutButton != null) {
            return;
        }
        logoutButton = new Button(activity);
        logoutButton.setText("注销");
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(activity);
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.TOP;
        activity.getWindowManager().addView(logoutButton, lp);
    }

    public void logout(Activity activity) {
        user = null;
        if (logoutButton != null) {
            activity.getWindowManager().removeView(logoutButton);
            logoutButton = null;
        }
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /** The channel takes the role; the stand-in prints it so a run shows what it got. */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        System.out.println("quicksdk setGameRoleInfo(create=" + isCreateRole + "):\n" + roleInfo);
    }
}
