/*
 * Resumes a payment after an ID-card dialog closes, choosing from the user's anti-addiction status
 * whether to pay, ask for real-name verification again, or block. Cancelling and an empty ID card
 * both go straight to PayManager with the saved params. So does any status other than 0 and 2, and
 * status 2 when neither limit applies.
 */
package com.dc.sdk.platform;

import android.text.TextUtils;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.TipTemplate;
import com.dc.sdk.UserFcmStatusInfo;
import com.dc.sdk.base.IdCardCallBack;
import com.dc.sdk.plugin.IdCardManager;
import com.dc.sdk.plugin.PayManager;
import com.dc.sdk.utils.ToastUtils;

//用来保存参数
class PayResultCallback implements IdCardCallBack {
    final PayParams params;
    final DCPlatform platform;

    PayResultCallback(DCPlatform platform, PayParams params) {
        this.platform = platform;
        this.params = params;
    }

    @Override
    public void onCancel() {
        PayManager.getInstance().pay(this.params);//继续执行支付
    }

    @Override
    public void onResult(String idCard) {
        if (!TextUtils.isEmpty(idCard)) {
            // 认证成功
            //通过后继续执行支付
            UserFcmStatusInfo userFcmStatusInfo = DCSDK.getInstance().getUserFcmStatusInfo();
            int authenticationStatus = userFcmStatusInfo.getAuthenticationStatus();

            // Users not under anti-addiction control pay at once, before the status is looked at.
            if (userFcmStatusInfo.isNeedFcm() == false) { //不需要防沉迷 直接支付
                PayManager.getInstance().pay(this.params);//继续执行支付
                return;
            }

            switch (authenticationStatus) {
                // Status 0: a positive control level reopens real-name verification at that level;
                // otherwise payment fails with result code 11.
                case 0:
                    if (userFcmStatusInfo.getControlAuthentication() > 0) {
                        this.platform.realName(DCSDK.getInstance().getUserFcmStatusInfo().getControlAuthentication());
                        return;
                    } else {
                        ToastUtils.show("未实名认证导致支付失败，请联系客服~");
                        DCSDK.getInstance().onResult(11, "未实名认证导致支付失败，请联系客服~");
                        return;
                    }
                // Status 2: an ID card flagged as limited runs PayLimitRunnable on the main
                // thread, and a user under the minimum age sees the DYXXZF tip dialog; either way
                // the payment stops here.
                case 2:
                    if (null != userFcmStatusInfo && userFcmStatusInfo.isLimitInAuthentication()) { //使用中身份证 限制支付
                        DCSDK.getInstance().runOnMainThread(new PayLimitRunnable(this));
                        return;
                    } else if (userFcmStatusInfo.isLtMinimumAge()) { //低于最低年龄，弹出防沉迷提示
                        TipTemplate tipTemplate = DCSDK.getInstance().getTipTemplateMap().get("DYXXZF");
                        IdCardManager.getInstance().showDialog(true, false, tipTemplate.getTipMessage(), "我知道了", new AntiAddictionTipCallback(this));
                        return;
                    }
            }
        }
        PayManager.getInstance().pay(this.params);//继续执行支付
    }
}
