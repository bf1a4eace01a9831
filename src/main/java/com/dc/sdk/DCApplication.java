package com.dc.sdk;

import android.app.Application;

/**
 * The game's application base: sets DCSDK up from the shipped config before anything else runs.
 */
public class DCApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DCSDK.getInstance().onAppCreate(this);
    }
}
