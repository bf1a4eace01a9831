/*
 * Request payload for username login or registration, serialized to JSON and encrypted before
 * sending; pwd holds an MD5 digest, not the plain password.
 */
package app.vsg3.com.vsgsdk.bean;

public class VsgRegisterAndLogin {
    public String username;
    public String pwd;
    public String gameid; //游戏id
    public String token; //如果是第三方登录，传送token
    public String mac; //mac地址
    public String serial; // 手机串码
    public String ip; // 手机IP
    public String timestamp; //时间戳
    public String uuid;
    public String promotion_data;//媒体推广参数
    public String vsg_sdk_gs_info;//推广员推广参数
    public String hd;
    public String hdt;
}
