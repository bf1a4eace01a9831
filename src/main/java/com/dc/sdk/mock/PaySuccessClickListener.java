/*
 * Success button of the mock payment dialog; it reports result code 10 with a
 * simulated-payment-success message to DCSDK.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class PaySuccessClickListener implements DialogInterface.OnClickListener {
	final MockPayment payment;

	PaySuccessClickListener(MockPayment payment) {
		super();
		this.payment = payment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DCSDK.getInstance().onResult(10, "模拟支付成功");
	}
}
