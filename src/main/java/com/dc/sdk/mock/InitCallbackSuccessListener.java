/*
 * Positive-button handler for the deferred init dialog. It reports success (code 1) only when an
 * app key is set; a null or empty key reports code 2 instead.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dc.sdk.DCSDK;

class InitCallbackSuccessListener implements DialogInterface.OnClickListener {
	final InitDialogCallback callback;

	InitCallbackSuccessListener(InitDialogCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!TextUtils.isEmpty(DCSDK.getInstance().getAppKey()))
			DCSDK.getInstance().onResult(1, "模拟初始化成功");
		else
			DCSDK.getInstance().onResult(2, "模拟初始化失败_Application异常");
	}
}
