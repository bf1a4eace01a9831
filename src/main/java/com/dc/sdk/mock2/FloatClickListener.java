/*
 * Tapping the mock channel's float icon opens MockUser's user-centre dialog on the activity
 * captured at construction.
 */
package com.dc.sdk.mock2;

import android.app.Activity;
import android.view.View;

class FloatClickListener implements View.OnClickListener {
    final MockUser owner;
    final Activity activity;

    FloatClickListener(MockUser owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void onClick(View view) {
        owner.showUserCenterDialog(activity);
    }
}
