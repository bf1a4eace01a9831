package app.vsg3.com.vsgsdk.util;

import android.content.Context;
import android.widget.Toast;

public class VsgToast {
    private static long oldTime = 0;
    private static long newTime = 0;
    private static String oldMessage;

    public static void showToast(Context context, String text) {
        oldTime = System.currentTimeMillis();
        if (text.equals(oldMessage)) {
            if (oldTime - newTime > 0) {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        } else {
            oldMessage = text;
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
        newTime = oldTime;
    }

}
