package com.dc.sdk;

/**
 * A channel's pay part (type 2), driven by PayManager; MockPayment is the fallback.
 */
public interface PayPlugin {
    void pay(PayParams params);

    boolean checkSupport(String function);
}
