/*
 * Single-method callback for an account logout.
 */
package app.vsg3.com.vsgsdk.callback;

/**
 * 注销回调
 */
public interface VsgSDKLogoutCallback {
    void logout();
}
