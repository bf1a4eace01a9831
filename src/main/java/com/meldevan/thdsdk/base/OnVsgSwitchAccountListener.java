/*
 * One no-argument callback, invoked when the third-party platform switches account.
 */
package com.meldevan.thdsdk.base;

/**
 * 第三方平台切换账号监听
 */
public interface OnVsgSwitchAccountListener {
    void switchAccount();
}
