package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class PaySuccessClickListener implements DialogInterface.OnClickListener {
	final MockPayment payment;

	PaySuccessClickListener(MockPayment mockpayment) {
		super();
		payment = mockpayment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Reports code 10 with the mock payment success message.
		DCSDK.getInstance().onResult(10, "模拟支付成功");
	}
}
