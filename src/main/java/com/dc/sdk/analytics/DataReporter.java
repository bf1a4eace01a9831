/*
 * Builds device and player records for the SDK's reporting server and posts them as JSON over
 * HTTP, logging each result. A shared DataReporter from getInstance holds one flag,
 * deviceSubmitted, which submitDeviceInfo sets from the server's reply. The two buildDevice
 * overloads assemble a DCDevice from DCSDK settings, build properties and GUtils lookups, and that
 * device is what submitDeviceInfo takes and serialises by reflection. submitUserInfo copies a
 * UserExtraData into a MintUserData, signs it with an MD5 over its parameters and the app key, and
 * posts it.
 */
package com.dc.sdk.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dc.sdk.DCSDK;
import com.dc.sdk.MintUserData;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.ProgressDialogs;
import com.dc.sdk.plugin.DownloadManager2;
import com.dc.sdk.util.CodecUtil;
import com.dc.sdk.util.HttpUtil;
import com.dc.sdk.utils.GUtils;
import com.dc.sdk.utils.LogUtils;
import com.dc.sdk.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class DataReporter {

    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    private static DataReporter INSTANCE;
    /**
     * True only after the last device submission got code 200 with no data payload. It goes back
     * to false on any other code, on a data payload and on exceptions, and is left unchanged when
     * the response is empty.
     */
    public boolean deviceSubmitted = false;


    private DataReporter() {

    }

    public static DataReporter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataReporter();
        }
        return INSTANCE;
    }

    /**
     * Java picks this overload over the Context one whenever the argument's static type is
     * Activity. It always reads the device ID and MAC, with no first-start rule. The subChannelId
     * argument is not used, because the sub-channel comes from DCSDK. Any exception is logged and
     * yields null, so callers must check the result.
     */
    public DCDevice buildDevice(Activity context, Integer sdkId, Integer appId, Integer channelId, Integer subChannelId) {
        try {
            DCDevice device = new DCDevice();
            device.setSdkId(sdkId);
            device.setAppId(appId);
            device.setChannelId(channelId);
            device.setSubChannelId(DCSDK.getInstance().getSubChannel());

            device.setDeviceId(GUtils.getDeviceID(context));
            device.setDeviceMac(GUtils.getMacAddress(context));
            device.setDeviceModel(Build.MODEL);
            device.setDeviceOs(1);
            device.setDeviceFactory(Build.BRAND);
            // The release is appended with no separator, so release 10 gives "android10".
            device.setOsVersion("android" + Build.VERSION.RELEASE);
            device.setDeviceDpi(GUtils.getScreenDpi(context));
            device.setVersionNo(GUtils.getVersionNo(context));
            // -1 from these lookups means no value, so the field is left unset on the device
            // rather than sent as -1.
            int dcChannelId = ProgressDialogs.getDcChannelId(context);
            int dcProductId = ProgressDialogs.getDcProductId(context);
            LogUtils.e("DCSDK", "dcChannelId:" + dcChannelId + "-----dcProductId:" + dcProductId);
            LogUtils.e("dcChannelId:" + dcChannelId + "-----dcProductId:" + dcProductId);
            if (dcChannelId != -1) {
                device.setDcChannelId(dcChannelId);
            }
            if (dcProductId != -1) {
                device.setDcProductId(dcProductId);
            }

            return device;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("DCSDK", e.getMessage());
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * Sets the same fields as the Activity overload, except that the screen DPI is read without
     * the context and a stored isFirstStart flag decides whether identifiers are read.
     */
    public DCDevice buildDevice(Context context, Integer sdkId, Integer appId, Integer channelId, Integer subChannelId) {
        try {
            DCDevice device = new DCDevice();
            device.setSdkId(sdkId);
            device.setAppId(appId);
            device.setChannelId(channelId);
            device.setSubChannelId(DCSDK.getInstance().getSubChannel());

            // on the very first start no device identifiers are sent
            if (SPUtils.getBoolean(context, "isFirstStart", true)) {
                device.setDeviceId("");
                device.setDeviceMac("");
                // Clearing the flag here means only the call that finds it true or absent sends
                // blank IDs; later calls read the real device ID and MAC.
                SPUtils.putBoolean(context, "isFirstStart", false);
            } else {
                device.setDeviceId(GUtils.getDeviceID(context));
                device.setDeviceMac(GUtils.getMacAddress(context));
            }

            device.setDeviceModel(Build.MODEL);
            device.setDeviceOs(1);
            device.setDeviceFactory(Build.BRAND);
            device.setOsVersion("android" + Build.VERSION.RELEASE);
            device.setDeviceDpi(GUtils.getScreenDpi());
            device.setVersionNo(GUtils.getVersionNo(context));
            int dcChannelId = ProgressDialogs.getDcChannelId(context);
            int dcProductId = ProgressDialogs.getDcProductId(context);
            LogUtils.e("DCSDK", "dcChannelId:" + dcChannelId + "-----dcProductId:" + dcProductId);
            LogUtils.e("dcChannelId:" + dcChannelId + "-----dcProductId:" + dcProductId);
            if (dcChannelId != -1) {
                device.setDcChannelId(dcChannelId);
            }
            if (dcProductId != -1) {
                device.setDcProductId(dcProductId);
            }
            return device;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("DCSDK", e.getMessage());
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * Takes the app, SDK, channel and sub-channel IDs from DCSDK and the rest from the given
     * UserExtraData, signs the record and posts it to service_url as JSON. Every failure,
     * including a bad response or a missing "code" key, ends in the catch and is only logged;
     * nothing is returned or retried.
     */
    public void submitUserInfo(Activity activity, String service_url, UserExtraData data) {
        try {

            MintUserData userData;

            userData = new MintUserData();
            userData.setAppId(DCSDK.getInstance().getAppID());
            userData.setSdkId(DCSDK.getInstance().getCurrSdkIdToGame());
            userData.setChannelId(DCSDK.getInstance().getCurrChannel());
            userData.setSubChannelId(DCSDK.getInstance().getSubChannel());
            userData.setDeviceId(GUtils.getDeviceID(activity));
            userData.setGameCoin(data.getGameCoins());
            userData.setOpType(data.getDataType());
            try {
                // A VIP value that does not parse falls back to 0; for example "v3" throws
                // NumberFormatException and sets 0.
                userData.setVipLevel(Integer.valueOf(data.getVip()));
            } catch (Exception e) {
                userData.setVipLevel(0);
            }
            userData.setOsType(data.getOs_type());
            userData.setUserName(data.getUserName());
            // Concatenating with an empty string makes a String, and a null becomes the text
            // "null" rather than null.
            userData.setUserId(data.getUserId() + "");
            userData.setRoleName(data.getRoleName());
            userData.setRoleId(data.getRoleID());
            try {
                // Role level falls back to 1, not 0, when it does not parse.
                userData.setRoleLevel(Integer.valueOf(data.getRoleLevel()));
            } catch (Exception e) {
                userData.setRoleLevel(1);
            }
            userData.setServerId(data.getServerID() + "");
            userData.setServerName(data.getServerName());
            userData.setPartyId(data.getPartyID());
            userData.setPartyMasterId(data.getPartyMasterID());
            userData.setPartyMasterName(data.getPartyMasterName());
            userData.setPartyName(data.getPartyName());

            userData.setPayAmount(data.getPayAmount());
            userData.setPower(data.getPower() + "");
            userData.setProfessionId(data.getProfessionID() + "");
            userData.setProfessionName(data.getProfessionName());

            Map<String, String> parameters = new HashMap<String, String>();

            Field[] fields = userData.getClass().getDeclaredFields();

            for (Field f : fields) {
                f.setAccessible(true);
                parameters.put(f.getName(), String.valueOf(f.get(userData)));
            }

            parameters = CodecUtil.objectToStringMap(userData);

            CodecUtil.removeNullValues(parameters);

            // signature over the joined parameters followed by the app key
            String sig = CodecUtil.md5(CodecUtil.buildQueryString(parameters, true, false) + DCSDK.getInstance().getAppKey());

            // The signature is computed before the sign is set, so the signed map was taken before
            // the sign existed. The posted JSON is rebuilt below and does include it.
            userData.setSign(sig);

            LogUtils.d("DCSDK", "url = " + service_url + "The device is " + userData.toString());
            LogUtils.e("url = " + service_url + "The device is " + userData.toString());
            String response = HttpUtil.postJson(service_url, userData != null ? new JSONObject(CodecUtil.objectToStringMap(userData)).toString() : "");
            LogUtils.d("DCSDK", "url = " + service_url + " The result is " + response + "The device is " + userData.toString());
            LogUtils.e("url = " + service_url + " The result is " + response + "The device is " + userData.toString());
            // An empty or blank response logs nothing further. Any code other than 200 is logged
            // together with that code.
            if (response != null && response.trim().length() > 0) {
                int code = new JSONObject(response).getInt("code");
                if (code != 200) {
                    String result = "submit user info failed. the state is " + code;
                    LogUtils.d("DCSDK", result);
                    LogUtils.e(result);
                } else {
                    String result = "submit user info success";
                    LogUtils.d("DCSDK", result);
                    LogUtils.e(result);
                }
            }
        } catch (Exception e) {
            LogUtils.e("DCSDK", "submit user info failed.\n" + e.getMessage());
            LogUtils.e("submit user info failed.\n" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Posts every declared field of the device as JSON, keyed by field name. The method argument
     * is not used. A 200 reply with a non-empty "data" value is treated as a download instruction
     * rather than as a completed submission.
     */
    public void submitDeviceInfo(String service_url, String method, DCDevice device) {
        try {
            LogUtils.d("DCSDK", "begin submit device info to dcserver");
            LogUtils.e("begin submit device info to dcserver");
            Map<String, Object> parameters = new HashMap<String, Object>();
            // getDeclaredFields returns DCDevice's own fields, private ones included, but not
            // inherited ones. setAccessible lets them be read, so the field names become the JSON
            // keys.
            Field[] fields = device.getClass().getDeclaredFields();

            for (Field f : fields) {
                f.setAccessible(true);
                parameters.put(f.getName(), f.get(device));
            }

            String response = HttpUtil.postJson(service_url, device != null ? new JSONObject(parameters).toString() : "");
            LogUtils.d("DCSDK", "The device is " + device.toString() + " The result is " + response);
            LogUtils.e("The device is " + device.toString() + " The result is " + response);
            if (response != null && response.trim().length() > 0) {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code != 200) {
                    deviceSubmitted = false;
                    String result = "submit device info failed. the state is " + code;
                    LogUtils.d("DCSDK", result);
                    LogUtils.e(result);
                } else {
                    deviceSubmitted = true;
                    LogUtils.d("DCSDK", "submit device info success");
                    LogUtils.e("submit device info success");
                    String dataStr = "";
                    // A missing or JSON-null "data" leaves dataStr empty, which counts as a plain
                    // success.
                    if (!json.isNull("data")) {
                        dataStr = json.getString("data");
                    }
                    if (!TextUtils.isEmpty(dataStr)) {
                        // With a payload the submission is not counted as done, so deviceSubmitted
                        // goes back to false.
                        deviceSubmitted = false;
                        JSONObject dataJson = new JSONObject(dataStr);
                        String url = "";
                        if (!dataJson.isNull("url")) {
                            url = dataJson.getString("url");
                        }
                        // url defaults to "" and status to 0 when they are absent. Only status 1
                        // passes true as the third download argument; status 2, for example,
                        // passes false.
                        int status = 0;
                        if (!dataJson.isNull("status")) {
                            status = dataJson.getInt("status");
                        }
                        LogUtils.d("DCSDK", "downloadUrl:" + url + "-------status:" + status);
                        LogUtils.e("downloadUrl:" + url + "-------status:" + status);
                        DownloadManager2.getInstance().download(url, true, status == 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceSubmitted = false;
            LogUtils.e("DCSDK", "submit device info failed.\n" + e.getMessage());
            LogUtils.e("submit device info failed.\n" + e.getMessage());
        }
    }
}
