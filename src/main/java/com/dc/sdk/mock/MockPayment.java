/*
 * Stands in for a payment channel. pay shows a non-cancellable dialog that lists the order fields,
 * and the tester's button choice reports code 10 or 11 through PaySuccessClickListener or
 * PayFailClickListener. No payment takes place.
 */
package com.dc.sdk.mock;

import android.app.Activity;
import android.app.AlertDialog;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.PayPlugin;

public class MockPayment implements PayPlugin {

    @Override
    public void pay(PayParams payParams) {
        // The dialog is hosted by whatever activity the SDK currently holds.
        Activity context = DCSDK.getInstance().getContext();
        showOrderDialog(context, payParams);
    }

    /**
     * 对支付信息进行确认
     */
    private void showOrderDialog(Activity act, PayParams payParams) {
        // Each field becomes one "name:value" line, and every line after the first starts with a
        // newline, so the message reads as a list.
        String s0 = "cpOrderId:" + payParams.getCpOrderId();
        String s1 = "\nsignType:" + payParams.getSignType();
        String s2 = "\nproductId:" + payParams.getProductId();
        String s3 = "\nproductName:" + payParams.getProductName();
        String s4 = "\nproductDesc:" + payParams.getProductDesc();
        String s5 = "\nmoney:" + payParams.getPrice();
        String s6 = "\ncurrency:" + payParams.getCurrency();
        String s7 = "\ncoinNum:" + payParams.getCoinNum();
        String s8 = "\nroleId:" + payParams.getRoleId();
        String s9 = "\nroleName:" + payParams.getRoleName();
        String s10 = "\nroleLevel:" + payParams.getRoleLevel();
        String s11 = "\nnotifyUrl:" + payParams.getNotifyUrl();
        String s12 = "\nvip:" + payParams.getVip();
        String s13 = "\nserverId:" + payParams.getServerId();
        String s14 = "\nserverName:" + payParams.getServerName();
        // Not cancellable, so the dialog closes only through one of the two buttons, and each
        // button reports a result.
        AlertDialog dg = new AlertDialog.Builder(act)
                .setTitle("请核对商品信息")
                .setCancelable(false)
                .setMessage(s0 + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12
                        + s13 + s14)
                .setPositiveButton("支付成功", new PaySuccessClickListener(this))
                .setNegativeButton("支付失败", new PayFailClickListener(this)).create();
        dg.show();
    }

    /**
     * Reports every function name as supported.
     */
    @Override
    public boolean checkSupport(String function) {
        return true;
    }
}
