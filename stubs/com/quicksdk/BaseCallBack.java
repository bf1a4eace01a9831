// Stand-in for the outside channel SDK com.quicksdk (not part of this SDK): only the members the
// QuickGameSDK / Rx_QuickGameSDK adapters call.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
