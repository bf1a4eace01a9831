package com.dc.sdk.platform;

/**
 * Shows, on the main thread, that the user's ID card limits paying; the payment fails (11).
 */
class PayLimitRunnable implements Runnable {
    final PayResultCallback callback;

    PayLimitRunnable(PayResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RealNameLimitRunnable.showLimit();
    }
}
