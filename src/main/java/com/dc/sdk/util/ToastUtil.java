/*
 * Wraps the message in a ToastRunnable and hands it to DCSDK.runOnMainThread.
 */
package com.dc.sdk.util;

import com.dc.sdk.DCSDK;

public class ToastUtil {
    public static void showToast( String message )
    {
        DCSDK.getInstance().runOnMainThread( new ToastRunnable( message ) );
    }
}
