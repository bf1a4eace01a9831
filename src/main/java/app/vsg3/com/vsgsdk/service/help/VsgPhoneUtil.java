/*
 * Gives the current Unix time in whole seconds, truncated from milliseconds.
 */
package app.vsg3.com.vsgsdk.service.help;

public class VsgPhoneUtil {
    /**
     * 当前时间戳(秒)
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
