/*
 * Records every DCInitListener callback as a short string in heard, such as "init 0", "login 0 u1"
 * or "pay 11", and keeps the last non-null login token. heard is copy-on-write and token volatile,
 * so a test thread can read what a callback thread wrote.
 */
package com.dc.sdk;

import com.dc.sdk.platform.DCInitListener;
import com.dc.sdk.verify.DCToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The platform listener a channel test puts in place (DCPlatform.init): writes down what it hears. */
public class RecordingListener implements DCInitListener {
    public final List<String> heard = new CopyOnWriteArrayList<>();
    public volatile DCToken token;

    @Override
    public void onInitResult(int code, String msg) {
        heard.add("init " + code);
    }

    @Override
    public void onLoginResult(int code, DCToken token) {
        // A failed login without a token leaves the previous token in place.
        if (token != null) this.token = token;
        heard.add("login " + code + (token == null ? "" : " " + token.getUserID()));
    }

    @Override
    public void onLogout() {
        heard.add("logout");
    }

    @Override
    public void onSwitchAccount(DCToken token) {
        heard.add("switch");
    }

    @Override
    public void onPayResult(int code, String msg) {
        heard.add("pay " + code);
    }

    @Override
    public void exitSuc() {
        heard.add("exit");
    }
}
