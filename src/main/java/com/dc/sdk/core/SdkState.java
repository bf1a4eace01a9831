package com.dc.sdk.core;

/**
 * Whether the channel reported a successful init (result 1); DCSDK.onResult sets it.
 */
public class SdkState {
    private static final SdkState instance = new SdkState();
    public boolean isInit = false;

    public static SdkState getInstance() {
        return instance;
    }
}
