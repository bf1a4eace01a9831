/*
 * Shared payload for the notice, start-up and quit reports; each builder fills only the fields it
 * needs and leaves the rest null.
 */
package app.vsg3.com.vsgsdk.bean;

public class VsgTimeReport {
    // 用户uid
    public String uid;
    // 游戏ID
    public String gameid;
    // mac地址
    public String mac;
    // 手机串码
    public String serial;
    // 玩家IP
    public String ip;
    // 渠道推广参数
    public String promotion_data;
    // 渠道推广员参数
    public String vsg_sdk_gs_info;
    /**
     * Set to the caller's action string by the quit report builder.
     */
    public String id;
    // 当前uuid
    public String uuid;
    public String pixel;
    public String random_uuid;

    public String oaid;
    public String vaid;
    public String aaid;
    public String imei;
    public String imsi;
    public String timestamp;

    public String device_manufacturer;
    public String device_model;
    public String device_version;
    public String hd;
    public String hdt;

    public String third_channel_id;//默认渠道

}
