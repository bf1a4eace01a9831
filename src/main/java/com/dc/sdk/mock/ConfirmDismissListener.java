package com.dc.sdk.mock;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	ConfirmDismissListener(MockUserCenter mockusercenter) {
		super();
		userCenter = mockusercenter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Only closes the data check dialog. Nothing is sent to the SDK.
		dialoginterface.dismiss();
	}
}
