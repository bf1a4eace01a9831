/*
 * Looks up Android resource ids at runtime by type and name in the application's own package, with
 * string constants to pass as the type. A failed lookup comes back as a number instead of an
 * exception.
 */
package app.vsg3.com.vsgsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class ResourceHelper {

    public static class ResourceType {
        public static String LAYOUT = "layout";
        public static String STRING = "string";
        public static String DRAWABLE = "drawable";
        public static String STYLE = "style";
        public static String ID = "id";
        public static String MIPMAP = "mipmap";
        public static String ANIM = "anim";
    }

    /**
     * 获取资源id
     *
     * @param c    上下文
     * @param type val: R.type.name
     * @return resource id
     */
    public static int getRes(Context c, String type, String name) {
        // An empty or null name or type returns -1 without touching the context. A resource that
        // simply does not exist comes back from getIdentifier as 0, so callers can see two
        // different not-found values.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            return -1;
        }

        // The context must be non-null, because this call sits outside the try block.
        c = c.getApplicationContext();

        try {
            String pkg = c.getPackageName();
            Resources res = c.getResources();
            return res != null ? res.getIdentifier(name, type, pkg) : -1;
        } catch (Exception e) {
            error(e, "getRes");
        }

        return -1;
    }

    public static void error(Throwable e, String tag) {
    }

    public static void warn(String msg, String type) {
    }

    public static void log(String msg, Object v) {
    }
}
