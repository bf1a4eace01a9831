package com.dc.sdk.util;

import android.text.TextUtils;

import com.dc.sdk.oaid.IdCallback;

final class ImeiResultHandler implements IdCallback {
    ImeiResultHandler() {
    }

    @Override
    public void onIdsAvailable(boolean supported, String imei, String oaid, String vaid) {
        if (supported && !TextUtils.isEmpty(imei)) {
            DeviceInfo.imei = imei;
        }

        // Set even when no IMEI arrives, so it signals that the callback ran, not that an IMEI was
        // found.
        DeviceInfo.initialized = true;

    }
}
