/*
 * Produces one device id per install and keeps it, first in a volatile field and then in
 * preferences under KEY_UDID; a new id is built only when both are empty. Building joins the
 * Android ID, Build.SERIAL and a UUID derived from Build fields, hashes them with SHA-1, and
 * saveUdid adds "IMEI-" and caches and persists the result. The lookup runs under a class lock,
 * with a check before and after taking it.
 */
package com.dc.sdk.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.Stack;
import com.dc.sdk.DCSDK;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public final class DeviceIdentifier {
    private static volatile String udid;
    private static final String KEY_UDID ="KEY_UDID";


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUdid() {
        return getUdidWithTag("");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUdidWithTag(String tag) {
        // Fast path without locking; volatile makes a value stored by another thread visible here.
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }
        synchronized (DeviceIdentifier.class) {
            // Checked again because another thread may have stored the id while this one waited
            // for the lock.
            if (!TextUtils.isEmpty(udid)) {
                return udid;
            }
            // PrefsStore.getString returns "" when the context is null, which falls through to
            // generating a new id.
            String udidCache = PrefsStore.getString(DCSDK.getInstance().getContext(),KEY_UDID,null);
            if (!TextUtils.isEmpty(udidCache)) {
                udid = udidCache;
                return udid;
            }
            try {
                String androidId = getAndroidId();
                if (!TextUtils.isEmpty(androidId)) {
                    // The tag plus "2" (Android ID present) or "9" (absent or failed) reaches the
                    // id only when hashing yields nothing; once an id is cached, later tags are
                    // ignored.
                    return saveUdid(tag + "2", androidId);
                }
            } catch (Exception e) {
                // 出错时使用默认前缀生成
            }
            return saveUdid(tag + "9", "");
        }
    }

    private static String saveUdid(String prefix, String androidId) {
        udid = "IMEI-" + generateUdid(prefix, androidId);
        PrefsStore.putString(DCSDK.getInstance().getContext(),KEY_UDID,udid);
        return udid;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString().toUpperCase(Locale.CHINA);
    }


    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String aid = Stack.secureGetString(DCSDK.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // This one value is treated the same as having no Android ID.
        if ("9774d56d682e549c".equals(aid)) return "";
        return aid == null ? "" : aid;
    }


    private static String generateUdid(String prefix, String androidId) {
        String buildUuid = buildBoardUuid().replace("-", "");
        StringBuilder stringBuilder = new StringBuilder();
        if (androidId != null && androidId.length() > 0) {
            stringBuilder.append(androidId);
            stringBuilder.append("|");
        }
        String serial = getSerial();
        if (serial != null && serial.length() > 0) {
            stringBuilder.append(serial);
            stringBuilder.append("|");
        }
        if (buildUuid != null && buildUuid.length() > 0) {
            stringBuilder.append(buildUuid);
        }
        if (stringBuilder.length() > 0) {
            try {
                // The input joins the available parts with '|', as in "aid|serial|uuidhex"; a
                // successful SHA-1 gives 20 bytes, which become 40 uppercase hex digits.
                String s = bytesToHex(sha1(stringBuilder.toString()));
                if (s != null && s.length() > 0) {
                    return s;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when every part was empty or hashing failed: the prefix plus a name-based
        // UUID of the Android ID bytes, without dashes.
        return prefix + UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
    }

    private static byte[] sha1(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(key.getBytes("UTF-8"));
            return digest.digest();
        } catch (Exception e) {
            // An empty array makes bytesToHex return "", which sends generateUdid to its fallback.
            return "".getBytes();
        }
    }


    private static String getSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String buildBoardUuid() {
        try {
            // Each Build field contributes its length mod 10 as one digit, so a 7-character BOARD
            // adds "7". The string's hash forms the UUID's high bits and the serial's hash its low
            // bits; any exception returns "", which generateUdid skips.
            String trimStr = "3883756" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10 + Build.ID.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.SERIAL.length() % 10;
            return new UUID(trimStr.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
