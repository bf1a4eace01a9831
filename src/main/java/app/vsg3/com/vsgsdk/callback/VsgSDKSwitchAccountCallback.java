/*
 * Single-method callback for switching accounts.
 */
package app.vsg3.com.vsgsdk.callback;

/**
 * 切换账号回调
 */
public interface VsgSDKSwitchAccountCallback {
    void switchAccount();
}
