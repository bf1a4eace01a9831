/*
 * Dialog button handler that closes the user-data check dialog shown by
 * MockUserCenter.showDataCheckDialog when its confirm button is pressed.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	ConfirmDismissListener(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
