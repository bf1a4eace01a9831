/*
 * Static helpers for device and environment details (time, network addresses, hardware and
 * telephony identifiers, screen size, storage and network state), plus reading a raw resource or
 * APK entry as text. The identifier and address getters return "" rather than null when a value is
 * missing, while readRawFile returns null. getUniquePsuedoID builds on getSerialNumber, and
 * readRawFile resolves ids through VsgResFinder and reads through inputStreamToString.
 */
package app.vsg3.com.vsgsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备信息与常用工具
 */
public class VsgUtil {

    /**
     * 当前时间戳(秒)
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * wlan0 的 MAC 地址，取不到时用 WifiManager 的
     */
    public static String getLocalMacAddress(Context context) {
        // Only an interface named wlan0 with a non-empty hardware address counts. Its bytes are
        // joined as uppercase hex pairs and the trailing colon is cut, so bytes 0x0A, 0x1B give
        // "0A:1B".
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0 || !"wlan0".equalsIgnoreCase(ni.getName())) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02X:", b));
                return sb.substring(0, sb.length() - 1);
            }
            // Fallback through WifiManager's connection info; any exception along either path
            // gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由设备型号信息与序列号生成的伪唯一ID
     */
    public static String getUniquePsuedoID() {
        // Each of seven Build strings adds one digit, its length mod 10, after "35"; a BOARD of
        // length 12 adds 2. The string's hash becomes the UUID's high bits and the serial's hash
        // its low bits, so the ID repeats wherever these lengths and the serial match.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        return new UUID(devIDShort.hashCode(), getSerialNumber().hashCode()).toString();
    }

    /**
     * 本机 IPv4 地址(非回环)
     */
    public static String getPhoneIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, or "" if
            // none is found.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSerialNumber() {
        // Build.SERIAL is turned from null into "".
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static String getAndroidID(Context context) {
        // A null ANDROID_ID becomes ""; exceptions are not caught here.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMEI(Context context) {
        try {
            // A missing telephony service or a refused call throws, and the catch turns either
            // into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 屏幕分辨率，如 1080*1920
     */
    public static String getPixelResolution(Context context) {
        // Uses the metrics of the current resources, so width and height follow the orientation in
        // force.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 读 res/raw 下的文件(不含扩展名的资源名)，没有时读 APK 中 META-INF 下的同名文件；都没有时为 null
     */
    public static String readRawFile(Context context, String fileName) {
        // The raw resource name drops the extension after the last dot, so "config.txt" is looked
        // up as "config". A name whose only dot is its first character is kept whole, and an id of
        // 0 counts as not found.
        int dot = fileName.lastIndexOf('.');
        int id = VsgResFinder.getId(context, "raw", dot > 0 ? fileName.substring(0, dot) : fileName);
        try {
            if (id != 0) {
                return inputStreamToString(context.getResources().openRawResource(id)).trim();
            }
            // Falls back to the installed APK's zip, looking up META-INF/ plus the full file name.
            // The zip is closed in finally, and any exception gives null.
            ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                ZipEntry entry = apk.getEntry("META-INF/" + fileName);
                return entry == null ? null : inputStreamToString(apk.getInputStream(entry)).trim();
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * SD卡根目录，未挂载时为 ""
     */
    public static String getSdCardPath() {
        // Only the plain mounted state counts; a card mounted read-only gives "".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        // Reports only the active network; a missing manager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 读完输入流为 UTF-8 文本
     */
    public static String inputStreamToString(InputStream is) throws IOException {
        // Reads to the end, closes the stream and decodes all bytes at once, so a UTF-8 character
        // split across two reads still decodes whole.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        is.close();
        return out.toString("UTF-8");
    }
}
