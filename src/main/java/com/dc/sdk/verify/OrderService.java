package com.dc.sdk.verify;

import com.dc.sdk.PayParams;
import com.dc.sdk.util.CodecUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Orders from the DC server: every PayParams field plus the app/channel ids,
 * signed as in DCProxy. Blocking: OrderTask calls it off the main thread.
 */
public class OrderService {

    /**
     * Answer data: the order id (a string). Null when the request fails.
     */
    public static OrderResult createOrder(PayParams params) {
        JSONObject answer = DCProxy.postRaw("DC_ORDER_URL", orderParams(params));
        return answer == null ? null : new OrderResult(answer.optString("data"));
    }

    /**
     * Answer data: the full pay params as a JSON object (userId, cpOrderId, extension, money,
     * productDesc, productId, productName, roleId, roleName, serverId, serverName, roleLevel,
     * currency, vip). Null when the request fails.
     */
    public static OrderResult fetchOrderParams(PayParams params) {
        JSONObject answer = DCProxy.postRaw("DC_ORDER_PARAMS_URL", orderParams(params));
        return answer == null ? null : new OrderResult(answer.optString("data"));
    }

    private static Map<String, String> orderParams(PayParams params) {
        Map<String, String> map = CodecUtil.objectToStringMap(params);
        map.putAll(DCProxy.baseParams());
        return map;
    }
}
