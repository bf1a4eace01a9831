package com.dc.sdk.mock2;

import android.app.Activity;
import android.app.AlertDialog;

import com.dc.sdk.ActivityCallbackAdapter;

/**
 * Shows the init dialog on the first activity onCreate, for when initUser ran before any activity
 * existed. MockUser.initDialogShown marks it shown.
 */
class ActivityCallbackListener extends ActivityCallbackAdapter {
    final MockUser owner;

    ActivityCallbackListener(MockUser owner) {
        this.owner = owner;
    }

    @Override
    public void onCreate(Activity activity) {
        if (!owner.initDialogShown) {
            owner.initDialogShown = true;
            new AlertDialog.Builder(activity).setTitle("模拟用户初始化").setCancelable(false)
                    .setMessage("模拟初始化成功?").setPositiveButton("成功", new InitSuccessListener(owner)).setNegativeButton("失败",
                            new InitFailListener(owner)).create().show();
        }
    }
}
