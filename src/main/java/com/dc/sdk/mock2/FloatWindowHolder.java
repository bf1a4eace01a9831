/*
 * Pairs the WindowManager with the float ImageView added through it, so dismiss removes that same
 * view. Android throws if it is no longer attached.
 */
package com.dc.sdk.mock2;

import android.view.WindowManager;
import android.widget.ImageView;

class FloatWindowHolder {
    final MockUser owner;
    private WindowManager windowManager;
    private ImageView floatView;

    FloatWindowHolder(MockUser owner, WindowManager windowManager, ImageView floatView) {
        this.owner = owner;
        this.windowManager = windowManager;
        this.floatView = floatView;
    }

    void dismiss() {
        windowManager.removeView(floatView);
    }
}
