/*
 * Activity callback registered by MockUserCenter.showInitDialog when no activity exists yet. On
 * onCreate it shows the non-cancellable init dialog, and the shared initDialogShown flag keeps
 * later activity creations from showing it again.
 */
package com.dc.sdk.mock;

import android.app.Activity;
import android.app.AlertDialog;

import com.dc.sdk.ActivityCallbackAdapter;

class InitDialogCallback extends ActivityCallbackAdapter {
	final MockUserCenter userCenter;

	InitDialogCallback(MockUserCenter userCenter) {
		super();
		this.userCenter = userCenter;
	}

	@Override
	public void onCreate(Activity activity) {
		if (!userCenter.initDialogShown) {
			// Set before showing, so a second onCreate cannot open a duplicate dialog.
			userCenter.initDialogShown = true;
			AlertDialog dg = (new android.app.AlertDialog.Builder(activity)).setTitle("模拟用户初始化")
					.setCancelable(false).setMessage("模拟初始化成功?").setPositiveButton("成功", new InitCallbackSuccessListener(this))
					.setNegativeButton("失败", new InitCallbackFailListener(this)).create();
			dg.show();
		}
		return;
	}
}
