package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class PayFailClickListener implements DialogInterface.OnClickListener {
	final MockPayment payment;

	PayFailClickListener(MockPayment mockpayment) {
		super();
		payment = mockpayment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Reports code 11 with the mock payment failure message.
		DCSDK.getInstance().onResult(11, "模拟支付失败");
	}
}
