/*
 * Dialog button handler that closes the game-session dialog shown by
 * MockUserCenter.showGameSession, with no other effect.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	DismissAlertListener(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
