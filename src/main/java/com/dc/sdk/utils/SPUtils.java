/*
 * Thin wrappers over one private SharedPreferences file, sdk_id.key, which holds every SDK key,
 * including the consent flag and the saved UDID. Getters supply a default for a missing key:
 * false, -1, 0 or null. Writes use apply, so the in-memory value changes at once and the disk
 * write happens later.
 */
package com.dc.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description SP存储
 */

@SuppressLint("NewApi")
public class SPUtils {
    
    private static final String SPNAME_BASE = "sdk_id.key";
    
    public static boolean getBoolean(Context context, String strKey) {
        return getBoolean(context, strKey, false);
    }
    
    public static boolean getBoolean(Context context, String strKey, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException.
        return sp.getBoolean(strKey, defValue);
    }
    
    public static int getInt(Context context, String strKey) {
        // The default here is -1, unlike the 0 that getLong uses.
        return getInt(context, strKey, -1);
    }
    
    public static int getInt(Context context, String strKey, int nDefValue) {
        SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
        return sp.getInt(strKey, nDefValue);
    }
    
    public static long getLong(Context context, String strKey) {
        return getLong(context, strKey, 0);
    }
    
    public static long getLong(Context context, String strKey, long nDefValue) {
        SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
        return sp.getLong(strKey, nDefValue);
    }
    
    public static String getString(Context context, String strKey) {
        return getString(context, strKey, null);
    }
    
    /**
     * With a null context this returns an empty string, not the default. The other getters and
     * putters, except putString, need a non-null context.
     */
    public static String getString(Context context, String strKey, String strDefValue) {
        String strText="";
        if(context != null){
            SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
            strText= sp.getString(strKey, strDefValue);
        }
        return strText;
    }
    
    public static void putBoolean(Context context, String strKey, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(strKey, value);
        e.apply();
    }
    
    public static void putInt(Context context, String strKey, int value) {
        SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(strKey, value);
        e.apply();
    }
    
    public static void putLong(Context context, String strKey, long value) {
        SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putLong(strKey, value);
        e.apply();
    }
    
    public static void putString(Context context, String strKey, String strValue) {
        // A null context makes this a silent no-op.
        if(context != null){
            SharedPreferences sp = context.getSharedPreferences(SPNAME_BASE, Context.MODE_PRIVATE);
            if(sp != null){
                SharedPreferences.Editor e = sp.edit();
                e.putString(strKey, strValue);
                e.apply();
            }
        }

    }
    
}
