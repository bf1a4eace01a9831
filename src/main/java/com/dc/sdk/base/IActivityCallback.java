package com.dc.sdk.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity events DCSDK hands on to the channel parts registered with setActivityCallback.
 */
public interface IActivityCallback {
    void onCreate();

    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
