package com.dc.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.dc.sdk.DCSDK;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.analytics.DCDevice;
import com.dc.sdk.analytics.DataReporter;

/**
 * Hands device and role data to DataReporter on a worker thread (its posts block), to the DC
 * URLs of the shipped config.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void reportDevice(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DCSDK sdk = DCSDK.getInstance();
                DCDevice device = DataReporter.getInstance().buildDevice(context, sdk.getCurrSdkId(),
                        sdk.getAppID(), sdk.getCurrChannel(), sdk.getSubChannel());
                if (device != null) {
                    DataReporter.getInstance().submitDeviceInfo(sdk.getSDKParams().getString("DC_DEVICE_URL"), "POST", device);
                }
            }
        }).start();
    }

    /**
     * The role data goes out with the logged-in user's id.
     */
    public void reportUserInfo(final Context context, final UserExtraData extraData) {
        if (DCSDK.getInstance().getUToken() != null) {
            extraData.setUserId(DCSDK.getInstance().getUToken().getUserID());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataReporter.getInstance().submitUserInfo((Activity) context,
                        DCSDK.getInstance().getSDKParams().getString("DC_USER_URL"), extraData);
            }
        }).start();
    }
}
