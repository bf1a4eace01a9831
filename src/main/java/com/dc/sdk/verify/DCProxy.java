package com.dc.sdk.verify;

import com.dc.sdk.DCSDK;
import com.dc.sdk.TipTemplate;
import com.dc.sdk.UserFcmStatusInfo;
import com.dc.sdk.UserParams;
import com.dc.sdk.util.CodecUtil;
import com.dc.sdk.util.HttpUtil;
import com.dc.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls to the DC server (URLs from the shipped config). Each request is a JSON POST of string
 * fields with "sign" = md5(sorted key=value pairs joined by & + app key); each answer is
 * {"code":200,"data":...}. Blocking: call off the main thread.
 */
public class DCProxy {

    /**
     * Checks a channel login. Answer data: userId, sign, exInfo, and optional fcm
     * {needFcm, authenticationStatus, controlAuthentication, limitInAuthentication, ltMinimumAge,
     * idCard} and tips {code: tipMessage}. Returns null when the check fails.
     */
    public static DCToken auth(UserParams user) {
        Map<String, String> params = baseParams();
        params.put("userId", user.getUserId());
        params.put("userName", user.getUserName());
        params.put("token", user.getToken());
        params.put("exInfo", user.getExInfo());
        params.put("realUserInfo", user.getRealUserInfo());
        JSONObject data = post("DC_AUTH_URL", params);
        if (data == null) {
            return null;
        }
        DCToken token = new DCToken(data.optString("userId"), data.optString("sign"));
        token.setExInfo(data.optString("exInfo"));
        JSONObject fcm = data.optJSONObject("fcm");
        if (fcm != null) {
            UserFcmStatusInfo info = new UserFcmStatusInfo();
            info.setNeedFcm(fcm.optBoolean("needFcm"));
            info.setAuthenticationStatus(fcm.optInt("authenticationStatus"));
            info.setControlAuthentication(fcm.optInt("controlAuthentication"));
            info.setLimitInAuthentication(fcm.optBoolean("limitInAuthentication"));
            info.setLtMinimumAge(fcm.optBoolean("ltMinimumAge"));
            info.setIdCard(fcm.optString("idCard"));
            token.setUserFcmStatusInfo(info);
        }
        JSONObject tips = data.optJSONObject("tips");
        Map<String, TipTemplate> tipMap = new HashMap<>();
        if (tips != null) {
            for (Iterator<String> it = tips.keys(); it.hasNext(); ) {
                String code = it.next();
                tipMap.put(code, new TipTemplate(tips.optString(code)));
            }
        }
        token.setTipTemplateMap(tipMap);
        return token;
    }

    /**
     * The bill point of a product for a channel (answer data: the bill point string), or null.
     */
    public static String getOrderBillPoint(String channelId, String productId) {
        Map<String, String> params = baseParams();
        params.put("productId", productId);
        params.put("channelId", channelId);
        JSONObject answer = postRaw("DC_BILL_POINT_URL", params);
        return answer == null ? null : answer.optString("data", null);
    }

    static Map<String, String> baseParams() {
        DCSDK sdk = DCSDK.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("appId", sdk.getAppID() + "");
        params.put("channelId", sdk.getCurrChannel() + "");
        params.put("subChannelId", sdk.getSubChannel() + "");
        params.put("sdkId", sdk.getCurrSdkId() + "");
        return params;
    }

    static JSONObject post(String urlKey, Map<String, String> params) {
        JSONObject answer = postRaw(urlKey, params);
        return answer == null ? null : answer.optJSONObject("data");
    }

    /**
     * The answer when its code is 200, else null.
     */
    static JSONObject postRaw(String urlKey, Map<String, String> params) {
        String url = DCSDK.getInstance().getSDKParams().getString(urlKey);
        CodecUtil.removeNullValues(params);
        params.put("sign", CodecUtil.md5(CodecUtil.buildQueryString(params, true, false) + DCSDK.getInstance().getAppKey()));
        String response = HttpUtil.postJson(url, new JSONObject(params).toString());
        LogUtils.d("DCSDK", "url = " + url + " The result is " + response);
        try {
            JSONObject answer = new JSONObject(response);
            return answer.optInt("code") == 200 ? answer : null;
        } catch (Exception e) {
            LogUtils.e("DCSDK", "bad answer from " + url + ": " + e);
            return null;
        }
    }
}
