/*
 * Positive-button handler for the immediate init dialog from showInitDialog. It reports code 1
 * only if the app key is non-empty; otherwise it reports code 2 with an application-error message.
 */
package com.dc.sdk.mock;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dc.sdk.DCSDK;

class InitResultClickListener implements DialogInterface.OnClickListener {
	final MockUserCenter userCenter;

	InitResultClickListener(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!TextUtils.isEmpty(DCSDK.getInstance().getAppKey()))
			DCSDK.getInstance().onResult(1, "模拟初始化成功");
		else
			DCSDK.getInstance().onResult(2, "模拟初始化失败_Application异常");
	}
}
