/*
 * Success button of the mock login dialog: it reports a token to DCSDK, then shows the float icon.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;
import com.dc.sdk.verify.DCToken;

class LoginSuccessClickListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	LoginSuccessClickListener(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The signature is the MD5 of the fixed user id plus the app key, the same string that
		// verifyToken recomputes, so this token passes verification.
		DCToken dcToken = new DCToken("14252101",MockUserCenter.md5("userId=14252101&appSecret=" + DCSDK.getInstance().getAppKey()));
		DCSDK.getInstance().onAuthResult(dcToken);
		// The icon goes on the SDK's current activity and is added only after auth has been
		// reported.
		userCenter.showFloatView(DCSDK.getInstance().getContext());
	}
}
