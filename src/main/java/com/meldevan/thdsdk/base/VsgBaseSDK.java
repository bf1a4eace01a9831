/*
 * Abstract adapter for a third-party platform: a subclass supplies init, login, logout, pay, exit,
 * achievement and the lifecycle hooks, then reports outcomes through the protected onVsg methods.
 * Those methods forward to listeners that callers register through final setters, each of which
 * rejects null at once. Apart from onVsgLoginError, every forwarding method calls its listener
 * without a null check, so the matching listener must be registered before the subclass reports
 * that event.
 */
package com.meldevan.thdsdk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Description: 第三方平台抽象类
 */

public abstract class VsgBaseSDK {

    //是否开启调试
    public static boolean IS_DEBUG = false;
    //sdk 标签
    public static String TAG = "VsgSDK";



    /**
     * SDK平台的登陆监听
     */
    private OnVsgListener mOnVsgLoginListener;

    /**
     * Exit, logout and switch-account listeners can only be replaced, never cleared; only the
     * login and pay listeners have unregister methods.
     */
    private OnVsgListener mOnVsgExitListener;

    private OnVsgLogoutListener mLogoutListener;

    private OnVsgSwitchAccountListener mSwitchAccountListener;

    /**
     * SDK平台的支付监听
     */
    private OnVsgListener mOnVsgPayListener;

    /**
     * pay and achievement take their parameters in a Bundle; init alone receives a Context.
     */
    public abstract void init(Context context);

    public abstract void login();

    public abstract void logout();

    public abstract void pay(Bundle bundle);

    public abstract void exitApp();

    public abstract void achievement(Bundle bundle);


    /**
     * 注册登陆监听
     *
     * @param listener 登陆监听
     */
    public final void setOnVsgLoginListener(OnVsgListener listener) {

        // Rejecting null here surfaces a missing listener at registration rather than later inside
        // a subclass callback.
        if (listener == null) {
            throw new NullPointerException("VsgLoginListener can not be null!");
        }

        this.mOnVsgLoginListener = listener;
    }
    
    /**
     * 注册退出监听
     *
     * @param listener 退出监听
     */
    public final void setOnVsgExitListener(OnVsgListener listener) {

        if (listener == null) {
            throw new NullPointerException("listener can not be null!");
        }

        this.mOnVsgExitListener = listener;
    }

    /**
     * 注册注销通知监听
     *
     * @param listener 注销监听
     */
    public final void setOnLogoutListener(OnVsgLogoutListener listener) {

        if (listener == null) {
            throw new NullPointerException("listener can not be null!");
        }

        this.mLogoutListener = listener;
    }

    /**
     * 注册支付监听
     *
     * @param listener 支付监听
     */
    public final void setOnVsgPayListener(OnVsgListener listener) {

        if (listener == null) {
            throw new NullPointerException("VsgPayListener can not be null!");
        }

        this.mOnVsgPayListener = listener;
    }


    public final void setOnSwitchAccountListener(OnVsgSwitchAccountListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener can not be null!");
        }

        this.mSwitchAccountListener = listener;
    }


    /**
     * 取消登陆监听
     */
    public final void unRegisterVsgLoginListener() {
        // After this call a login error is quietly dropped, but onVsgLoginStart and
        // onVsgLoginSuccess need a listener to be registered again first.
        this.mOnVsgLoginListener = null;
    }

    /**
     * 取消支付监听
     */
    public final void unRegisterVsgPayListener() {
        // All three pay callbacks forward with no null check, so a pay listener must be set again
        // before any of them runs.
        this.mOnVsgPayListener = null;
    }

    /**
     * 登陆开始
     */
    protected final void onVsgLoginStart() {
        // There is no null check, unlike onVsgLoginError, so setOnVsgLoginListener must have run
        // first.
        this.mOnVsgLoginListener.onStart();
    }

    /**
     * 登陆成功
     *
     * @param data 登陆数据
     */
    protected final void onVsgLoginSuccess(Bundle data) {
        this.mOnVsgLoginListener.onSuccess(data);
    }

    /**
     * 登陆失败
     *
     * @param data 错误信息
     */
    protected final void onVsgLoginError(Bundle data) {

        // This is the only forwarding method that checks for null; if no listener is set, the
        // error is ignored.
        if (mOnVsgLoginListener != null) {

            mOnVsgLoginListener.onError(data);
        }
    }

    /**
     * 支付开始
     */
    protected final void onVsgPayStart() {
        this.mOnVsgPayListener.onStart();
    }

    /**
     * 支付成功
     *
     * @param data 支付数据
     */
    protected final void onVsgPaySuccess(Bundle data) {
        this.mOnVsgPayListener.onSuccess(data);
    }

    /**
     * 支付失败
     *
     * @param error 错误信息
     */
    protected final void onVsgPayError(Bundle error) {

        // Unlike the login error path, this call assumes a pay listener is present.
        mOnVsgPayListener.onError(error);

    }

    /**
     * 退出开始
     */
    protected final void onVsgExitStart() {
        // The three exit callbacks all go to the single listener passed to setOnVsgExitListener.
        this.mOnVsgExitListener.onStart();
    }

    /**
     * 退出成功
     */
    protected final void onVsgExitSuccess(Bundle data) {
        this.mOnVsgExitListener.onSuccess(data);
    }

    /**
     * 退出失败
     *
     * @param error 错误信息
     */
    protected final void onVsgExitError(Bundle error) {

        mOnVsgExitListener.onError(error);

    }

    /**
     * 注销
     */
    protected final void onVsgLogout() {
        // No data is passed; the logout listener only learns that a logout happened.
        this.mLogoutListener.logout();
    }


    /**
     * 切换账号
     */
    protected final void onVsgSwitchAccount() {
        this.mSwitchAccountListener.switchAccount();
    }



    /**
     * 生命周期
     */
    public abstract void onNewIntent(Intent intent);

    /**
     * Every subclass must implement each lifecycle hook, even if only with an empty body.
     */
    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onCreate();

    /**
     * The two signatures follow Activity's onActivityResult and onRequestPermissionsResult.
     */
    public abstract void onActivityResult(int requestCode,int resultCode,Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String permissions[],int[] grantResults);

    /**
     * Static, so it reads the shared IS_DEBUG flag on each call; the tag comes from the caller
     * instead of TAG, and nothing is logged while the flag is false.
     */
    public final static void debug(String tag, String message) {
        if (IS_DEBUG) {
            Log.d(tag, message);
        }
    }
}
