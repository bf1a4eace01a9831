/*
 * Builds and closes the SDK's modal waiting dialog, and reads two integer ids from the shipped
 * config.
 */
package com.dc.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The SDK's waiting dialog, and the DC channel/product ids the shipped config may carry
 * (DC_CHANNEL_ID, DC_PRODUCT_ID; -1 when absent).
 */
public class ProgressDialogs {

    public static ProgressDialog show(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back key and outside touches cannot close it; the caller must call dismiss.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        // A null dialog or one already closed is skipped, so calling dismiss twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static int getDcChannelId(Context context) {
        return configInt("DC_CHANNEL_ID");
    }

    public static int getDcProductId(Context context) {
        return configInt("DC_PRODUCT_ID");
    }

    private static int configInt(String key) {
        String value = DCSDK.getInstance().getSDKParams().getString(key);
        // Unlike DCSDK's config reads, absent or empty gives -1. " 7 " trims to 7, and non-numeric
        // text throws NumberFormatException.
        return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value.trim());
    }
}
