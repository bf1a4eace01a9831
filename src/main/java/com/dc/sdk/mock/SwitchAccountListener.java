package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class SwitchAccountListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	SwitchAccountListener(MockUserCenter mockusercenter) {
		super();
		userCenter = mockusercenter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Only notifies the SDK. The float icon stays attached.
		DCSDK.getInstance().onSwitchAccount();
	}
}
