/*
 * Central constants for the SDK: service endpoints, shared-preference file and key names, and
 * logging and network defaults. Endpoints and key names are final. The timeout, log and
 * request-mode settings are non-final statics that code can change at runtime, and the new value
 * is then seen everywhere. Endpoints mix https and plain http under two base domains, which are
 * also given on their own as VSG_SDK_PASSPOR and VSG_SDK_WWW.
 */
package app.vsg3.com.vsgsdk.conf;

public class VsgConf {
    /**
     * Sent as now_version in the hot-update statistics payload, alongside the target update
     * version.
     */
    public final static String SDK_VERSION = "v2.1.2";//SDK的版本信息
    /********************************VIFI地址******************************************/

    public final static String HS_VIFI_INFO = "http://login.portal.example/login/info";     //Vifi登陆地址

    /********************************HTTP地址******************************************/
    /** 注册地址 */
    public final static String HTTP_REGISTER = "https://passport.sdkhost.example/sdk/member/reg";

    /** 用户登陆地址 */
    public final static String HTTP_LOGIN = "https://passport.sdkhost.example/sdk/member/login";

    /** 用户手机验证码登陆地址 */
    public final static String SMS_LOGIN = "https://passport.sdkhost.example/sdk/member/vlogin";

    /** 用户自动登陆地址 */
    public final static String HTTP_AUTO_LOGIN = "https://passport.sdkhost.example/sdk/member/token";

    /** 用户授权自动登陆接口 */
    public final static String HTTP_VIFI_AUTO_LOGIN = "https://passport.sdkhost.example/sdk/member/vifilogin/";

    /** 修改密码接口 */
    public final static String HTTP_RSESET_PASSWD = "https://passport.sdkhost.example/sdk/member/forgetypwd/";

    /** 游戏公告查询接口 */
    public final static String VSG_GAME_NOTICE = "http://www.sdkhost.example/sdk/notice/";

    /** 游戏充值查询系统 */
    public final static String HTTP_PAY_X3 = "http://pay.sdkhost.example/sdkv2/pay/index";

    /** 游戏用户上线地址 */
    public final static String VSG_ONLINE = "http://passport.sdkhost.example/sdkv2/online/record";

    /** 游戏用户下线地址 */
    public final static String VSG_GAME_END = "http://passport.sdkhost.example/sdkv2/member_stay/quit";

    /** 游戏用户开机事件的统计上传 */
    public final static String VSG_GAME_START = "http://passport.sdkhost.example/sdkv2/member_stay/boot";

    /** 游戏用户登陆事件的统计上传 */
    public final static String VSG_GAME_LOGIN = "";
    /** 获取验证码 */
    public final static String HTTP_VERIFCODE = "https://passport.sdkhost.example/sdk/member/code";
    // 游戏流水统计账目清零
    public final static String VSG_GAME_CLEARANCE = "http://www.sdkhost.example/sdk/notice/close";

    /**
     * Passport endpoint with no label here, under the same member path as login and registration.
     */
    public final static String ONE_KEY_LOGIN = "https://passport.sdkhost.example/sdk/member/randreg";

    /** 获取充值金额比例 */
    public final static String HTTP_ACHIEVEMENT = "http://passport.sdkhost.example/sdkv2/member/achievement";

    /** SDK 热更新统计接口 */
    public final static String VSG_HOTFIX_STATISTICS = "http://passport.sdkhost.example/sdkv2/renewal_plan_log/index";
    /********************************文件名称******************************************/
    //登陆Token的键值
    public final static String LOGIN_TOKEN = "VSG_LOGIN_TOKEN";
    /**
     * Like VSG_UID_PAIR_, this ends in an underscore, the form of a prefix to be joined with
     * another value rather than a complete key.
     */
    public final static String OPEN_UID_CACHE_PREFIX = "VSG_OPEN_UID_CACHE_";    //第三方登陆信息缓存对象
    /**
     * Names a storage file, while the neighbouring constants name entry keys. Changing any of
     * these strings means values saved under the old string are no longer found under the new one.
     */
    public final static String PREFERCENT_FILE_NAME = "VSG_CACHE_FILE";    //配置文件表
    public final static String VSG_SDK_SP_LOGIN_TOKEN = "VSG_SDK_SP_LOGIN_TOKEN";
    public final static String VSG_SDK_SP_LIST_TOKEN = "VSG_UID_PAIR_";//活跃账号,key
    public final static String VSG_SDK_SP_LIST_ACCOUNT = "VSG_SDK_SHARE_PROFERENCE_LIST_ACCOUNT";//活跃账号集合，逗号间隔
    public final static String VSG_SDK_SP_LOGIN_ACCOUNT = "VSG_SDK_SP_LOGIN_ACCOUNT";//集合中最后一个
    /********************************网络连接地址******************************************/
    //服务器连接超时最大等待时间 单位/毫秒
    public static int MAX_HTTP_CONNECTION_TIME = 60000;
    /*********************************log项**********************************************/
    //LOG过滤名称
    public static String LOG_TAG = "VSG_SDK";
    //日志等级
    public static int LOG_LEVEL = 4;
    //是否显示LOG信息
    public static boolean showLog = false;
    //是否写入文件
    public static boolean writeLogFile = false;
    //根路径
    public static String LOG_PATH = "/VSG_SDK/log/";
    /***************************SDK参数配置*********************************************/
    //默认的网络请求方式
    public static int requestGet = 1;

    /**默认域名 */
    public final static String VSG_SDK_PASSPOR = "https://passport.sdkhost.example";
    /**
     * Base for the www host; the notice and clearance endpoints above use this same host over
     * http.
     */
    public final static String VSG_SDK_WWW = "http://www.sdkhost.example";
}
