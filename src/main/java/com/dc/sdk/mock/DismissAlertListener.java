package com.dc.sdk.mock;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	DismissAlertListener(MockUserCenter mockusercenter) {
		super();
		userCenter = mockusercenter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Only closes the dialog. Nothing is reported to the SDK.
		dialoginterface.dismiss();
	}
}
