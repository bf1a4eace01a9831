/*
 * Failure button of the mock login dialog: it reports result code 5 with a simulated-login-failure
 * message, and no float icon is shown.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class LoginFailClickListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	LoginFailClickListener(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DCSDK.getInstance().onResult(5, "模拟登录失败");
	}
}
