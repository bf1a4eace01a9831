/*
 * Reports the ROM version by asking the hidden SystemProperties class, through reflection, for
 * several vendor version properties in a fixed order and returning the first non-empty value. If
 * none is set or reflection fails, it falls back to Build.DISPLAY.
 */
package app.vsg3.com.vsgsdk.service.help;

import android.os.Build;
import android.text.TextUtils;

public class VsgOSUtils {
    /** 各厂商ROM的版本属性 */
    private static final String[] ROM_KEYS = {"ro.miui.ui.version.name", "ro.build.version.emui", "ro.build.version.opporom",
            "ro.vivo.os.version", "ro.build.display.id"};

    /**
     * 系统(ROM)版本，读不到时为 Build.DISPLAY
     */
    public static String getSystemProperty() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            for (String key : ROM_KEYS) {
                String value = (String) c.getMethod("get", String.class).invoke(null, key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Build.DISPLAY;
    }
}
