package com.dc.sdk.base;

/**
 * Told when an ID card plugin step is over.
 */
public interface ResultCallback {
    void onComplete();
}
