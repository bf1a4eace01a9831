/*
 * Runnable that shows its stored message as a short toast using DCSDK's context. It must run on
 * the main thread, which ToastUtils arranges.
 */
package com.dc.sdk.utils;

import android.widget.Toast;

import com.dc.sdk.DCSDK;

final class ToastRunnable implements Runnable {
    
    final String message;
    
    ToastRunnable(String message) {
        this.message = message;
    }
    
    @Override
    public void run() {
        Toast.makeText(DCSDK.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
    
}
