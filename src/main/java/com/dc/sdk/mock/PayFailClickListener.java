/*
 * Failure button of the mock payment dialog; it reports result code 11 with a
 * simulated-payment-failure message to DCSDK.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class PayFailClickListener implements DialogInterface.OnClickListener {
	final MockPayment payment;

	PayFailClickListener(MockPayment payment) {
		super();
		this.payment = payment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DCSDK.getInstance().onResult(11, "模拟支付失败");
	}
}
