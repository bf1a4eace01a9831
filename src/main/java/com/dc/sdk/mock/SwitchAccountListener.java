/*
 * Switch-account button of the user-center dialog: it only notifies DCSDK and, unlike logout,
 * leaves the float icon in place.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class SwitchAccountListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	SwitchAccountListener(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DCSDK.getInstance().onSwitchAccount();
	}
}
