package com.dc.sdk.mock2;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class LoginFailListener implements DialogInterface.OnClickListener {
    final MockUser owner;

    LoginFailListener(MockUser owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        DCSDK.getInstance().onResult(5, "模拟登录失败");
    }
}
