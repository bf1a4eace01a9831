/*
 * Reads the screen size in pixels from the activity's default display, and the navigation bar
 * height from the platform's dimen resource.
 */
package app.vsg3.com.vsgsdk.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 导航栏高度(系统 dimen navigation_bar_height)，没有时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // getIdentifier gives 0 when the platform defines no such dimen. Otherwise the resource's
        // size is returned, whether or not a bar is on screen.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
