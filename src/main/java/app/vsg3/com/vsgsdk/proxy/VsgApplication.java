/*
 * Application base class for the game's own Application. It logs its lifecycle steps and stores
 * the package name in a static field once the parent's onCreate has run. It then starts the
 * hot-fix routine with this application.
 */
package app.vsg3.com.vsgsdk.proxy;

import android.content.Context;
import android.util.Log;

import app.vsg3.com.vsgsdk.util.VsgHotFixUtil;

import com.torbezo.thdsdk.channel.TrdApplication;

/**
 * GameのApplicationは
 * 继承VsgApplication，そしてAndroidManifestファイルに配置
 * 例：
 * <application
    android:name="com.example.demo.GameApplication"
    ../>
 */
public class VsgApplication extends TrdApplication {
    /**
     * Stays "" until onCreate runs, so code that reads it earlier gets an empty string.
     */
    public static String packageName = "";

    @Override
    public void attachBaseContext(Context base) {
        Log.e("VsgApplication", "attachBaseContext");
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        Log.e("VsgApplication", "onCreate");
        super.onCreate();
        Log.e("VsgApplication", "onCreate2");
        packageName = this.getPackageName();
        Log.e("开始运行", "packageName = " + packageName);

        // Called after packageName is assigned.
        VsgHotFixUtil.hotFix(this);
    }

}
