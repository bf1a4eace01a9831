package com.dc.sdk.platform;

import android.app.Activity;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.base.IdCardCallBack;
import com.dc.sdk.base.ResultCallback;
import com.dc.sdk.plugin.IdCardManager;
import com.dc.sdk.plugin.PayManager;
import com.dc.sdk.plugin.UserManager;

/**
 * The game-facing entry of the channel framework.
 */
public class DCPlatform {
    private static final DCPlatform instance = new DCPlatform();
    /** The payment waiting on the real-name checks (RealNameResultCallback pays it). */
    PayParams payParams;

    public static DCPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, DCInitListener listener) {
        DCSDK.getInstance().init(activity, listener);
    }

    public void login(Activity activity) {
        UserManager.getInstance().startUserPlugin();
    }

    public void logout() {
        UserManager.getInstance().logout();
    }

    public void submitExtraData(UserExtraData extraData) {
        UserManager.getInstance().submitUserInfo(extraData);
    }

    /**
     * Without fcm status for the user (no DC auth answer) the order goes straight to PayManager;
     * otherwise PayResultCallback applies the real-name / anti-addiction rules first.
     */
    public void pay(Activity activity, PayParams params) {
        this.payParams = params;
        if (DCSDK.getInstance().getUserFcmStatusInfo() == null) {
            PayManager.getInstance().pay(params);
        } else {
            verify(new PayResultCallback(this, params));
        }
    }

    /**
     * The channel's own exit where it has one; else (the mock channel) the game asks.
     */
    public void exitSDK(DCExitListener listener) {
        if (!UserManager.getInstance().showExitConfirm()) {
            listener.onGameExit();
        }
    }

    /**
     * Asks for real-name verification in the given control mode; RealNameResultCallback decides.
     */
    void realName(int controlAuthentication) {
        IdCardManager.getInstance().setMode(controlAuthentication);
        verify(new RealNameResultCallback(this));
    }

    /**
     * Runs the ID card plugin's check (none: done at once), then hands the user's ID card on
     * record to the callback.
     */
    private void verify(final IdCardCallBack callBack) {
        IdCardManager.getInstance().startVerify(new ResultCallback() {
            @Override
            public void onComplete() {
                callBack.onResult(DCSDK.getInstance().getUserFcmStatusInfo().getIdCard());
            }
        });
    }
}
