/*
 * The mock login dialog's 失败 button reports code 5 to DCSDK, the login-failed code in
 * DCInitListener.
 */
package com.dc.sdk.mock2;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class LoginFailListener implements DialogInterface.OnClickListener {
    final MockUser owner;

    LoginFailListener(MockUser owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        DCSDK.getInstance().onResult(5, "模拟登录失败");
    }
}
