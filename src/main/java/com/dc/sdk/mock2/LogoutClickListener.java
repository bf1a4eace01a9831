/*
 * User-centre 注销 button: tells DCSDK of the logout, then removes the float icon from the captured
 * activity. AccountTest checks that no icon is left to tap.
 */
package com.dc.sdk.mock2;

import android.app.Activity;
import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MockUser owner;
    final Activity activity;

    LogoutClickListener(MockUser owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        DCSDK.getInstance().onLogout();
        owner.removeFloatButton(activity);
    }
}
