/*
 * Resolves a resource id by type and name in the context's own package, returning 0 when the
 * resource is not found or the lookup throws.
 */
package app.vsg3.com.vsgsdk.util;

import android.content.Context;

public class VsgResFinder {
    public static int getId(Context context, String type, String name) {
        int resId = 0;
        try {
            String pkgName = context.getPackageName();
            resId = context.getResources().getIdentifier(name, type, pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
