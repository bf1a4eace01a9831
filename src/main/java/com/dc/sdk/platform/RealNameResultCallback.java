/*
 * Follows up real-name verification started before a payment, using the platform's stored
 * payParams rather than its own copy. Cancelling pays anyway. A non-empty ID card is judged by the
 * user's authentication status, and anything that does not return early ends in a failure toast
 * and result code 11.
 */
package com.dc.sdk.platform;

import android.text.TextUtils;

import com.dc.sdk.DCSDK;
import com.dc.sdk.UserFcmStatusInfo;
import com.dc.sdk.base.IdCardCallBack;
import com.dc.sdk.plugin.PayManager;
import com.dc.sdk.utils.ToastUtils;

class RealNameResultCallback implements IdCardCallBack{
    final DCPlatform platform;

    RealNameResultCallback(DCPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onCancel() {
        PayManager.getInstance().pay(this.platform.payParams);
    }

    @Override
    public void onResult(String idCard) {
        if (!TextUtils.isEmpty(idCard)) {
            // 认证成功
            //通过后继续执行支付
            int authenticationStatus = DCSDK.getInstance().getUserFcmStatusInfo().getAuthenticationStatus();
            // Status 0 with a positive control level asks again, and status 0 otherwise falls to
            // the failure below. Status 1 pays, and a limited status 2 runs RealNameLimitRunnable
            // on the main thread. Other status 2 cases, or any other status, stop with no action.
            switch (authenticationStatus) {
                case 0:
                    //判断是否需要开启实名
                    if (DCSDK.getInstance().getUserFcmStatusInfo().getControlAuthentication() > 0) {// 开启认证，没有认证信息则需要认证信息
                        this.platform.realName(DCSDK.getInstance().getUserFcmStatusInfo().getControlAuthentication());
                        return;
                    }
                    break;
                case 1:
                    PayManager.getInstance().pay(this.platform.payParams);
                    return;
                case 2:
                    UserFcmStatusInfo userFcmStatusInfo = DCSDK.getInstance().getUserFcmStatusInfo();
                    if (null != userFcmStatusInfo && userFcmStatusInfo.isLimitInAuthentication()) { //使用中身份证 限制支付
                        DCSDK.getInstance().runOnMainThread(new RealNameLimitRunnable(this));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        ToastUtils.show("未实名认证导致支付失败，请联系客服~");
        DCSDK.getInstance().onResult(11, "未实名认证导致支付失败，请联系客服~");
    }
}
