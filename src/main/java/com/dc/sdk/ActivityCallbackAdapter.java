/*
 * Lets a plugin join DCSDK's event relay. Once registered through setActivityCallback, it receives
 * each event DCSDK forwards from the game's activity, and any method left alone ignores that
 * event.
 */
package com.dc.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dc.sdk.base.IActivityCallback;

/**
 * Does nothing on every event; subclasses override the ones they need. onCreate() hands the
 * current activity to onCreate(Activity).
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onCreate() {
        // DCSDK's current activity is null until DCSDK.init has run, so an override of
        // onCreate(Activity) can receive null if this runs earlier.
        onCreate(DCSDK.getInstance().getContext());
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
