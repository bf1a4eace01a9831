/*
 * Results of third-party platform calls; success and error each carry a Bundle.
 */
package com.meldevan.thdsdk.base;

import android.os.Bundle;

/**
 * 第三方平台结果监听(登陆、支付、退出)
 */
public interface OnVsgListener {
    void onStart();

    void onSuccess(Bundle data);

    void onError(Bundle data);
}
