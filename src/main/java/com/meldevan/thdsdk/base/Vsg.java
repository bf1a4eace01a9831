/*
 * Holds the string keys the SDK uses for manifest meta-data, result fields, login data, device
 * details, payment fields, third-party parameters and submitted role data, plus one int code. It
 * has no methods, so its values matter only where other code reads or writes with them. Each group
 * is a set of key texts that must match exactly what the other side expects, so the constant names
 * are only labels and the string values are what count.
 */
package com.meldevan.thdsdk.base;

/**
 * Description: SDK常量
 */

public class Vsg {
    public static final String CONF_TALKINGDATA_CHANNEL = "";
    public static final String CONF_TALKINGDATA_KEY = "";
    /**
     * Not the same key as THIRD_CHANNEL_ID below: this value is upper case while that one is lower
     * case with underscores, so the two cannot stand in for each other.
     */
    public final static String CONF_THIRD_CHANNEL_ID = "THIRD_CHANNEL_APP_ID";

    /**
     * Meta-data names with the Vsg_ prefix; the _QT group below repeats the same four names with
     * the Kint_ prefix, so a lookup using one set will not find values stored under the other.
     */
    public static final String META_DATA_APPID = "Vsg_appID";
    public static final String META_DATA_APPKEY = "Vsg_appKey";
    public static final String META_DATA_GAMEID = "Vsg_gameID";
    public static final String META_DATA_TALKINGDATAKEY = "Vsg_TALKINGDATAKEY";

    public static final String META_DATA_APPID_QT = "Kint_appID";
    public static final String META_DATA_APPKEY_QT = "Kint_appKey";
    public static final String META_DATA_GAMEID_QT = "Kint_gameID";
    public static final String META_DATA_TALKINGDATAKEY_QT = "Kint_TALKINGDATAKEY";
    /**
     * The only int in this class; every other constant is a String key.
     */
    public static final int VSG_CODE = 0xde;
    /**
     * Keys for the parts of a result: an error number, a result, a message and a data payload.
     */
    public static final String ERRNO = "errno";
    public static final String VSG_RESULT = "result";
    public static final String VSG_MSG = "msg";
    public static final String BACK_DATA = "data";
    public static final String VSG_GAME_ID = "gameID";

    //channel account login return constant
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * Key texts do not always follow the constant names: ACCOUNT_NAME reads "name", MEDIA reads
     * "promotion_data" and ACCOUNT_OPEN_ID reads "openUID", so match on the value.
     */
    public static final String ACCOUNT_OPEN_ID = "openUID";
    public static final String CHANNEL_UID = "channelUID";
    public static final String ACCOUNT_NAME = "name";
    public static final String MEDIA = "promotion_data";
    public static final String THIRD_CHANNEL_ID = "third_channel_id";

    //device constant
    public static final String IS_HD = "hd";
    /**
     * Several device keys are abbreviations of their constant names, such as IS_HD giving "hd",
     * SDK_VERSION giving "sv" and GAME_VERSION giving "gv"; RANDOM_UUID and UUID are two separate
     * keys.
     */
    public static final String IP = "ip";
    public static final String HDT = "hdt";
    public static final String IMSI = "imsi";
    public static final String IMEI = "imei";
    public static final String MAC = "mac";
    public static final String ANDROID_ID = "androidID";
    public static final String SERIAL_NUMBER = "serial";
    public static final String CLIENT_IP = "client_ip";
    public static final String RANDOM_UUID = "random_uuid";
    public static final String UUID = "uuid";
    public static final String DEVICE_MANUFACTURER = "device_manufacturer";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_VERSION = "device_version";
    public static final String SDK_VERSION = "sv";
    public static final String GAME_VERSION = "gv";
    public static final String PIXEL = "pixel";
    public final static String OAID = "oaid";
    public final static String VAID = "vaid";
    public final static String AAID = "aaid";
    public final static String TIMESTAMP="timestamp";
    /**
     * The key text "vsg_sdk_gs_info" bears no resemblance to the name PROMOTER, so search by value
     * when tracing where it is used.
     */
    public final static String PROMOTER="vsg_sdk_gs_info";


    //我方计费
    public static final String PAY_PRODUCT_ID = "productID"; //我方商品ID
    public static final String PAY_PRODUCT_NAME = "productName";  //商品名称
    public static final String PAY_PRODUCT_DESC = "productDesc"; // 商品描述
    /**
     * The two extension keys read "privateField1" and "privateField2", not anything built from
     * EXT.
     */
    public static final String PAY_EXT1 = "privateField1";
    public static final String PAY_EXT2 = "privateField2"; // extdata,附加信息，扩展
    public static final String PAY_PRODUCT_PRICE = "price"; //价格
    public static final String PAY_ACCESS_KEY = "accessKey"; //支付秘钥
    public static final String PAY_NOTIFY_URL = "notifyUrl"; //支付成功后 服务端的通知接口
    public static final String PAY_TRANS_BACK_NUM= "transNo"; // 订单号
    public static final String PAY_TRANS_BACK_CODE= "transCode"; // 支付code值
    public static final String PAY_TRANS_BACK_MSG = "transMsg"; // 支付描述msg

    /**
     * Order key "orderID", separate from the "trans" keys above.
     */
    public static final String PAY_TRANS_NUM = "orderID";



    //第三方SDK参数
    public static final String ThIRD_SDK_CHANNEL = "channel";
    /**
     * The third-party keys mix styles: camel case ("adId", "pushId"), snake case ("game_uid") and
     * plain lower case ("username"), so each must be sent exactly as written.
     */
    public static final String ThIRD_SDK_VERSION = "version";
    public static final String ThIRD_SDK_ADID = "adId";
    public static final String ThIRD_SDK_PUSH_ID = "pushId";
    public static final String ThIRD_SDK_GAME_UID = "game_uid";
    public static final String ThIRD_SDK_USER_NAME ="username";
    public static final String ThIRD_SDK_SESSION = "session";

    public static final String ThIRD_SDK_SIGN ="sign";
    /**
     * Written as one lower-case word, "logintime", even though the constant name splits it with an
     * underscore.
     */
    public static final String ThIRD_SDK_LOGIN_TIME ="logintime";

    //进行提交的角色信息
    public static final String GAME_NAME = "gameName";
    /**
     * Casing varies across the role keys, for example "serverID" with a capital ID and "Ingots"
     * with a capital I, so these strings cannot be derived from the constant names.
     */
    public static final String GAME_DATATYPE = "dataType";
    public static final String GAME_EXT_INFO = "extInfo";
    public static final String GAME_ROLE_ID = "roleId";
    public static final String GAME_ROLE_NAME = "roleName";
    public static final String GAME_ROLECTIME = "roleCTime"; //角色创建时间戳
    public static final String GAME_SERVER_ID = "serverID";
    public static final String GAME_SERVER_NAME = "serverName";
    public static final String GAME_VIP = "vip";
    public static final String GAME_PARTY = "party";
    /**
     * Level-change time, paired with the creation time stored under "roleCTime".
     */
    public static final String GAME_ROLELEVELMTIME = "roleLevelMTime";
    public static final String GAME_LEVEL = "level";
    public static final String GAME_INGOTS = "Ingots";
    public static final String GAME_OPPO_SWITCH = "oppoCommunity";

    //SDK-ERROR 返回提示的信息
    public static final String ERROR_TIPS="error_tips";

}
