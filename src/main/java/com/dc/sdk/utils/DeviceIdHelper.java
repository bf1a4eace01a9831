/*
 * Produces and saves a device ID (UDID). getUdid first checks the volatile in-memory copy, then
 * the value saved through SPUtils under KEY_UDID. Only if both are empty does it build one from
 * the Android ID, Build.SERIAL and a UUID derived from Build field lengths, which hashDeviceInfo
 * hashes with SHA-1. saveUdid then adds the "IMEI-" prefix, stores the result and caches it. Every
 * path needs DCSDK.getInstance().getContext() to be available.
 */
package com.dc.sdk.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.Stack;
import com.dc.sdk.DCSDK;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public final class DeviceIdHelper {
    private static volatile String udid;

    @SuppressLint({"MissingPermission", "HardwareIds"})

    /**
     * 获取UDID
     */
    public static String getUdid() {
        return getUdid("");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    /**
     * 获取UDID
     */
    public static String getUdid(String preStr) {
        // Double-checked locking on the volatile field: the unsynchronised read is the fast path,
        // and the second check stops two threads from both generating and saving an ID.
        if (TextUtils.isEmpty(udid)) {
            synchronized (DeviceIdHelper.class) {
                if (TextUtils.isEmpty(udid)) {
                    // 读取本地保存的UDID
                    udid = SPUtils.getString(DCSDK.getInstance().getContext(), KEY_UDID, null);
                    if (!TextUtils.isEmpty(udid)) {
                        return udid;
                    }

                    String androidId = null;
                    try {
                        // android id
                        androidId=getAndroidId();
                        if (!TextUtils.isEmpty(androidId)) {
                            // The digit after preStr marks the source: 2 with an Android ID, 9
                            // without. It only reaches the result when hashDeviceInfo falls back
                            // to the name-based UUID.
                            return saveUdid(preStr + "2", androidId);
                        }
                    } catch (Exception e) {
                    }
                    return saveUdid(preStr + "9", "");
                }
            }
        }
        return udid;
    }

    private static String saveUdid(String prefix, String androidId) {

        // Normal result: "IMEI-" followed by 40 uppercase hex characters of SHA-1, 45 characters
        // in all.
        udid = IMEI + hashDeviceInfo(prefix, androidId);
        SPUtils.putString(DCSDK.getInstance().getContext(), KEY_UDID, udid);
        return udid;
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255, and single digits get a leading
            // zero. So byte 10 becomes "0A" and byte -1 becomes "FF".
            String s = Integer.toHexString(b[i] & 0XFF);
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 获取android id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String androidId = Stack.
                secureGetString(
                        DCSDK.getInstance().getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID
                );
        // One specific value is handled like a missing ID. Both cases become an empty string, so
        // callers only test for emptiness.
        if ("9774d56d682e549c".equals(androidId)) {
            androidId = "";
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    private static String hashDeviceInfo(String prefix, String androidId) {
        String hardwareId = getHardwareUuid().replace("-", "");
        StringBuilder sb = new StringBuilder();
        // Joins the non-empty parts as androidId|serial|hardwareId before hashing.
        if (androidId != null && androidId.length() > 0) {
            sb.append(androidId);
            sb.append("|");
        }
        String serial = getSerial();
        if (serial != null && serial.length() > 0) {
            sb.append(serial);
            sb.append("|");
        }
        if (hardwareId != null && hardwareId.length() > 0) {
            sb.append(hardwareId);
        }
        String desiredUdid = null;
        if (sb.length() > 0) {
            try {
                desiredUdid = toHexString(sha1(sb.toString()));
                if (desiredUdid != null && desiredUdid.length() > 0) {
                    return desiredUdid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing was collected or the digest came back empty. The result is the
        // prefix plus a name-based UUID of androidId's bytes, with the dashes removed.
        return prefix + UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
    }

    private static byte[] sha1(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            md.update(s.getBytes("UTF-8"));
            return md.digest();
        } catch (Exception e) {
            // On failure this returns an empty array. toHexString turns that into an empty string,
            // which sends hashDeviceInfo to its fallback.
            return "".getBytes();
        }
    }

    private static String getSerial() {
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    private static String getHardwareUuid() {
        String hardwareId = "";
        try {
            // Hardware ID does not guarantee uniqueness but can be used in conjunction with other means to create one.
            String deviceId = "3883756" + Build.BOARD.length() % 10
                    + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                    + Build.HARDWARE.length() % 10 + Build.ID.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.SERIAL.length() % 10;
            // Each Build length adds only its last decimal digit, so the string is a fixed prefix
            // plus eight digits. Its hashCode fills the high 64 bits and SERIAL's hashCode the low
            // 64 bits, both as sign-extended ints.
            UUID hardwareUuid = new UUID(deviceId.hashCode(), Build.SERIAL.hashCode());
            hardwareId = hardwareUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hardwareId;
    }

    private static final String IMEI = "IMEI-";
    private static final String KEY_UDID = "KEY_UDID";
}
