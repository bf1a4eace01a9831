/*
 * One no-argument callback, invoked when the third-party platform logs out.
 */
package com.meldevan.thdsdk.base;

/**
 * 第三方平台注销监听
 */
public interface OnVsgLogoutListener {
    void logout();
}
