/*
 * Central table of string constants: remote endpoint addresses and local file paths used across
 * the SDK. Each endpoint is one of two base host constants with a path appended, so changing a
 * base constant moves every endpoint built on it. The local paths form a tree rooted at the SD
 * card root returned by VsgLocalFileOperate, followed by a literal {{packageName}} segment that
 * this class never replaces. FileOperateThread reads and writes the account, avatar-mapping,
 * operation-log and app-state-log files named here.
 */
package app.vsg3.com.vsgsdk.service.help;

/**
 * All members are static final. The endpoint strings are compile-time constants, but the file
 * paths depend on a method call, so they are computed once when the class is first initialized and
 * keep whatever root the SD card lookup returned then. The folders nest: the account and
 * operate-log folders sit under the base, the avatar folder and the two account mapping files
 * under the account folder, and both log files under the operate-log folder.
 */
public class Constant {
    /**
     * Base for the account, login, registration, identity, customer-service, notification and
     * logging endpoints and the login-success boot and quit hooks; most paths under it start with
     * a versioned sdk segment.
     */
    public static final String VSG_SDK_PASSPOR = "https://passport.sdkhost.example";
    /**
     * Base for the notice, ad, personal-center, gift-card, debug and game-monitor endpoints, and
     * the prefix of the two page constants that follow.
     */
    public static final String VSG_SDK_WWW = "http://www.sdkhost.example";
    /**
     * A full page address written out as a literal rather than built from the base constant, so
     * editing the base leaves it unchanged.
     */
    public static final String VSG_USER_REG_AGREEMENT = "http://www.sdkhost.example/agreement/sdk/index.html";
    /**
     * Also a literal address, used as the default account avatar image, and likewise independent
     * of the base constant.
     */
    public static final String VSG_SDK_DEFAULT_HEAD_ICON = "http://www.sdkhost.example/theme/home/m/img/icon_user.png";
    /**
     * 外链接口
     */
    //游戏启动
    public static final String VSG_GAME_START = VSG_SDK_PASSPOR + "/sdkv2/member_stay/boot";
    //游戏退出
    public static final String VSG_GAME_END = VSG_SDK_PASSPOR + "/sdkv2/member_stay/quit";
    //登陆成功方式前
    public static final String VSG_GAME_LOGIN_CALLBACK_START = VSG_SDK_PASSPOR + "/sdkv2/member_login_success/boot";
    //登陆成功方式后
    public static final String VSG_GAME_LOGIN_CALLBACK_END = VSG_SDK_PASSPOR + "/sdkv2/member_login_success/quit";
    //消息记录
    public static final String VSG_GAME_NOTICE = VSG_SDK_WWW + "/sdk/notice/";
    //消息删除
    public static final String VSG_GAME_CLEARANCE = VSG_SDK_WWW + "/sdk/notice/close";

    /**
     * 网络
     */
    //请求账号登陆
    public static final String HTTP_LOGIN = VSG_SDK_PASSPOR + "/sdkv2/member/login";
    //通过用户名获取token
    public static final String HTTP_AUTO_LOGIN = VSG_SDK_PASSPOR + "/sdkv2/member/token";
    //请求帐号注册
    public static final String HTTP_REGISTER = VSG_SDK_PASSPOR + "/sdkv2/member/reg";
    //请求一键注册
    public static final String ONE_KEY_LOGIN = VSG_SDK_PASSPOR + "/sdkv2/member/randreg";
    //用户绑定账号
    public static final String HTTP_BIND_ACCOUNT = VSG_SDK_PASSPOR + "/sdkv2/member/upgrade";
    //实名认证接口
    public static final String HTTP_SUBMIT_REAL_NAME = VSG_SDK_PASSPOR + "/sdkv2/member/identity";
    //请求帐号验证码
    public static final String HTTP_VERIFCODE = VSG_SDK_PASSPOR + "/sdkv2/member/code";
    //忘记密码-验证身份
    public static final String HTTP_RSESET_PASSWD_V2_CHECK = VSG_SDK_PASSPOR + "/sdkv2/forgetypwd/check_forgetypwd";
    //忘记密码
    public static final String HTTP_RSESET_PASSWD_V2 = VSG_SDK_PASSPOR + "/sdkv2/forgetypwd/forgetypwd2";
    //短信登陆
    public static final String SMS_LOGIN = VSG_SDK_PASSPOR + "/sdkv2/member/vlogin";
    //升级账号
    public static final String HTTP_UPGRADE_ACCOUNT = VSG_SDK_PASSPOR + "/sdk/user/upgrade/#sdk";
    //广告接口
    public static final String HTTP_ACT = VSG_SDK_WWW + "/sdk/act";
    //个人中心接口
    public static final String HTTP_PERSONAL = VSG_SDK_WWW + "/sdk/user/center";
    //调试模式测试网络
    public static final String HTTP_SDK_DEBUG = VSG_SDK_WWW + "/sdk/sdkdebug/index";
    //跳转接口
    public static final String HTTP_JUMP = VSG_SDK_PASSPOR + "/sdkv2/member/jump";
    //礼包接口
    public static final String HTTP_GIT = VSG_SDK_WWW + "/sdk/user/card";
    //成就
    public static final String HTTP_ACHIEVEMENT = VSG_SDK_PASSPOR + "/sdkv2/member/achievement";
    //客服坐席信息
    public static final String HTTP_CONTACTS_CONFIG = VSG_SDK_PASSPOR + "/sdkv2/mail/config";
    //客服提交信息
    public static final String HTTP_CONTACTS_SUBMIT = VSG_SDK_PASSPOR + "/sdkv2/mail/data";
    //拉消息配置
    public static final String HTTP_GET_All_NOTICE_CONFIG = VSG_SDK_PASSPOR + "/sdkv2/sdk_notify_box/get_config";
    //获取游戏内客服是否提示
    public static final String HTTP_GET_CUSTOMER_NOTICE = VSG_SDK_PASSPOR + "/sdkv2/kefu_window_v2/get_status";
    //客服在线配置
    public static final String HTTP_GET_CUSTOMER_NOTICE_CONFIG = VSG_SDK_PASSPOR + "/sdkv2/kefu_window_v2/get_config";
    //获取历史绑定的账号
    public static final String HTTP_GET_HISTOTY_ACCOUNT = VSG_SDK_PASSPOR + "/sdkv2/member/back_username";
    //上传应用日志信息
    public static final String HTTP_UPLOAD_APP_STATE_DATA = VSG_SDK_PASSPOR + "/api/sdk_action/add";
    //上传操作日志信息
    public static final String HTTP_UPLOAD_OP_DATA = VSG_SDK_PASSPOR + "/sdkv2/record/index";
    //登录后弹窗
    public static final String HTTP_POP_WEBVIEW_NORMAL = VSG_SDK_PASSPOR + "/index.php/sdkv3/user/index";
    //聊天消息数据
    public static final String HTTP_GET_NEW_MSG = VSG_SDK_PASSPOR + "/index.php/sdkv3/msg_api/user_msg/";
    //聊天图标资源
    public static final String HTTP_GET_MSG_ICON_LIST = VSG_SDK_PASSPOR + "/index.php/sdkv3/msg_api/resources/";
    //游戏悬浮窗提醒
    public static final String HTTP_SDK_MONITOR = VSG_SDK_WWW + "/sdk/game_monitor/index";
    //游戏悬浮窗 标记状态
    public static final String HTTP_SDK_MONITOR_STATE = VSG_SDK_WWW + "/sdk/game_monitor/boot";

    /**
     * 文件操作
     */
    public static final String VSG_SDK_LF_BASE = VsgLocalFileOperate.getSDCardRootPath() + "/{{packageName}}";
    //帐号文件夹
    public static final String VSG_SDK_LF_DIR_ACCOUNT = VSG_SDK_LF_BASE + "/DIR_ACCOUNT";
    //帐号头像文件夹
    public static final String VSG_SDK_LF_DIR_HEAD_IMG = VSG_SDK_LF_DIR_ACCOUNT + "/HEAD_IMG";
    //帐号历史文件
    public static final String VSG_SDK_LF_FILE_ACCOUNT_TO_URL = VSG_SDK_LF_DIR_ACCOUNT + "/ACCOUNT_TO_URL.lf";
    //帐号头像地址转存路径文件
    public static final String VSG_SDK_LF_FILE_URL_TO_PATH = VSG_SDK_LF_DIR_ACCOUNT + "/URL_TO_PATH.lf";
    //操作日志文件夹
    public static final String VSG_SDK_LF_DIR_OPERATE_LOG = VSG_SDK_LF_BASE + "/DIR_OPERATE_LOG";
    //操作日志文件
    public static final String VSG_SDK_LF_FILE_OPERATE_LOG = VSG_SDK_LF_DIR_OPERATE_LOG + "/OPERATE_LOG.lf";
    //APP状态日志
    public static final String VSG_SDK_LF_FILE_APP_MONITOR_LOG = VSG_SDK_LF_DIR_OPERATE_LOG + "/APP_MONITOR_LOG.lf";
}
