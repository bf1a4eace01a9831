package com.dc.sdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog helpers for the plugin tasks; the same dialog as ProgressDialogs.
 */
public class DialogUtil {

    public static ProgressDialog showProgress(Context context, String message) {
        return ProgressDialogs.show(context, message);
    }

    public static void dismiss(ProgressDialog dialog) {
        ProgressDialogs.dismiss(dialog);
    }
}
