/*
 * The mock init dialog's 成功 button reports success (1) only when DCSDK already holds a non-empty
 * app key. Otherwise it reports init failure (2) with an Application-error message.
 */
package com.dc.sdk.mock2;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dc.sdk.DCSDK;

public class InitSuccessListener implements DialogInterface.OnClickListener{
    final MockUser owner;
    InitSuccessListener(MockUser owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if(!TextUtils.isEmpty(DCSDK.getInstance().getAppKey())){
            DCSDK.getInstance().onResult(1, "模拟初始化成功");
        } else {
            DCSDK.getInstance().onResult(2, "模拟初始化失败_Application异常");
        }

    }
}
