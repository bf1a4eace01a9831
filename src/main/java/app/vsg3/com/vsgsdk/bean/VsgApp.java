/*
 * Holds process-wide SDK state as mutable static fields: app credentials, the logged-in user,
 * promotion channel data, device identifiers and hot-update settings. Other classes read and write
 * these fields directly, so values set during initialization and login are seen by every later
 * request builder. Only media and promoter are private. They are read through getters that
 * substitute "lost" when the value is unset.
 */
package app.vsg3.com.vsgsdk.bean;

import app.vsg3.com.vsgsdk.util.VsgMD5;

public class VsgApp {
    public static String appID;//游戏的appID
    public static String gameID; //游戏分配的gameID
    public static String appKey; //游戏分配的appKey
    public static String sAppSecret;
    public static String userUID;//用户的账号数据表UID
    public static String openUID;//用户的第三方平台UID
    public static String userToken;//用户的token
    public static String userName;//当前登录的用户名
    public static String sChannel;//推广渠道信息
    public static String sPromoter;//推广员信息
    public static String sGamePlayId;//当前玩家进入游戏的唯一id
    private static String media;//读取保存在媒体的信息
    private static String promoter;//读取保存在内存中的信息
    /**
     * Both flags start false, and nothing in this class sets them.
     */
    public static boolean doLogin = false;//是否执行过登录操作
    public static boolean isInit = false;//是否执行过初始化
    public static String thirdChannelID;//默认的渠道
    public final static String account_type = "1";//默认有用户名账号类型

    public static String imei;
    public static String imsi;
    public static String mac;
    public static String serial;
    public static String uuid;
    public static String ip;
    public static String client_ip;
    public static String oaid;
    public static String vaid;
    public static String aaid;

    public static String gameVersion = "";//游戏版本信息
    public static int popPosition;//浮标显示位置

    public static String SDK_UPDATE_URL;
    public static String SDK_UPDATE_MODEL;
    public static String SDK_UPDATE_BODY;
    public static String SDK_UPDATE_VERSION;
    public static String SDK_APP_MONITOR_ID;
    public static String SDK_UPDATE_HASH;
    public static String androidID;
    public static String pixel;
    public static String random_uuid;
    public static String SDK_UPDATE_ID;
    public static boolean SDK_UPDATE_SWITCH;

    public static String OPPO_SWITCH;

    public static String getAppMonitorId() {
        // A null uuid is appended as the text "null", because Java string concatenation renders
        // null that way. The millisecond prefix makes the hash differ from call to call.
        String s = System.currentTimeMillis() + VsgApp.uuid;
        return VsgMD5.md5(s);
    }

    public static String getMedia() {
        // Returns "lost" instead of null, including after setMedia(null), so callers always get a
        // non-null string.
        return media == null ? "lost" : media;
    }

    public static void setMedia(String media) {
        VsgApp.media = media;
    }

    public static String getPromoter() {
        return promoter == null ? "lost" : promoter;
    }

    public static void setPromoter(String promoter) {
        VsgApp.promoter = promoter;
    }
}
