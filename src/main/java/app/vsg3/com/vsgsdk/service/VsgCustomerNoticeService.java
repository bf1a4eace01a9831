/*
 * Loads on/off settings for four customer-service window types and, on login, payment or level
 * events, asks a status endpoint for a URL to pass to the callback. The config lives in a static
 * map filled by getConfig. getNotice picks at most one type per event from that map, so nothing is
 * sent before a config arrives. The level type is also throttled by preLevelTime, which login
 * resets.
 */
package app.vsg3.com.vsgsdk.service;

import android.net.Uri;
import android.text.TextUtils;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.util.VsgLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知サービクラス
 */
public class VsgCustomerNoticeService {

    /**
     * 通知コールバック
     */
    public interface NoticeCallback {
        void onNotice(String url);
    }

    /**
     * Keys are "type1" to "type4"; an entry is replaced when a config contains it and is never
     * removed.
     */
    private static Map<String, Type> typeMap = new HashMap<>();
    /**
     * -1 means no level notice has been sent since the last login, so the first qualifying level
     * passes.
     */
    private static long preLevelTime = -1;

    //タイプの型
    static class Type {
        /**
         * status 1 enables the type, num is the minimum level for type4, and time is the throttle
         * in ms.
         */
        int status;
        int num;
        long time;

        public Type(int status, int num, long time) {
            this.status = status;
            this.num = num;
            // Seconds are converted to ms; the default 300 becomes 300,000 (5 minutes).
            this.time = time * 1000;
        }
    }


    /**
     * 通知設定
     */
    public static void getConfig() {
        String params = "game_id=" + VsgApp.gameID + "&third_channel_id=" + VsgApp.thirdChannelID;
        VsgHttp.sendGET("https://passport.notice-sdk.example/sdkv2/kefu_window_v2/get_config", params, new VsgSDKCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.getString("content"));
                    int result = json.getInt("result");
                    VsgLog.debug("VsgCustomerNoticeService", "getConfig=========== " + json);
                    if (result == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // Only type1 to type4 are read; a missing key keeps its earlier entry.
                        for (int i = 1; i <= 4; i++) {
                            if (data.has("type" + i)) {
                                JSONObject typeConfig = data.getJSONObject("type" + i);
                                int status = typeConfig.getInt("status");
                                int num = typeConfig.getInt("num");
                                // Default of 300 seconds when the config gives no time.
                                int time = 300;
                                if (typeConfig.has("time")) {
                                    time = typeConfig.getInt("time");
                                }
                                typeMap.put("type" + i, new Type(status, num, time));
                            }
                        }
                    }
                } catch (JSONException e) {
                    VsgLog.error("联系客服通知服务请求解析错误:" + e.toString());
                    e.printStackTrace();
                } catch (Exception ee) {
                    VsgLog.error("联系客服通知服务请求解析错误2:" + ee.toString());
                    ee.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject err) {
                VsgLog.error("联系客服通知服务请求网络错误:" + err);
            }
        });
    }

    /**
     * 通知内容を取得
     */
    private static void getNotice(int type, int level, final NoticeCallback noticeCallback) {
        // Stays -1 when no type qualifies, and then no request is made.
        int noticeType = -1;
        switch (type) {
            // Cases 1 and 2 share logic: an enabled type2 is preferred over type1. Only payment
            // passes 1.
            case 1:
            case 2:
                Type t = typeMap.get("type2");
                if (t != null && t.status == 1) {
                    noticeType = 2;
                } else {
                    t = typeMap.get("type1");
                    if (t != null && t.status == 1) {
                        noticeType = 1;
                    }
                }
                break;
            case 3:
                Type t3 = typeMap.get("type3");
                if (t3 != null && t3.status == 1) {
                    noticeType = 3;
                }
                break;
            case 4:
                Type t4 = typeMap.get("type4");
                // Example: num 30 and time 300,000. Reaching level 30 for the first time since
                // login sends. Another level event 2 minutes later is skipped. Level 29 never
                // qualifies. preLevelTime is set before the request, so a failed request still
                // counts.
                if (t4 != null && t4.status == 1 && t4.num <= level && (preLevelTime == -1 || t4.time < System.currentTimeMillis() - preLevelTime)) {
                    preLevelTime = System.currentTimeMillis();
                    noticeType = 4;
                }
                break;
        }

        if (noticeType == -1) {
            return;
        }

        // type is always sent; user fields are added only when non-empty, URL-encoded.
        String params = "type=" + noticeType + "&game_id=" + VsgApp.gameID + "&third_channel_id=" + VsgApp.thirdChannelID;
        if (!TextUtils.isEmpty(VsgApp.userName)) {
            params += "&username=" + Uri.encode(VsgApp.userName);
        }
        if (!TextUtils.isEmpty(VsgApp.userUID)) {
            params += "&uid=" + Uri.encode(VsgApp.userUID);
        }
        if (!TextUtils.isEmpty(VsgApp.openUID)) {
            params += "&openuid=" + Uri.encode(VsgApp.openUID);
        }
        VsgLog.debug("VsgCustomerNoticeService", "getNotice=========== " + params);

        VsgHttp.sendGET("https://passport.notice-sdk.example/sdkv2/kefu_window_v2/get_status", params, new VsgSDKCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.getString("content"));
                    int result = json.getInt("result");
                    VsgLog.debug("VsgCustomerNoticeService", "getNotice=========== " + json);
                    // A non-zero result gives no callback; a missing data.url throws and is only
                    // logged.
                    if (result == 0) {
                        JSONObject data = json.getJSONObject("data");
                        noticeCallback.onNotice(data.getString("url"));
                    }
                } catch (JSONException e) {
                    VsgLog.error("联系客服通知服务请求解析错误:" + e.toString());
                    e.printStackTrace();
                } catch (Exception ee) {
                    VsgLog.error("联系客服通知服务请求解析错误2:" + ee.toString());
                    ee.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject err) {
                VsgLog.error("联系客服通知服务请求网络错误:" + err);
            }
        });
    }

    /**
     * レベル達成時の通知
     */
    public static void getNoticeOnAchievement(int level, final NoticeCallback noticeCallback) {
        getNotice(4, level, noticeCallback);
    }

    /**
     * ログイン時の通知
     */
    public static void getNoticeOnLogin(final NoticeCallback noticeCallback) {
        // The throttle is reset at login before the login notice is requested.
        preLevelTime = -1;
        getNotice(3, 0, noticeCallback);
    }

    /**
     * 課金時の通知
     */
    public static void getNoticeOnPay(final NoticeCallback noticeCallback) {
        getNotice(1, 0, noticeCallback);
    }
}
