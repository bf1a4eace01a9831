package com.dc.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the private preferences file "sdk_id.key".
 */
@SuppressLint("NewApi")
public class PrefsStore {

    /**
     * Get int value from SharedPreferences
     * @param context App context
     * @param key The name that should be accessed in the SharedPreferences
     * @return The preference value if it exists, -1 otherwise.
     */
    public static int getInt(Context context, String key) {
        // A stored -1 can't be told apart from a missing key.
        return getInt(context, key, -1);
    }

    /**
     * Get int value from SharedPreferences
     * @param context App context
     * @param key The name that should be accessed in the SharedPreferences
     * @param defaultValue The default value of the preference pair
     * @return The preference value if it exists, or defValue. Throws ClassCastException if there is a preference with this name that is not a Int.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("sdk_id.key", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * Retrieve a String value from the SharedPreferences
     * @param context App context
     * @param key  The name that should be accessed in the SharedPreferences
     * @param defaultValue The default value of the preference pair
     * @return The preference value if it exists, or defValue; an empty string if context is null. Throws ClassCastException if there is a preference with this name that is not a String
     */
    public static String getString(Context context, String key, String defaultValue) {
        // A null context returns "" rather than defaultValue, so callers checking for their
        // default see an empty string instead.
        if (context != null) {
            return context.getSharedPreferences("sdk_id.key", Context.MODE_PRIVATE).getString(key, defaultValue);
        } else {
            return "";
        }
    }

    /**
     * Store a String value to SharedPreferences
     * @param context App context
     * @param key The name of the preference
     * @param value The value to store
     */
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_id.key", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, value);
                // apply updates memory at once and writes to disk in the background, so a
                // following read already sees the value.
                editor.apply();
            }
        }
    }
}
