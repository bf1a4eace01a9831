/*
 * Reports a hot-update status code to the server, using the two constants below, and only logs the
 * server's answer. reportStart sends the code through VsgHttp with the parameters from
 * VsgClientParams.getHotfixParams. Success and failure only produce log output, and nothing is
 * returned to the caller.
 */
package app.vsg3.com.vsgsdk.service;

import android.util.Log;

import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.http.VsgClientParams;
import app.vsg3.com.vsgsdk.util.VsgLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热更统计服务
 * <p>
 */
public class VsgSdkUpdateService {
    /**
     * Status codes passed to reportStart: 0 means no update was applied, 1 means an update was
     * applied.
     */
    public static int HOTFIX_STATUS_NOT_UPDATE = 0;
    public static int HOTFIX_STATUS_UPDATED = 1;
    // 上报热更状态
    public static void reportStart(final int status){
        new app.vsg3.com.vsgsdk.http.VsgHttp().send("http://passport.sdk.example/sdkv2/renewal_plan_log/index", VsgClientParams.getHotfixParams(status), new VsgSDKCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A success reply carries its payload as a JSON string under "content", which is
                // parsed again. The message is logged only when result is 0, through Log.e. A
                // parse error is logged through VsgLog.error.
                try {
                    JSONObject contentJson = new JSONObject(jsonObject.getString("content"));
                    int result = contentJson.getInt("result");
                    String msg = contentJson.getString("msg");
                    if (result == 0){
                        Log.e("Vsg","status:"+status+" msg:"+msg);
                    }
                } catch (JSONException e) {
                    VsgLog.error("sdkUpdateService=====热更统计请求解析错误:" + e.toString());
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // The failure object is read directly for result and msg without a nested
                // "content"; if either key is missing, the error is only logged.
                try {
                    JSONObject contentJson = jsonObject;
                    int result = contentJson.getInt("result");
                    String msg = contentJson.getString("msg");
                    VsgLog.debug("sdkUpdateService============:"+msg+"status:"+ result);
                } catch (JSONException e) {
                    VsgLog.error("gameStartReport========热更统计请求解析错误:" + e.toString());
                }
            }
        });
    }
}
