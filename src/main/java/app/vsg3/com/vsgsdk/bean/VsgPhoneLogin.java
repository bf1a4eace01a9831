package app.vsg3.com.vsgsdk.bean;

public class VsgPhoneLogin {
    public String username;//用户名 手机号
    public String account_type;// 账号类型 固定值 1 ->手机号登陆
    public String vcode; //验证码
    public String npwd; //新密码
    public String gameid; //游戏id
    public String mac; //mac地址
    public String serial; //手机串码
    public String ip; //手机IP
    public String uuid;
    public String timestamp; //时间戳
    public String promotion_data;//媒体推广参数
    public String vsg_sdk_gs_info;//推广员推广参数
    public String hd;
    public String hdt;
}
