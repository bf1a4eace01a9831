/*
 * When run, shows its stored message as a short toast on the SDK context; ToastUtil posts it to
 * the main thread.
 */
package com.dc.sdk.util;

import android.widget.Toast;

import com.dc.sdk.DCSDK;

final class ToastRunnable implements Runnable {

    final String message;

    ToastRunnable( String message )
    {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText( DCSDK.getInstance().getContext(), message, Toast.LENGTH_SHORT ).show();
    }
}
