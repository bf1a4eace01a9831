/*
 * Declares the lifecycle callbacks an Activity forwards to the SDK, mirroring Android's Activity
 * methods plus permission and activity results; one onCreate overload also takes a version code
 * string.
 */
package app.vsg3.com.vsgsdk;

import android.app.Activity;
import android.content.Intent;

interface ActivityLifecycle {
    void onCreate(Activity activity);
    void onCreate(Activity activity, String versionCode);
    void onStart(Activity activity);
    void onNewIntent(Intent intent);
    void onRestart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
