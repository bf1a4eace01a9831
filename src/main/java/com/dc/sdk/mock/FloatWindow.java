package com.dc.sdk.mock;

import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Keeps the window manager the icon was added through.
 */
class FloatWindow {
	final MockUserCenter userCenter;
	private WindowManager windowManager;
	private ImageView floatView;

	public FloatWindow(MockUserCenter mockusercenter, WindowManager windowmanager, ImageView imageview) {
		super();
		userCenter = mockusercenter;
		windowManager = windowmanager;
		floatView = imageview;
	}

	/**
	 * Does not touch the map in MockUserCenter. The caller removes the entry.
	 */
	public void remove() {
		windowManager.removeView(floatView);
	}
}
