/*
 * Logout button of the user-center dialog: it reports logout to DCSDK, then removes the float icon
 * from the activity that opened the dialog.
 */
package com.dc.sdk.mock;

import android.app.Activity;
import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;
	final Activity activity;

	LogoutClickListener(MockUserCenter userCenter, Activity activity) {
		super();
		this.userCenter = userCenter;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DCSDK.getInstance().onLogout();
		userCenter.removeFloatView(activity);
	}
}
