/*
 * Receives the start of an SDK operation and its JSON result on success or on failure.
 */
package app.vsg3.com.vsgsdk.callback;

import org.json.JSONObject;

/**
 * SDK结果回调
 */
public interface VsgSDKCallback {
    void onStart();

    void onSuccess(JSONObject resultValue);

    void onFailure(JSONObject resultValue);
}
