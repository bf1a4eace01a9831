/*
 * Used by the real-name flow and, through PayLimitRunnable, by the pay flow. Both show the same
 * limit dialog through the static showLimit.
 */
package com.dc.sdk.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

/**
 * Shows, on the main thread, that the user's ID card limits paying; the payment fails (11).
 */
class RealNameLimitRunnable implements Runnable {
    static final String LIMIT_MSG = "当前实名信息受限，无法支付，请联系客服~";
    final RealNameResultCallback callback;

    RealNameLimitRunnable(RealNameResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        showLimit();
    }

    /**
     * Static so PayLimitRunnable can reuse it without holding a RealNameResultCallback.
     */
    static void showLimit() {
        new AlertDialog.Builder(DCSDK.getInstance().getContext()).setMessage(LIMIT_MSG).setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With cancel disabled, this button is the dialog's only way out, so each
                        // shown limit ends the payment with 11 and the same text.
                        DCSDK.getInstance().onResult(11, LIMIT_MSG);
                    }
                }).create().show();
    }
}
