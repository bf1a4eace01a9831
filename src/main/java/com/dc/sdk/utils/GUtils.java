/*
 * Device and user-age helpers for the SDK. The age checks get a yyyyMMdd birth date, either cut
 * from an ID-card number by subDateIdCard or passed in directly, parse it with strToDate, and
 * compare it field by field with the current Calendar. Device identity flows through the shared
 * static uuid: loadImei fills it from the telephony service, initSupplierDeviceId runs either that
 * or the device-id plugin, and getDeviceID returns uuid or falls back to DeviceIdHelper's UDID.
 * initSupplierDeviceId does nothing until a consent flag has been stored as true, because a
 * missing flag reads as false. The no-argument screen methods need DCSDK's application to be set.
 */
package com.dc.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.Stack;
import com.dc.sdk.DCSDK;
import com.dc.sdk.oaid.MdidProvider;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GUtils {
    /**
     * Written by loadImei and read by getDeviceID. From API 29 up, getDeviceID does not refresh
     * it, so it returns whatever was stored earlier or falls back to the UDID.
     */
    protected static String uuid;
    private static final String KEY_UDID = "KEY_UDID";
    /**
     * 根据身份证号判断是否成年
     */
    public static boolean checkAdult(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // IDs shorter than 15 characters cannot hold a birth date. Any length of 15 or more goes
        // on to subDateIdCard.
        if (idCard != null && idCard.length() < 15) {
            return false;
        }
        Calendar cale = Calendar.getInstance();
        Calendar bornCale = Calendar.getInstance();
        String subDateIdCard = subDateIdCard(idCard);
        Date bornDate = strToDate(subDateIdCard);
        if (bornDate == null) {
            return false;
        }
        bornCale.setTime(bornDate);
        // A calendar-year gap above 18 is adult and below 18 is not. At exactly 18 the months
        // decide, and if they also match the day of month decides, so the 18th birthday itself
        // counts as adult. Example: born 18 years ago next month gives a year gap of 18 and a
        // month gap of -1, so false.
        int year = cale.get(Calendar.YEAR)- bornCale.get(Calendar.YEAR);
        Log.d("dcsdk", "year = " + year);
        if (year > 18) {
            return true;
        } else if (year < 18) {
            return false;
        } else { // ==
            year = cale.get(Calendar.MONTH)- bornCale.get(Calendar.MONTH);
            Log.d("dcsdk", "month = " + year);
            if (year > 0) {
                return true;
            } else if (year < 0) {
                return false;
            } else { // ==
                year = cale.get(Calendar.DATE)- bornCale.get(Calendar.DATE);
                Log.d("dcsdk", "day = " + year);
                if (year >= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
    /**
     * 根据生日(yyyyMMdd)判断是否成年
     */
    public static boolean checkIsAdult(String BDate) {
        if (TextUtils.isEmpty(BDate)) {
            return false;
        }
        // Only an exact 8-character yyyyMMdd string is accepted; anything else counts as not
        // adult.
        if (BDate != null && BDate.length() != 8) {
            return false;
        }
        Calendar cale = Calendar.getInstance();
        Calendar bornCale = Calendar.getInstance();
        Date bornDate = strToDate(BDate);
        if (bornDate == null) {
            return false;
        }
        bornCale.setTime(bornDate);
        int year = cale.get(Calendar.YEAR)- bornCale.get(Calendar.YEAR);
        Log.d("dcsdk", "year = " + year);
        if (year > 18) {
            return true;
        } else if (year < 18) {
            return false;
        } else { // ==
            year = cale.get(Calendar.MONTH)- bornCale.get(Calendar.MONTH);
            Log.d("dcsdk", "month = " + year);
            if (year > 0) {
                return true;
            } else if (year < 0) {
                return false;
            } else { // ==
                year = cale.get(Calendar.DATE)- bornCale.get(Calendar.DATE);
                Log.d("dcsdk", "day = " + year);
                if (year >= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
    /**
     * get age (in years) by birthday (yyyyMMdd)
     */
    public static int getBirthdayAge(String BDate) {
        if (TextUtils.isEmpty(BDate)) {
            return 0;
        }
        if (BDate != null && BDate.length() != 8) {
            return 0;
        }
        Calendar cale = Calendar.getInstance();
        Calendar bornCale = Calendar.getInstance();
        Date bornDate = strToDate(BDate);
        if (bornDate == null) {
            return 0;
        }
        bornCale.setTime(bornDate);
        // This is a plain difference of calendar years. It is not reduced when this year's
        // birthday is still ahead, so someone whose birthday falls later this year is counted one
        // year older.
        int year = cale.get(Calendar.YEAR)- bornCale.get(Calendar.YEAR);
        Log.d("dcsdk", "year = " + year);
        return year;
    }

    /**
     * get imei info, falls back to the locally generated udid
     */
    public static String getDeviceID(Context context) {
        // Below API 29 the telephony ID is read again on every call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            loadImei(context);
        }
        Log.e("DCSDK", "uuid----------------:" + uuid);
        // An empty or null uuid falls back to DeviceIdHelper, which caches and saves its own
        // value.
        if (TextUtils.isEmpty(uuid)){
            return DeviceIdHelper.getUdid();
        }

        return uuid;
    }

    /**
     * 根据身份证号获取年龄
     */
    public static int getIdCardAge(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return 0;
        }
        if (idCard != null && idCard.length() < 15) {
            return 0;
        }
        Calendar cale = Calendar.getInstance();
        Calendar bornCale = Calendar.getInstance();
        String subDateIdCard = subDateIdCard(idCard);
        Date bornDate = strToDate(subDateIdCard);
        if (bornDate == null) {
            return 0;
        }
        bornCale.setTime(bornDate);
        int year = cale.get(Calendar.YEAR)- bornCale.get(Calendar.YEAR);
        Log.d("dcsdk", "year = " + year);
        return year;
    }

    /**
     * get imei info
     */
    public static void loadImei(Context context) {
        TelephonyManager telephonyManager= (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // Tries Stack.getDeviceId first. If that throws, getImei is looked up by reflection, so a
        // missing method only throws into the next catch.
        try {
            uuid = Stack.getDeviceId(telephonyManager);
        } catch (Exception e) {
            try {
                uuid = (String) telephonyManager.getClass().getMethod("getImei").invoke(telephonyManager);
            } catch (Exception e2) {
                DeviceIdHelper.getUdid();
            }
        }
    }

    /**
     * get mac address
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        WifiManager wm = (WifiManager)
                context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (wm == null) ? null : wm.getConnectionInfo();
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
            // Never returns Java null: a missing WifiManager, missing connection info or an empty
            // address all give the four-letter string "null".
            if (macAddress == null || macAddress.equals("")) {
                macAddress = "null";
            }
        } else {
            macAddress = "null";
        }
        return macAddress;
    }

    /**
     * get screen dpi info
     *
     * @return 屏幕分辨率
     */
    public static String getScreenDpi() {
        // Despite the name, this returns the pixel resolution: width and height joined by the
        // multiplication sign, e.g. 1080×2340.
        return getScreenWidth() + "×" + getScreenHeight();
    }
    public static String getScreenDpi(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses getMetrics, which can leave out system bars, so the result may differ from the
        // getRealSize figures of the no-argument version.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "×" + dm.heightPixels;
    }

    /**
     * @return 屏幕高度
     */
    @SuppressLint("NewApi")
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) DCSDK.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return DCSDK.getInstance().getApplication().getResources().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        // getRealSize (API 17+) gives the full physical size including system decorations; older
        // versions only offer getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }

        return point.y;
    }

    /**
     * @return 屏幕宽度
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) DCSDK.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return DCSDK.getInstance().getApplication().getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    public static int getVersionNo(Context context) throws PackageManager.NameNotFoundException {
        String pkName = context.getPackageName();
        // Reads versionCode from the app's own PackageInfo; NameNotFoundException is passed on to
        // the caller.
        return context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
    }

    /**
     * Oaid是否成功获取
     */
    public static  boolean isOaidSuccess=false;
    /*
    初始化supplier  deviceid(oaid)
     */
    public static  void initSupplierDeviceId(Context context){
        //用户未同意隐私协议时不获取

        if (!SPUtils.getBoolean(context, "TAN_WAN_PERSMISSIONS")) return;

        // Below API 29 only the telephony ID is read. Otherwise an MdidProvider is built with
        // InitCallback and this context's class loader, and that instance requests the IDs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            loadImei(context);
        } else{
            MdidProvider mdidProvider = new MdidProvider(new InitCallback(),context.getClassLoader());
            //获取deviceId
            mdidProvider.init(context);
        }
    }
    /**
     * yyyyMMdd字符串转Date
     */
    public static Date strToDate(String strDate) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // parses leniently by default. With a ParsePosition it returns null instead of throwing on
        // text it cannot read, and it ignores characters after the date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }

    /**
     * 从身份证号中截取生日(yyyyMMdd)
     */
    public static String subDateIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        if (idCard != null && idCard.length() < 15) {
            return "";
        }
        // A 15-character number stores the date as yyMMdd at characters 6–11, so "19" is prepended
        // to make yyyyMMdd. Longer numbers hold the full yyyyMMdd at characters 6–13.
        if (idCard.length() == 15) {
            return "19" + idCard.substring(6, 12);
        }
        return idCard.substring(6, 14);
    }
}
