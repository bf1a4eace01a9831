// Stand-in for the outside channel SDK com.quicksdk (not part of this SDK): only the members the
// QuickGameSDK / Rx_QuickGameSDK adapters call.
package com.quicksdk;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Channel type and the extended functions: 105 is the real-name query, whose answer is a
 * JSONObject with realName / resumeGame (and age), as the adapters read it.
 */
public class Extend {
    /** The channel type this stand-in answers. */
    public static final int CHANNEL_TYPE = 1;
    /** The 105 answer (test code may change it); null means 105 is not supported. */
    public static String realNameAnswer = "{\"realName\":true,\"resumeGame\":true,\"age\":20}";
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == 105 && realNameAnswer != null;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        if (!isFunctionSupported(functionType)) {
            callBack.onFailed("not supported");
            return;
        }
        try {
            callBack.onSuccess(new JSONObject(realNameAnswer));
        } catch (Exception e) {
            callBack.onFailed(e.getMessage());
        }
    }
}
