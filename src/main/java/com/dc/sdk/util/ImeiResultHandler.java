/*
 * Receives MdidProvider's id result, stores a supported, non-empty OAID in DeviceInfo.imei, and
 * marks DeviceInfo initialized in either case.
 */
package com.dc.sdk.util;

import android.text.TextUtils;

import com.dc.sdk.oaid.IdCallback;

final class ImeiResultHandler implements IdCallback {
    ImeiResultHandler() {
    }

    @Override
    public void onIdsAvailable(boolean supported, String oaid, String vaid, String aaid) {
        if (supported && !TextUtils.isEmpty(oaid)) {
            DeviceInfo.imei = oaid;
        }

        DeviceInfo.initialized = true;

    }
}
