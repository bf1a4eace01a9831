/*
 * Pairs a floating icon view with the window manager it was added to, so MockUserCenter can later
 * detach exactly that view.
 */
package com.dc.sdk.mock;

import android.view.WindowManager;
import android.widget.ImageView;

class FloatWindow {
	final MockUserCenter userCenter;
	private WindowManager windowManager;
	private ImageView floatView;

	public FloatWindow(MockUserCenter userCenter, WindowManager windowManager, ImageView floatView) {
		super();
		this.userCenter = userCenter;
		this.windowManager = windowManager;
		this.floatView = floatView;
	}

	/**
	 * MockUserCenter.removeFloatView calls this and then drops the map entry, so each view is
	 * removed once.
	 */
	public void remove() {
		windowManager.removeView(floatView);
	}
}
