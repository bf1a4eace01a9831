package com.dc.sdk.utils;

import android.text.TextUtils;

import com.dc.sdk.oaid.IdCallback;

/**
 * Fills GUtils with the OAID, as ImeiResultHandler fills DeviceInfo. Without one, GUtils keeps
 * its uuid and getDeviceID falls back to the UDID.
 */
final class InitCallback implements IdCallback {

    @Override
    public void onIdsAvailable(boolean supported, String oaid, String vaid, String aaid) {
        if (supported && !TextUtils.isEmpty(oaid)) {
            GUtils.uuid = oaid;
            GUtils.isOaidSuccess = true;
        }
    }
}
