package com.dc.sdk.platform;

import com.dc.sdk.verify.DCToken;

/**
 * What the game hears from the channel: init 1/2, login 4 (with token) / 5 / 6, pay
 * 10/11/33/34, logout, switch account, and the channel's exit (36).
 */
public interface DCInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, DCToken token);

    void onLogout();

    void onSwitchAccount(DCToken token);

    void onPayResult(int code, String msg);

    void exitSuc();
}
