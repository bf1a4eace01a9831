/*
 * Shows long toasts, remembering the last text and call time in static state shared by every
 * caller.
 */
package app.vsg3.com.vsgsdk.util;

import android.content.Context;
import android.widget.Toast;

public class VsgToast {
    private static long currentTime = 0;
    private static long lastTime = 0;
    private static String lastMessage;

    public static void showToast(Context context, String text) {
        currentTime = System.currentTimeMillis();
        if (text.equals(lastMessage)) {
            // Repeated text is shown only if at least 1 ms passed since the previous call, so
            // duplicates within the same millisecond are dropped.
            if (currentTime - lastTime > 0) {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        } else {
            lastMessage = text;
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
        lastTime = currentTime;
    }

}
