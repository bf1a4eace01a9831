/*
 * Shows a message as a short toast by posting a ToastRunnable to DCSDK's main-thread runner.
 */
package com.dc.sdk.utils;

import com.dc.sdk.DCSDK;

/**
 * @Description Toast相关工具类
 */
public class ToastUtils {
    
    public static void show(String message) {
        DCSDK.getInstance().runOnMainThread(new ToastRunnable(message));
    }
    
}
