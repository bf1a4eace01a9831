/*
 * Fetches a configuration that lists notice URLs for the "level", "login" and "recharge" events
 * and keeps them as pending items per type in a static map. On each event it sends every pending
 * item of that type a GET with user details and passes any returned url or html to the callback.
 * An item is removed from the map while its request is in flight. It is put back when the server
 * asks for a retry, on a parse error or on a network failure, so a reply with retry 0 uses the
 * item up. getConfig is throttled by preConfigTime, configRetryTime and gettingConfig, and every
 * event tries a refresh first. All map access is synchronized on typeMap.
 */
package app.vsg3.com.vsgsdk.service;

import android.net.Uri;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.service.model.NoticeConfigItem;
import app.vsg3.com.vsgsdk.util.VsgLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知サービクラス
 */
public class VsgAllNoticeService {

    /**
     * 通知コールバック
     */
    public interface NoticeCallback {
        void onNotice(String url);
    }

    /**
     * Pending items per type. getNotice takes a whole list out, and a successful config replaces
     * it.
     */
    private static Map<String, List<NoticeConfigItem>> typeMap = new HashMap<>();
    /**
     * Only these keys are read from the config data.
     */
    private static String[] configTypes = new String[]{"level", "login", "recharge"};
    /**
     * -1 lets the first getConfig pass: now - (-1) is far beyond any retry window.
     */
    private static long preConfigTime = -1;
    /**
     * Default is 20 minutes (1,200,000 ms); a successful config replaces it with the server's
     * retry_time in seconds × 1000.
     */
    private static long configRetryTime = 20 * 60 * 1000;
    /**
     * Blocks overlapping fetches; cleared on success and in updateConfigInFail.
     */
    private static boolean gettingConfig = false;

    /**
     * 待機リストに戻す
     */
    private static void addTaskItemToMap(String type, NoticeConfigItem item) {
        // The lock makes check-and-create atomic, so a type gets only one list.
        synchronized (typeMap) {
            if (null == typeMap.get(type)) {
                typeMap.put(type, new ArrayList<NoticeConfigItem>());
            }
            typeMap.get(type).add(item);
        }
    }

    /**
     * 通知配置情報
     */
    public static void getConfig() {
        // Example: preConfigTime = T and the window is 1,200,000 ms. A call at T + 600,000 sees
        // 1,200,000 > 600,000 and returns.
        if (gettingConfig || configRetryTime > System.currentTimeMillis() - preConfigTime) {
            return;
        }
        gettingConfig = true;
        String params = "game_id=" + VsgApp.gameID + "&third_channel_id=" + VsgApp.thirdChannelID;
        VsgHttp.sendGET("https://passport.notice-sdk.example/sdkv2/sdk_notify_box/get_config", params, new VsgSDKCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                synchronized (typeMap) {
                    try {
                        // The response JSON arrives as a string under "content".
                        JSONObject json = new JSONObject(jsonObject.getString("content"));
                        int result = json.getInt("result");
                        VsgLog.debug("VsgAllNoticeService", "getConfig=========== " + json);
                        if (result == 0) {
                            JSONObject data = json.getJSONObject("data");
                            for (int i = 0; i < configTypes.length; i++) {
                                // Each type present replaces its whole list; types absent from
                                // data keep their current list.
                                if (data.has(configTypes[i])) {
                                    JSONArray items = data.getJSONArray(configTypes[i]);
                                    List<NoticeConfigItem> itemList = new ArrayList<>();
                                    for (int j = 0; j < items.length(); j++) {
                                        JSONObject item = items.getJSONObject(j);
                                        NoticeConfigItem itemConf = new NoticeConfigItem();
                                        itemConf.url = item.getString("url");
                                        // When a key is absent, the NoticeConfigItem default for
                                        // that field stays.
                                        if (item.has("level")) {
                                            itemConf.minLevel = item.getInt("level");
                                        }
                                        if (item.has("max_level")) {
                                            itemConf.maxLevel = item.getInt("max_level");
                                        }
                                        if (item.has("retry_time")) {
                                            // Seconds are converted to milliseconds.
                                            itemConf.retryTime = item.getLong("retry_time") * 1000;
                                        }
                                        itemList.add(itemConf);
                                    }
                                    typeMap.put(configTypes[i], itemList);
                                }
                            }
                            // This is read only after the lists are stored, so a missing
                            // retry_time keeps the new lists but takes the failure path through
                            // the catch.
                            configRetryTime = data.getLong("retry_time") * 1000;
                            preConfigTime = System.currentTimeMillis();
                            gettingConfig = false;
                        } else {
                            updateConfigInFail();
                        }
                    } catch (JSONException e) {
                        updateConfigInFail();
                        VsgLog.error("联系客服通知服务请求解析错误:" + e.toString());
                        e.printStackTrace();
                    } catch (Exception ee) {
                        updateConfigInFail();
                        VsgLog.error("联系客服通知服务请求解析错误2:" + ee.toString());
                        ee.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(JSONObject err) {
                updateConfigInFail();
                VsgLog.error("联系客服通知服务请求网络错误:" + err);
            }
        });
    }

    /**
     * 通知内容を取得
     */
    private static void getNotice(final String type, final NoticeConfigItem item, String roleId, int level, final NoticeCallback noticeCallback) {

        // roleId, userName and openUID are URL-encoded; the game and channel ids are appended as
        // they are.
        String params = "role_id=" + Uri.encode(roleId) + "&level=" + level + "&username=" + Uri.encode(VsgApp.userName) + "&game_id=" + VsgApp.gameID + "&third_channel_id=" + VsgApp.thirdChannelID + "&openuid=" + Uri.encode(VsgApp.openUID);
        VsgLog.debug("VsgAllNoticeService", "param:" + params);
        VsgHttp.sendGET(item.url, params, new VsgSDKCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Decides whether the item goes back into the pending map.
                boolean re_add = false;
                try {
                    JSONObject json = new JSONObject(jsonObject.getString("content"));
                    int result = json.getInt("result");
                    VsgLog.debug("VsgAllNoticeService", "url:" + item.url + "   getNotice=========== " + json);
                    if (result == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // url wins over html; with neither, no callback fires, but the retry rule
                        // below still applies.
                        if (data.has("url")) {
                            noticeCallback.onNotice(data.getString("url"));
                        } else if (data.has("html")) {
                            noticeCallback.onNotice(data.getString("html"));
                        }
                        // A missing or non-zero retry re-queues the item; retry 0 consumes it. A
                        // non-zero result also drops the item.
                        if (!data.has("retry") || data.getInt("retry") != 0) {
                            re_add = true;
                        }
                    }
                } catch (JSONException e) {
                    VsgLog.error("联系客服通知服务请求解析错误:" + e.toString());
                    e.printStackTrace();
                    re_add = true;
                } catch (Exception ee) {
                    VsgLog.error("联系客服通知服务请求解析错误2:" + ee.toString());
                    ee.printStackTrace();
                    re_add = true;
                }
                if (re_add) {
                    addTaskItemToMap(type, item);
                }
            }

            @Override
            public void onFailure(JSONObject err) {
                VsgLog.error("联系客服通知服务请求网络错误:" + err);
                // A network failure always re-queues the item.
                addTaskItemToMap(type, item);
            }
        });
    }

    /**
     * 待機リストから該当タイプの通知要求を送信する
     */
    private static void getNotice(String type, String roleId, int level, final NoticeCallback noticeCallback) {
        // The refresh is asynchronous, so this call uses the existing map; new config helps only
        // later calls.
        getConfig();
        List<NoticeConfigItem> list;
        synchronized (typeMap) {
            // The whole list is taken out, so overlapping calls cannot send the same item twice;
            // each item is either sent or put back.
            list = typeMap.remove(type);
        }
        if (null == list) {
            return;
        }
        if (type.equals("level")) {
            long nowTime = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                NoticeConfigItem item = list.get(i);
                // Example: minLevel 10, maxLevel 20, retryTime 600,000 ms. Level 15 at preOpTime +
                // 700,000 sends. Level 20 is put back, because maxLevel is exclusive.
                if (level >= item.minLevel && level < item.maxLevel && item.retryTime <= nowTime - item.preOpTime) {
                    item.preOpTime = nowTime;
                    getNotice(type, item, roleId, level, noticeCallback);
                } else {
                    addTaskItemToMap(type, item);
                }
            }
        } else {
            // Non-level types send every item with no level or time check.
            for (int i = 0; i < list.size(); i++) {
                NoticeConfigItem item = list.get(i);
                getNotice(type, item, roleId, level, noticeCallback);
            }
        }
    }

    /**
     * レベル達成時の通知
     */
    public static void getNoticeOnAchievement(String roleId, int level, final NoticeCallback noticeCallback) {
        getNotice("level", roleId, level, noticeCallback);
    }

    /**
     * ログイン時の通知
     */
    public static void getNoticeOnLogin(final NoticeCallback noticeCallback) {
        List<NoticeConfigItem> levelLists;
        synchronized (typeMap) {
            // get, not remove: the items stay queued. Their preOpTime is reset to -1 so the next
            // level event passes the time check. Items in flight are not in the map and are not
            // reset.
            levelLists = typeMap.get("level");
        }

        if (null != levelLists) {
            for (int i = 0; i < levelLists.size(); i++) {
                levelLists.get(i).preOpTime = -1;
            }
        }
        // Login requests carry an empty role id and level 0.
        getNotice("login", "", 0, noticeCallback);
    }

    /**
     * 課金時の通知
     */
    public static void getNoticeOnPay(final NoticeCallback noticeCallback) {
        getNotice("recharge", "", 0, noticeCallback);
    }

    /**
     * エラーが発生した場合は、変更の設定状態
     */
    private static void updateConfigInFail() {
        // If the window is under 10 minutes, the next attempt waits the full window. Otherwise
        // preConfigTime is backdated so the next attempt is allowed 10 minutes from now: with R =
        // 1,200,000, preConfigTime = now - 600,000, and the check passes once 600,000 more ms
        // pass.
        gettingConfig = false;
        if (configRetryTime < 10 * 60 * 1000) {
            preConfigTime = System.currentTimeMillis();
        } else {
            preConfigTime = System.currentTimeMillis() - configRetryTime + 10 * 60 * 1000;
        }
    }

}
