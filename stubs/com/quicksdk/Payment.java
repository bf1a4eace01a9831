// Stand-in for the outside channel SDK com.quicksdk (not part of this SDK): only the members the
// QuickGameSDK / Rx_QuickGameSDK adapters call.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Billing stand-in: shows the order; "支付" answers unpaid (onFailed) and "取消" onCancel. Nothing
 * is ever charged, so nothing is ever paid unless test code sets {@link #paidForTests}.
 */
public class Payment {
    /** Test code only: makes "支付" answer paid. Default unpaid. */
    public static boolean paidForTests = false;
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        new AlertDialog.Builder(activity).setTitle("支付订单").setMessage(orderInfo + "\n" + roleInfo).setCancelable(false)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paidForTests) {
                            QuickSDK.getInstance().payNotifier.onSuccess("qk_" + orderInfo.getCpOrderID(),
                                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                        } else {
                            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "未支付", "");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
                    }
                }).show();
    }
}
