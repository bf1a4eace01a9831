/*
 * Click handler for the floating icon: a tap opens the mock user-center dialog on the same
 * activity the icon was added to.
 */
package com.dc.sdk.mock;

import android.app.Activity;
import android.view.View;

class FloatViewClickListener implements View.OnClickListener {
	final MockUserCenter userCenter;
	final Activity activity;

	FloatViewClickListener(MockUserCenter userCenter, Activity activity) {
		super();
		this.userCenter = userCenter;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		userCenter.showUserCenterDialog(activity);
	}
}
