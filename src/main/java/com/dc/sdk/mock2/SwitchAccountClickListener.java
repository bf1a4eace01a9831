/*
 * User-centre 切换账号 button: hands the switch to DCSDK.onSwitchAccount, which AccountTest sees reach
 * Lua as an account switch.
 */
package com.dc.sdk.mock2;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class SwitchAccountClickListener implements DialogInterface.OnClickListener {
    final MockUser owner;

    SwitchAccountClickListener(MockUser owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        DCSDK.getInstance().onSwitchAccount();
    }
}
