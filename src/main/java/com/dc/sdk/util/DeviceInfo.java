/*
 * Reads device facts for the SDK: screen sizes, the MAC address, the app's version code and a
 * device id. The static imei field is shared with ImeiResultHandler. Below Android Q, loadImei
 * tries to fill it from the telephony service. From Q, initDeviceInfo starts an MdidProvider whose
 * callback stores the OAID there and sets initialized. getDeviceId returns imei when it is set and
 * the persisted UDID otherwise, so on Q and later it gives the OAID only after that callback has
 * run.
 */
package com.dc.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.Stack;
import com.dc.sdk.DCSDK;
import com.dc.sdk.oaid.MdidProvider;

import java.lang.reflect.Method;

public class DeviceInfo {
    /**
     * Set by ImeiResultHandler once the id callback has fired, whether or not an id was supplied.
     */
    public static boolean initialized = false;
    protected static String imei;

    public static String getDisplayMetricsSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Formats the size as width×height with a multiplication sign, as in "1080×1920".
        return dm.widthPixels + "×" + dm.heightPixels;
    }

    public static String getScreenSizeText() {
        return getScreenWidth() + "×" + getScreenHeight();
    }

    /**
     * 获取设备Id：能取到IMEI时返回IMEI，否则返回UDID
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        // Below Q the IMEI is read again on every call; from Q only a value stored earlier is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            loadImei(context);
        }
        if (!TextUtils.isEmpty(imei)) {
            deviceId = imei;
        } else {
            deviceId = DeviceIdentifier.getUdid();
        }
        return deviceId;
    }

    @SuppressLint("NewApi")
    public static int getScreenWidth() {

        Context context = DCSDK.getInstance().getApplication();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if( wm == null )
        {
            // Without a WindowManager, the resources' display metrics are used instead.
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        Point point = new Point();

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
        {
            // From API 17, getRealSize reports the full display, including the areas taken by
            // system bars.
            wm.getDefaultDisplay().getRealSize( point );
        }
        else
        {
            wm.getDefaultDisplay().getSize( point );
        }

        return point.x;
    }

    public static void loadImei(Context context) {
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If this read throws, getImei is tried by reflection. If that also throws, getUdid is
            // called so that an id is generated and persisted; its result is discarded and imei is
            // left unchanged.
            imei = Stack.getDeviceId(tm);
        } catch (Exception e) {
            try {
                Method getImeiMethod = tm.getClass().getMethod("getImei");
                imei = (String)getImeiMethod.invoke(tm);
            } catch (Exception e2) {
                DeviceIdentifier.getUdid();
            }
        }
    }

    @SuppressLint("NewApi")
    public static int getScreenHeight() {

        Context context = DCSDK.getInstance().getApplication();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if( wm == null )
        {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        Point point = new Point();

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
        {
            wm.getDefaultDisplay().getRealSize( point );
        }
        else
        {
            wm.getDefaultDisplay().getSize( point );
        }

        return point.y;
    }

    public static String getMacAddress(Context context) {
        // The literal string "null" is returned when there is no Wi-Fi service, no connection
        // info, or an empty address.
        String result = "null";

        WifiManager wifiManager = ( WifiManager )context.getSystemService( Context.WIFI_SERVICE );
        WifiInfo wifiInfo = ( wifiManager == null ) ? null : wifiManager.getConnectionInfo();

        if( wifiInfo != null )
        {
            result = wifiInfo.getMacAddress();

            if( result == null || result.equals( "" ) )
            {
                result = "null";
            }
        }

        return result;
    }


    /**
     * Throws NameNotFoundException rather than returning a default when the package lookup fails.
     */
    public static int getVersionCode( Context context ) throws PackageManager.NameNotFoundException
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo( context.getPackageName(), 0 );
        return packInfo.versionCode;
    }

    public static void initDeviceInfo(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            loadImei(context);
        } else {
            MdidProvider mdidProvider = new MdidProvider(new ImeiResultHandler(), context.getClassLoader());
            mdidProvider.init(context);
        }
    }
}
