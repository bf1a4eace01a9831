package com.dc.sdk.mock;

import android.app.Activity;
import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;
	final Activity activity;

	LogoutClickListener(MockUserCenter mockusercenter, Activity activity) {
		super();
		userCenter = mockusercenter;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		DCSDK.getInstance().onLogout();
		userCenter.removeFloatView(activity);
	}
}
