/*
 * Thin wrappers around Gson that convert JSON into a typed object and back, each using a new Gson
 * instance.
 */
package app.vsg3.com.vsgsdk.util;

import com.google.gson.Gson;

public class VsgJson {
    public static <T> T getDataFromJson(String json, Class<T> c) {
        T data = null;
        Gson gson = new Gson();
        try {
            // Any parse failure is logged at debug level and returns null, so callers must check
            // for null.
            data = gson.fromJson(json, c);
        } catch (Exception e) {
            VsgLog.debug("json error " + e);
            e.printStackTrace();
        }
        return data;
    }
    public static String jsonToString(Object o){
        Gson gson = new Gson();
        return gson.toJson(o);
    }
}
