/*
 * Negative-button handler for the init dialog that MockUserCenter.showInitDialog shows directly;
 * it reports code 2 with a simulated-failure message.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class InitFailClickListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	InitFailClickListener(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DCSDK.getInstance().onResult(2, "模拟初始化失败");
	}
}
