/*
 * Splash entry activity. When SplashActivity signals the splash is done, it reads the
 * GAME_ACTIVITY_NAME meta-data from its own manifest entry, starts that activity with the SDK
 * splash transition and finishes.
 */
package app.vsg3.com.vsgsdk.view;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.vsg3.com.vsgsdk.proxy.SplashActivity;
import app.vsg3.com.vsgsdk.util.VsgResFinder;

public class VsgIntentActivity extends SplashActivity {

    @Override
    public void onSplashFinish() {
        try {
            // String.valueOf turns a missing key into the text "null", which then becomes the
            // class name.
            String gameActivityClass = String.valueOf(getApplicationContext().getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.get("GAME_ACTIVITY_NAME"));
            Intent intent = new Intent();
            intent.setClassName(VsgIntentActivity.this, gameActivityClass);
            startActivity(intent);
            // Applies to the start just made, so it sits between startActivity and finish.
            overridePendingTransition(VsgResFinder.getId(this, "anim", "vsg_sdk_splash_in"), VsgResFinder.getId(this, "anim", "vsg_sdk_splash_out"));
            finish();
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure nothing is started and the splash activity stays open.
            e.printStackTrace();
        }
    }
}
