/*
 * Sends three reports to the passport service through VsgHttp.send and interprets each reply. A
 * successful reply holds the server's JSON as a string under "content", and when that JSON's
 * result is 0 its "data" field is decrypted with VsgRsa.decryptByPublic. gameStartReport stores
 * the play id and the patch settings in static VsgApp fields and in VsgSPManage; the patch
 * download and gameEndReport later read them. gameEndReport sends that id and clears it once the
 * reply's result is 0, while onLineReport passes decrypted data or failures to its caller.
 */
package app.vsg3.com.vsgsdk.http;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.util.VsgLog;
import app.vsg3.com.vsgsdk.util.VsgRsa;
import app.vsg3.com.vsgsdk.util.VsgSPManage;

import org.json.JSONException;
import org.json.JSONObject;

public class VsgRequestTask {
    //游戏开始上报
    public static void gameStartReport(final VsgSDKCallback vsgSDKCallback) {
        // The caller's callback runs only when result is 0, decryption returns text and
        // renewal_plan_status is "1", and it receives the outer content object, not the decrypted
        // data. Every other outcome, failures included, is only logged.
        VsgHttp vsgHttp = new VsgHttp();
        vsgHttp.send("http://passport.sdk.example/sdkv2/member_stay/boot", VsgClientParams.getStartedParams(), new VsgSDKCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject data) {

                try {
                    JSONObject content = new JSONObject(data.getString("content"));
                    int result = content.getInt("result");
                    String msg = content.getString("msg");
                    if (result == 0) {
                        String orgString = VsgRsa.decryptByPublic(content.getString("data"));
                        VsgLog.debug("gameStartReport============orgData:" + orgString);
                        // If decryption yields null, handling stops before any VsgApp field
                        // changes.
                        if (orgString == null) {
                            return;
                        }
                        JSONObject orgData = new JSONObject(orgString);
                        // String.valueOf accepts any JSON type here, so a numeric id of 123 is
                        // stored as "123" and is sent later by gameEndReport.
                        VsgApp.sGamePlayId = String.valueOf(orgData.get("id"));
                        // Only a value that prints as "1" enables updates, so the number 1 and the
                        // string "1" both count, while "true" or 2 do not.
                        VsgApp.SDK_UPDATE_SWITCH = String.valueOf(orgData.get("renewal_plan_status")).equals("1");
                        VsgApp.OPPO_SWITCH = String.valueOf(orgData.get("is_community"));
                        if (VsgApp.SDK_UPDATE_SWITCH) {
                            // All six renewal_plan_* keys must be present; a missing key throws
                            // JSONException, which is caught below after the earlier fields were
                            // already set and before anything is saved to VsgSPManage.
                            VsgApp.SDK_UPDATE_URL = orgData.getString("renewal_plan_url");
                            VsgApp.SDK_UPDATE_VERSION = orgData.getString("renewal_plan_version");
                            VsgApp.SDK_UPDATE_MODEL = orgData.getString("renewal_plan_model");
                            VsgApp.SDK_UPDATE_HASH = orgData.getString("renewal_plan_hash");
                            VsgApp.SDK_UPDATE_BODY = orgData.getString("renewal_plan_body");
                            VsgApp.SDK_UPDATE_ID = orgData.getString("renewal_plan_id");
                            // The saved version becomes the sv parameter of later send calls, and
                            // VsgApp.SDK_UPDATE_HASH is the value the downloaded jar's MD5 is
                            // compared against.
                            VsgSPManage.getInstance().savePatchVersion(VsgApp.SDK_UPDATE_VERSION);
                            VsgSPManage.getInstance().savePatchHash(VsgApp.SDK_UPDATE_HASH);
                            vsgSDKCallback.onSuccess(content);
                        }
                    }
                } catch (JSONException e) {
                    VsgLog.error("gameStartReport=====上报时间请求解析错误:" + e.toString());
                }
            }

            @Override
            public void onFailure(JSONObject errorDes) {
                try {
                    // errorDes is the object that VsgHttp builds with result and msg, so both
                    // reads match its keys.
                    JSONObject content = errorDes;
                    int result = content.getInt("result");
                    String msg = content.getString("msg");
                    VsgLog.debug("gameStartReport============:" + msg + "status:" + result);
                } catch (JSONException e) {
                    VsgLog.error("gameStartReport========上报时间请求解析错误:" + e.toString());
                }
            }
        });
    }

    //游戏结束上报
    public static void gameEndReport() {
        VsgHttp vsgHttp = new VsgHttp();
        // Sends the current sGamePlayId, which is null unless an earlier start report set it. When
        // result is 0 the decrypted data is only logged and the id is cleared, so another end
        // report without a new start sends null.
        vsgHttp.send("http://passport.sdk.example/sdkv2/member_stay/quit", VsgClientParams.getDestroyParams(VsgApp.sGamePlayId), new VsgSDKCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject content = new JSONObject(data.getString("content"));
                    int result = content.getInt("result");
                    String msg = content.getString("msg");
                    if (result == 0) {
                        String orgData = VsgRsa.decryptByPublic(content.getString("data"));
                        VsgLog.debug("gameEndReport:onSuccess============orgData:" + orgData);
                        VsgApp.sGamePlayId = null;
                    }
                } catch (JSONException e) {
                    VsgLog.error("gameEndReport=====上报时间请求解析错误:" + e.toString());
                }
            }

            @Override
            public void onFailure(JSONObject errorDes) {
                try {
                    JSONObject content = errorDes;
                    int result = content.getInt("result");
                    String msg = content.getString("msg");
                    VsgLog.debug("gameEndReport:onFailure============:" + msg + "status:" + result);
                } catch (JSONException e) {
                    VsgLog.error("gameEndReport==========上报时间请求解析错误:" + e.toString());
                }
            }
        });
    }

    /**
     * 在线状态上报
     */
    public static void onLineReport(final VsgSDKCallback callback){
        VsgHttp vsgHttp = new VsgHttp();
        // Unlike the other two reports, every outcome reaches the caller. Success gets the
        // decrypted JSON, while a nonzero result or a null decryption gets the outer content. A
        // parse error, including decrypted text that is not JSON, gets the raw wrapper, and a
        // transport failure passes on the error object from VsgHttp.
        vsgHttp.send("http://passport.sdk.example/sdkv2/online/record", VsgClientParams.getOnLineParams(), new VsgSDKCallback() {
            @Override
            public void onStart() {
                
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject content = new JSONObject(data.getString("content"));
                    int result = content.getInt("result");
                    String msg = content.getString("msg");
                    if (result == 0) {
                        String orgData = VsgRsa.decryptByPublic(content.getString("data"));
                        if(orgData == null){
                            callback.onFailure(content);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(orgData);
                        callback.onSuccess(jsonObject);
                    }else {
                        callback.onFailure(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(data);
                }
                
            }

            @Override
            public void onFailure(JSONObject errorDes) {
                callback.onFailure(errorDes);
            }
        });
    }
}
