/*
 * Negative-button handler for the deferred init dialog from InitDialogCallback; it reports result
 * code 2 with a simulated-failure message.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;

import com.dc.sdk.DCSDK;

class InitCallbackFailListener implements DialogInterface.OnClickListener {
	final InitDialogCallback callback;

	InitCallbackFailListener(InitDialogCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DCSDK.getInstance().onResult(2, "模拟初始化失败");
	}
}
