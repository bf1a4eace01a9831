/*
 * The mock init dialog's 失败 button reports code 2 to DCSDK, the init failure code DCInitListener
 * lists.
 */
package com.dc.sdk.mock2;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class InitFailListener implements DialogInterface.OnClickListener {
    final MockUser owner;

    InitFailListener(MockUser owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        DCSDK.getInstance().onResult(2, "模拟初始化失败");
    }
}
