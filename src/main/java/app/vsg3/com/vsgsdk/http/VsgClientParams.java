/*
 * Builds request bodies for the SDK's server calls from the static state in VsgApp. Each list
 * builder fills a payload bean, serializes it with VsgJson, encrypts the JSON with VsgRsa's public
 * key, and returns three pairs: appID, a timestamp and the encrypted data. Where a payload also
 * carries a timestamp, it is the same string as the outer pair. VsgApp fields must be set before
 * these methods run; anything unset is sent as null or, in the query-string builder, as the text
 * null.
 */
package app.vsg3.com.vsgsdk.http;

import android.os.Build;
import android.util.Log;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.bean.VsgOnLine;
import app.vsg3.com.vsgsdk.bean.VsgPhoneLogin;
import app.vsg3.com.vsgsdk.bean.VsgRegisterAndLogin;
import app.vsg3.com.vsgsdk.bean.VsgTimeReport;
import app.vsg3.com.vsgsdk.conf.VsgConf;
import app.vsg3.com.vsgsdk.model.VsgHotFixModel;
import app.vsg3.com.vsgsdk.util.VsgJson;
import app.vsg3.com.vsgsdk.util.VsgLog;
import app.vsg3.com.vsgsdk.util.VsgMD5;
import app.vsg3.com.vsgsdk.util.VsgRsa;
import app.vsg3.com.vsgsdk.util.VsgUtil;

import java.util.ArrayList;
import java.util.List;

public class VsgClientParams {

    /**
     * 拼接设备与渠道的请求参数
     */
    public static String getRequestParams() {
        // Plain query string with no URL encoding or encryption. A null field appears as the
        // literal text "null"; for example, an unset ip gives "...&ip=null".
        return "third_channel_id=" + VsgApp.thirdChannelID + "&mac=" + VsgApp.mac + "&serial=" + VsgApp.serial + "&game_id=" + VsgApp.gameID + "&ip=" + VsgApp.ip;
    }

    /**
     * 获取默认广播界面数据
     */
    public static List<VsgNameValuePair> getNoticeParams() {
        // Read once, so the payload timestamp and the outer timestamp pair hold the same value.
        String timestamp = Long.toString(VsgUtil.getTimeStamp());
        List<VsgNameValuePair> data = new ArrayList<>();
        VsgTimeReport timeData = new VsgTimeReport();
        timeData.uuid = VsgApp.uuid;
        timeData.mac = VsgApp.mac;
        timeData.serial = VsgApp.serial;
        timeData.ip = VsgApp.ip;
        timeData.gameid = VsgApp.gameID;
        timeData.third_channel_id = VsgApp.thirdChannelID;
        timeData.timestamp = timestamp;
        // Only device, game and channel fields are set; no user identity is included.
        String info = VsgJson.jsonToString(timeData);
        VsgLog.debug("getNoticeParams=============: data" + info);
        data.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
        data.add(new VsgBasicNameValuePair("timestamp", timestamp));
        // Only the ciphertext of the JSON travels in the data pair; appID and timestamp go in
        // clear.
        data.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(info)));
        return data;
    }

    /**
     * 用户名登陆或注册的请求参数，密码为空时不做MD5
     */
    public static List<VsgNameValuePair> getParams(String username, String password, String token) {
        /* 1 用户名直接登陆或者 2通过用户名注册*/
        String pwd = (password == null ? password : VsgMD5.md5(password));
        String timestamp = Long.toString(VsgUtil.getTimeStamp());
        //生成数据
        VsgRegisterAndLogin dataModel = new VsgRegisterAndLogin();
        dataModel.username = username;
        // Null when no password was passed, otherwise its MD5 digest, so the plain password never
        // enters the payload. A token-based login can pass null here.
        dataModel.pwd = pwd;
        // Carries the third-party token, if any, unchanged.
        dataModel.token = token;
        dataModel.gameid = VsgApp.gameID;
        dataModel.timestamp = timestamp;
        dataModel.mac = VsgApp.mac;
        dataModel.serial = VsgApp.serial;
        dataModel.ip = VsgApp.ip;
        dataModel.uuid = VsgApp.uuid;
        // Uses the raw promotion fields, which may be null. getStartedParams instead goes through
        // getters that fall back to "lost".
        dataModel.promotion_data = VsgApp.sChannel;
        dataModel.vsg_sdk_gs_info = VsgApp.sPromoter;
        String info = VsgJson.jsonToString(dataModel);
        // Logs the username but neither the password nor the payload.
        VsgLog.debug("getParams:=============: username" + username);
        List<VsgNameValuePair> data = new ArrayList<>();
        data.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
        data.add(new VsgBasicNameValuePair("timestamp", timestamp));
        data.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(info)));
        return data;
    }

    public static List<VsgNameValuePair> getOnLineParams() {
        List<VsgNameValuePair> data = new ArrayList<>();
        String timestamp = Long.toString(VsgUtil.getTimeStamp());
        VsgOnLine dataModel = new VsgOnLine();
        // Uses the third-party openUID, whereas the quit report uses userUID. The timestamp goes
        // only in the outer pair, not in this payload.
        dataModel.uid = VsgApp.openUID;
        dataModel.game_id = VsgApp.gameID;
        String info = VsgJson.jsonToString(dataModel);
        data.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
        data.add(new VsgBasicNameValuePair("timestamp", timestamp));
        data.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(info)));
        return data;
    }

    /**
     * 手机验证码登录
     */
    public static List<VsgNameValuePair> getPhoneParams(String phone, String code, String password) {
        // Same rule as getParams: a null password stays null, and anything else is replaced by its
        // MD5 digest before going into npwd.
        String pwd = (password == null ? password : VsgMD5.md5(password));
        String timestamp = Long.toString(VsgUtil.getTimeStamp());
        //生成数据
        VsgPhoneLogin dataModel = new VsgPhoneLogin();
        dataModel.username = phone;
        dataModel.vcode = code;
        dataModel.npwd = pwd;
        // Fixed at VsgApp.account_type, a final constant, so every phone request sends the same
        // type.
        dataModel.account_type = VsgApp.account_type;
        dataModel.gameid = VsgApp.gameID;
        dataModel.timestamp = timestamp;
        dataModel.mac = VsgApp.mac;
        dataModel.serial = VsgApp.serial;
        dataModel.ip = VsgApp.ip;
        dataModel.uuid = VsgApp.uuid;
        dataModel.promotion_data = VsgApp.sChannel;
        dataModel.vsg_sdk_gs_info = VsgApp.sPromoter;
        String info = VsgJson.jsonToString(dataModel);
        VsgLog.debug("getPhoneParams=============: username" + phone);
        List<VsgNameValuePair> data = new ArrayList<>();
        data.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
        data.add(new VsgBasicNameValuePair("timestamp", timestamp));
        data.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(info)));
        return data;
    }

    /**
     * 用户下线统计
     */
    public static List<VsgNameValuePair> getDestroyParams(String action) {
        String timestamp = Long.toString(VsgUtil.getTimeStamp());
        //生成数据
        VsgTimeReport dataModel = new VsgTimeReport();
        // The caller's action string goes into id unchanged; device fields such as mac and uuid
        // are left null in this report.
        dataModel.id = action;
        dataModel.uid = VsgApp.userUID;
        dataModel.timestamp = timestamp;
        dataModel.promotion_data = VsgApp.sChannel;
        dataModel.vsg_sdk_gs_info = VsgApp.sPromoter;
        dataModel.third_channel_id = VsgApp.thirdChannelID;
        //统计数据
        String info = VsgJson.jsonToString(dataModel);
        VsgLog.debug("getDestroyParams=============: data" + info);
        //向服务请求数据
        List<VsgNameValuePair> data = new ArrayList<>();
        data.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
        data.add(new VsgBasicNameValuePair("timestamp", timestamp));
        data.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(info)));
        return data;
    }

    /**
     * Start-up report with the fullest payload: device identifiers, Android Build values, pixel
     * and random ids, and promotion data.
     */
    public static List<VsgNameValuePair> getStartedParams() {
        List<VsgNameValuePair> data = new ArrayList<>();
        String timestamp = Long.toString(VsgUtil.getTimeStamp());
        VsgTimeReport dataModel = new VsgTimeReport();
        dataModel.gameid = VsgApp.gameID;
        dataModel.mac = VsgApp.mac;
        dataModel.serial = VsgApp.serial;
        dataModel.ip = VsgApp.ip;
        dataModel.uuid = VsgApp.uuid;
        dataModel.imei = VsgApp.imei;
        dataModel.imsi = VsgApp.imsi;
        dataModel.timestamp = timestamp;
        // The getter falls back to "lost" when media was never set, so this field is never null,
        // unlike the raw sChannel used elsewhere.
        dataModel.promotion_data = VsgApp.getMedia();
        dataModel.vsg_sdk_gs_info = VsgApp.getPromoter();
        dataModel.third_channel_id = VsgApp.thirdChannelID;
        dataModel.oaid = VsgApp.oaid;
        dataModel.vaid = VsgApp.vaid;
        dataModel.aaid = VsgApp.aaid;
        // Read from android.os.Build at call time rather than cached in VsgApp.
        dataModel.device_version = Build.VERSION.RELEASE;
        dataModel.device_manufacturer = Build.MANUFACTURER;
        dataModel.device_model = Build.MODEL;
        dataModel.pixel = VsgApp.pixel;
        dataModel.random_uuid = VsgApp.random_uuid;
        String info = VsgJson.jsonToString(dataModel);
        // Written straight to the Android log at error level under the tag media, outside VsgLog.
        Log.e("media", "promotion_data:" + VsgApp.getMedia() + "   vsg_sdk_gs_info:" + VsgApp.getPromoter());
        VsgLog.debug("getStartedParams=============: data" + info);
        data.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
        data.add(new VsgBasicNameValuePair("timestamp", timestamp));
        data.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(info)));
        return data;
    }

    /**
     * Reports hot-update progress. The status is turned into text by concatenation, so 2 becomes
     * "2".
     */
    public static List<VsgNameValuePair> getHotfixParams(int status) {
        String timestamp = Long.toString(VsgUtil.getTimeStamp());
        VsgHotFixModel dataModel = new VsgHotFixModel();
        dataModel.gameid = VsgApp.gameID;
        dataModel.mac = VsgApp.mac;
        dataModel.uuid = VsgApp.uuid;
        dataModel.media = "";
        // now_version is this SDK's built-in version and version is the update target from VsgApp,
        // so the report carries both the current and the target version.
        dataModel.now_version = VsgConf.SDK_VERSION;
        dataModel.version = VsgApp.SDK_UPDATE_VERSION;
        dataModel.status = status + "";
        // Links the report to the update plan id held in VsgApp.SDK_UPDATE_ID.
        dataModel.renewal_plan_id = VsgApp.SDK_UPDATE_ID;
        String info = VsgJson.jsonToString(dataModel);
        List<VsgNameValuePair> data = new ArrayList<>();
        data.add(new VsgBasicNameValuePair("appID", VsgApp.appID));
        data.add(new VsgBasicNameValuePair("timestamp", timestamp));
        data.add(new VsgBasicNameValuePair("data", VsgRsa.encryptByPublic(info)));
        return data;
    }
}
