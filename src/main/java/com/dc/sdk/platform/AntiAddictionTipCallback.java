package com.dc.sdk.platform;

import android.view.View;

import com.dc.sdk.DCSDK;
import com.dc.sdk.plugin.IdCardManager;

/**
 * Closing the anti-addiction tip (user below the minimum age) ends the payment as failed (11).
 */
class AntiAddictionTipCallback implements View.OnClickListener {
    final PayResultCallback callback;

    AntiAddictionTipCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        IdCardManager.getInstance().close();
        DCSDK.getInstance().onResult(11, "未成年人暂不支持支付");
    }
}
