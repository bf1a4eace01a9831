/*
 * Queues SDK run events (init, pause, resume, destroy, achievement, pay, pop-button, notice) as
 * JSON strings and uploads them to the server one at a time, keeping unsent entries in a file so
 * they survive restarts. Callers use the static report methods on a lazily created single
 * instance. Until VsgApp.SDK_APP_MONITOR_ID is set, events are held in three parallel lists. After
 * that, each report first turns the held events into JSON, then appends its own event, saves the
 * queue and calls start(). run() sends the head entry, waits for the callback, and removes the
 * entry only when the server answers with result 0.
 */
package app.vsg3.com.vsgsdk.service;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;
import app.vsg3.com.vsgsdk.service.help.BasicNameValuePair;
import app.vsg3.com.vsgsdk.service.help.Constant;
import app.vsg3.com.vsgsdk.service.help.FileOperateThread;
import app.vsg3.com.vsgsdk.service.help.NameValuePair;
import app.vsg3.com.vsgsdk.service.help.SingleThread;
import app.vsg3.com.vsgsdk.service.help.VsgDataChangeUtil;
import app.vsg3.com.vsgsdk.service.help.VsgOSUtils;
import app.vsg3.com.vsgsdk.util.VsgLog;
import app.vsg3.com.vsgsdk.util.VsgRsa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行监控相关数据上报服务
 *  */

public class VsgSdkAppMonitorReportService extends SingleThread {
    /**
     * Set true before each POST and cleared by either callback; run() polls it to wait for the
     * answer, and volatile lets the callback's write reach the polling loop.
     */
    private static volatile boolean isOperate = false;  // 是否正在运行后台任务
    private static VsgSdkAppMonitorReportService instance;  // 这个类的单例
    private String payData = "";  // 支付相关信息
    /**
     * FIFO of JSON strings; index 0 is always the next to send, and each change is written back to
     * the file so the file mirrors what is still unsent.
     */
    private List<String> opDataList = new ArrayList<>();  // 准备提交的数据
    /**
     * These three lists stay aligned by index: report() adds one item to each, and the drain
     * removes index 0 from each together, so entry i of all three describes one event.
     */
    private List<OpType> opListBeforeInit = new ArrayList<>();  // 在初始化之前的动作列表。
    private List<VsgAchievementModel> dataListBeforeInit = new ArrayList<>();  // 这些动作的数据
    private List<Boolean> payResultListBeforeInit = new ArrayList<>();  // 这些动作的支付结果
    /**
     * Ends the run() loop at the first rejected or failed send, leaving that entry at the head to
     * be retried by a later run().
     */
    private volatile boolean sendFailed = false;  // 这次上报失败，等下次上报再发

    /**
     * The ordinal of each constant is sent as the "type" value, e.g. INIT is 1, ACHIEVEMENT 5 and
     * PAY 6, so reordering or inserting constants changes the codes the server receives.
     */
    public enum OpType {
        NOTHING,
        INIT,
        PAUSE,
        RESUME,
        DESTROY,
        ACHIEVEMENT,
        PAY,
        POP_BUTTON,
        NOTICE
    }

    private VsgSdkAppMonitorReportService(){
        // 加载文件中没上传的运营数据
        opDataList = FileOperateThread.readFileToList(Constant.VSG_SDK_LF_FILE_APP_MONITOR_LOG);
        // readFileToList may give null, for example with no saved file, and every later add and
        // size check needs a list.
        opDataList = opDataList == null ? new ArrayList<String>() : opDataList;
    }

    // 检查、修改、保存上报数据。
    private void changeAndSaveData(OpType opType, VsgAchievementModel data, boolean payResult) {
        // Only the event is added here; the write below stores the whole queue, including any
        // entries drained just before.
        changeData(opType, data, payResult);
        synchronized (opDataList) {
            // The saver gets a copy taken under the lock, so later adds or removals on opDataList
            // do not change the list being written.
            FileOperateThread.saveAppMonitorLog(new ArrayList<>(opDataList));
        }
    }

    // 修改要上报的数据
    private void changeData(OpType opType, VsgAchievementModel data, boolean payResult) {
        // Three cases add nothing: NOTHING, ACHIEVEMENT with null data, and PAY while payData is
        // empty. In those cases the event is dropped without any notice.
        String thisData = "";
        switch (opType) {
            case NOTHING:
                return;
            case INIT:
                thisData = new AppMonitor_init(opType.ordinal()).toString();
                break;
            case PAUSE:
                thisData = new AppMonitor(opType.ordinal()).toString();
                break;
            case RESUME:
                thisData = new AppMonitor(opType.ordinal()).toString();
                break;
            case DESTROY:
                thisData = new AppMonitor(opType.ordinal()).toString();
                break;
            case ACHIEVEMENT:
                if (data == null) {
                    return;
                }

                thisData = new AppMonitor_achievement(opType.ordinal(), data).toString();
                break;
            case PAY:
                // payData is only set through setPayData, so a pay result reported before that
                // call is discarded.
                if (TextUtils.isEmpty(payData)) {
                    return;
                }

                thisData = new AppMonitor_pay(opType.ordinal(), payData, payResult).toString();
                break;
            case POP_BUTTON:
                thisData = new AppMonitor(opType.ordinal()).toString();
                break;
            case NOTICE:
                thisData = new AppMonitor(opType.ordinal()).toString();
                break;
        }
        // Same lock as the save and the remove in run(), so adds from report threads do not
        // interleave with the upload's removal and save.
        synchronized (opDataList) {
            opDataList.add(thisData);
        }
    }

    /**
     * Checks by reflection that this platform's Build class declares the field. Reading a field
     * that a given platform version lacks would fail at link time, so the callers fall back to a
     * default instead; a miss only prints a stack trace.
     */
    private boolean hasFieldOfBuild(String fildName) {
        try {
            Build.class.getDeclaredField(fildName);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same existence check as hasFieldOfBuild, but against Build.VERSION.
     */
    private boolean hasFieldOfBuild_Version(String fildName) {
        try {
            Build.VERSION.class.getDeclaredField(fildName);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    private static void initThis() {
        if (instance == null) {
            synchronized (VsgSdkAppMonitorReportService.class) {
                if (instance == null) {
                    instance = new VsgSdkAppMonitorReportService();
                }
            }
        }
    }

    public static void report() {
        // Uses NOTHING, which queues no entry, but still drains held events and calls start(), so
        // it acts as a flush once the run ID exists.
        report(OpType.NOTHING, null, false);
    }

    public static void report(OpType opType) {
        report(opType, null, false);
    }

    public static void report(OpType opType, VsgAchievementModel achieveData, boolean payResult) {
        initThis();
        // No run ID yet, so the event is only remembered and nothing is built, saved or sent.
        if (TextUtils.isEmpty(VsgApp.SDK_APP_MONITOR_ID)) {
            // 没有拿到服务器中运行记录的ID，说明还没有到启动初始化的时候。还是问题记住这些事干了什么。
            // 虽然也可能由于网络等原因，服务器没有返回相关值，这里也没有删除这些记录。
            instance.opListBeforeInit.add(opType);
            instance.dataListBeforeInit.add(achieveData);
            instance.payResultListBeforeInit.add(payResult);
        } else {
            // Held events are built now, so their client_time and run_code are those of this
            // moment, not of the original call. changeData does not save; the changeAndSaveData
            // call below saves everything once.
            while (instance.opListBeforeInit.size() > 0) {
                instance.changeData(instance.opListBeforeInit.remove(0), instance.dataListBeforeInit.remove(0), instance.payResultListBeforeInit.remove(0));
            }
            instance.changeAndSaveData(opType, achieveData, payResult);
            // Called on every report made after the run ID exists, even when nothing new was
            // queued, so any pending file entries are also attempted.
            instance.start();
        }
    }

    public static void reportAchievement(VsgAchievementModel data) {
        report(OpType.ACHIEVEMENT, data, false);
    }

    public static void reportPay(boolean payResult) {
        report(OpType.PAY, null, payResult);
    }

    /**
     * The value stays until replaced, and each later PAY report builds its entry from this same
     * order data.
     */
    public static void setPayData(String data) {
        initThis();
        instance.payData = data;
    }

    @Override
    public void run() {
        // Cleared at the start so a failure from an earlier run does not stop this one.
        sendFailed = false;
        while (opDataList.size() > 0 && !sendFailed) {
            isOperate = true;
            List<NameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("appID", VsgApp.appID));
            paramsList.add(new BasicNameValuePair("timestamp", VsgDataChangeUtil.getSecondTimeStampStr()));
            // The head entry is only read here; it is removed in onSuccess after the server
            // accepts it, so a failed send leaves it queued.
            String reportData = VsgRsa.encryptByPublic(opDataList.get(0));
            paramsList.add(new BasicNameValuePair("data", reportData));

            // isOperate was already set true above, so even a callback that runs before the wait
            // loop below leaves isOperate false and the loop exits at once.
            VsgHttp.sendPOST("http://passport.sdk.example/api/sdk_action/add", paramsList, new VsgSDKCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        JSONObject contentObject = new JSONObject(result.getString("content"));
                        VsgLog.debug("VsgSdkAppMonitorReportService", "=========== " + contentObject.toString());
                        // Only result 0 counts as delivered. For example, result 1 sets
                        // sendFailed, the loop ends, and the entry stays first in the file.
                        if (contentObject.getInt("result") == 0) {
                            synchronized (opDataList) {
                                opDataList.remove(0);
                                FileOperateThread.saveAppMonitorLog(new ArrayList<>(opDataList));
                            }
                        } else {
                            // A rejected entry blocks the queue: the next run() sends the same
                            // head entry again before any later one.
                            sendFailed = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendFailed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailed = true;
                    }
                    isOperate = false;
                }

                @Override
                public void onFailure(JSONObject result) {
                    sendFailed = true;
                    isOperate = false;
                }
            });
            // Polls once a second until a callback clears isOperate; an interrupt is ignored and
            // polling continues.
            while (isOperate) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }




    // 数据上报的格式 及 格式转 String方法。；
    private class AppMonitor {
        /**
         * Each field is filled once in the constructor, so an entry records the user and time from
         * when it was built.
         */
        public String run_code = "";
        public long client_time = 0;
        public int type = 0;
        public String uid = "";
        public String openuid = "";
        public String username = "";

        /**
         * Null user fields from VsgApp become "" so the JSON below never holds the text null for
         * them.
         */
        public AppMonitor(int type) {
            run_code = VsgApp.SDK_APP_MONITOR_ID;
            client_time = System.currentTimeMillis();
            username = VsgApp.userName == null ? "" : VsgApp.userName;
            this.type = type;
            uid = VsgApp.userUID == null ? "" : VsgApp.userUID;
            openuid = VsgApp.openUID == null ? "" : VsgApp.openUID;
        }

        @Override
        public String toString() {
            String result = "";
            // The JSON is built by hand. Only username goes through JSONObject.quote, which
            // escapes and wraps it; the other values are placed raw inside quotes, so numbers
            // arrive as strings, e.g. type 3 gives "type":"3".
            result += "{"
                    + "\"run_code\":\"" +  run_code + "\","
                    + "\"client_time\":\"" + client_time + "\","
                    + "\"type\":\"" + type + "\","
                    + "\"uid\":\"" + uid + "\","
                    + "\"openuid\":\"" + openuid + "\", "
                    + "\"username\":" + JSONObject.quote(username)
                    + "}";

            return result;
        }
    }
    /**
     * Entry for INIT: adds the device identifiers held in VsgApp plus the Build and Build.VERSION
     * values to the common fields.
     */
    private class AppMonitor_init extends AppMonitor {
        public String os_version = "";
        public String uuid = "";
        public String mac = "";
        public String androidID = "";
        public String ip = "";
        public String serial = "";
        public String imei = "";
        public String imsi = "";

        /** Either a changelist number, or a label like "M4-rc20". */
        public String ID = "";

        /** A build ID string meant for displaying to the user */
        public String DISPLAY = "";

        /** The name of the overall product. */
        public String PRODUCT = "";

        /** The name of the industrial design. */
        public String DEVICE = "";

        /** The name of the underlying board, like "goldfish". */
        public String BOARD = "";

        /** The name of the instruction set (CPU type + ABI convention) of native code. */
        public String CPU_ABI = "";

        /** The name of the second instruction set (CPU type + ABI convention) of native code. */
        public String CPU_ABI2 = "";

        /** The manufacturer of the product/hardware. */
        public String MANUFACTURER = "";

        /** The consumer-visible brand with which the product/hardware will be associated, if any. */
        public String BRAND = "";

        /** The end-user-visible name for the end product. */
        public String MODEL = "";

        /** The system bootloader version number. */
        public String BOOTLOADER = "";

        public String RADIO = "";

        /** The name of the hardware (from the kernel command line or /proc). */
        public String HARDWARE = "";

        /** A hardware serial number, if available etc**/
        public String SERIAL = "";

        public String TYPE = "";

        /** Comma-separated tags describing the build, like "unsigned,debug". */
        public String TAGS = "";

        public String FINGERPRINT = "";

        public int SDK_INT;

        public long TIME;

        public String USER = "";
        public String HOST = "";
        public String INCREMENTAL = "";
        public String RELEASE = "";
        public String BASE_OS = "";
        public String SECURITY_PATCH = "";
        public String SDK = "";
        public int PREVIEW_SDK_INT = -1;
        public String CODENAME = "";

        /**
         * os_version comes from VsgOSUtils; the identifiers come straight from VsgApp without the
         * null-to-empty mapping the base class uses.
         */
        public AppMonitor_init(int type) {
            super(type);
            os_version = VsgOSUtils.getSystemProperty();
            uuid = VsgApp.uuid;
            mac = VsgApp.mac;
            androidID = VsgApp.androidID;
            ip = VsgApp.ip;
            serial = VsgApp.serial;
            imei = VsgApp.imei;
            imsi = VsgApp.imsi;

            // Each Build value is read only after its field is found; a missing field leaves ""
            // for text, 0 for TIME and -1 for SDK_INT and PREVIEW_SDK_INT.
            ID = hasFieldOfBuild("ID") ? Build.ID : "";
            DISPLAY = hasFieldOfBuild("DISPLAY") ? Build.DISPLAY : "";
            PRODUCT = hasFieldOfBuild("PRODUCT") ? Build.PRODUCT : "";
            DEVICE = hasFieldOfBuild("DEVICE") ? Build.DEVICE : "";
            BOARD = hasFieldOfBuild("BOARD") ? Build.BOARD : "";
            CPU_ABI = hasFieldOfBuild("CPU_ABI") ? Build.CPU_ABI : "";
            CPU_ABI2 = hasFieldOfBuild("CPU_ABI2") ? Build.CPU_ABI2 : "";
            MANUFACTURER = hasFieldOfBuild("MANUFACTURER") ? Build.MANUFACTURER : "";
            BRAND = hasFieldOfBuild("BRAND") ? Build.BRAND : "";
            MODEL = hasFieldOfBuild("MODEL") ? Build.MODEL : "";
            BOOTLOADER = hasFieldOfBuild("BOOTLOADER") ? Build.BOOTLOADER : "";
            RADIO = hasFieldOfBuild("RADIO") ? Build.RADIO : "";
            HARDWARE = hasFieldOfBuild("HARDWARE") ? Build.HARDWARE : "";
            SERIAL = hasFieldOfBuild("SERIAL") ? Build.SERIAL : "";
            TYPE = hasFieldOfBuild("TYPE") ? Build.TYPE : "";
            TAGS = hasFieldOfBuild("TAGS") ? Build.TAGS : "";
            FINGERPRINT = hasFieldOfBuild("FINGERPRINT") ? Build.FINGERPRINT : "";
            TIME = hasFieldOfBuild("TIME") ? Build.TIME : 0;

            USER = hasFieldOfBuild("USER") ? Build.USER : "";
            HOST = hasFieldOfBuild("HOST") ? Build.HOST : "";
            INCREMENTAL = hasFieldOfBuild_Version("INCREMENTAL") ? Build.VERSION.INCREMENTAL : "";
            RELEASE = hasFieldOfBuild_Version("RELEASE") ? Build.VERSION.RELEASE : "";
            BASE_OS = hasFieldOfBuild_Version("BASE_OS") ? Build.VERSION.BASE_OS : "";
            SECURITY_PATCH = hasFieldOfBuild_Version("SECURITY_PATCH") ? Build.VERSION.SECURITY_PATCH : "";
            SDK = hasFieldOfBuild_Version("SDK") ? Build.VERSION.SDK : "";
            SDK_INT = hasFieldOfBuild_Version("SDK_INT") ? Build.VERSION.SDK_INT : -1;
            PREVIEW_SDK_INT = hasFieldOfBuild_Version("PREVIEW_SDK_INT") ? Build.VERSION.PREVIEW_SDK_INT : -1;
            CODENAME = hasFieldOfBuild_Version("CODENAME") ? Build.VERSION.CODENAME : "";
        }

        @Override
        public String toString() {
            String result = "";
            // Repeats the base fields and then adds every device value. Only username is escaped,
            // so any other value that contains a quote is written unchanged.
            result += "{"
                    + "\"run_code\":\"" +  run_code + "\","
                    + "\"client_time\":\"" + client_time + "\","
                    + "\"type\":\"" + type + "\","
                    + "\"uid\":\"" + uid + "\","
                    + "\"openuid\":\"" + openuid + "\","
                    + "\"username\":" + JSONObject.quote(username) + ","
                    + "\"os_version\":\"" + os_version + "\","
                    + "\"uuid\":\"" + uuid + "\","
                    + "\"mac\":\"" + mac + "\","
                    + "\"android_id\":\"" + androidID + "\","
                    + "\"ip\":\"" + ip + "\","
                    + "\"serial\":\"" + serial + "\","
                    + "\"imei\":\"" + imei + "\","
                    + "\"imsi\":\"" + imsi + "\","
                    + "\"build_id\":\"" + ID + "\","
                    + "\"build_display\":\"" + DISPLAY + "\","
                    + "\"build_product\":\"" + PRODUCT + "\","
                    + "\"build_device\":\"" + DEVICE + "\","
                    + "\"build_board\":\"" + BOARD + "\","
                    + "\"build_cpu_abi\":\"" + CPU_ABI + "\","
                    + "\"build_cpu_abi2\":\"" + CPU_ABI2 + "\","
                    + "\"build_manufacturer\":\"" + MANUFACTURER + "\","
                    + "\"build_brand\":\"" + BRAND + "\","
                    + "\"build_model\":\"" + MODEL + "\","
                    + "\"build_bootloader\":\"" + BOOTLOADER + "\","
                    + "\"build_radio\":\"" + RADIO + "\","
                    + "\"build_hardware\":\"" + HARDWARE + "\","
                    + "\"build_serial\":\"" + SERIAL + "\","
                    + "\"build_type\":\"" + TYPE + "\","
                    + "\"build_tags\":\"" + TAGS + "\","
                    + "\"build_fingerprint\":\"" + FINGERPRINT + "\","
                    + "\"build_time\":\"" + TIME + "\","

                    + "\"build_user\":\"" + USER + "\","
                    + "\"build_host\":\"" + HOST + "\","
                    + "\"build_version_incremental\":\"" + INCREMENTAL + "\","
                    + "\"build_version_release\":\"" + RELEASE + "\","
                    + "\"build_version_base_os\":\"" + BASE_OS + "\","
                    + "\"build_version_security_patch\":\"" + SECURITY_PATCH + "\","
                    + "\"build_version_sdk\":\"" + SDK + "\","
                    + "\"build_version_sdk_int\":\"" + SDK_INT + "\","
                    + "\"build_version_preview_sdk_int\":\"" + PREVIEW_SDK_INT + "\", "
                    + "\"build_version_codename\":\"" + CODENAME + "\""
                    + "}";

            return result;
        }
    }
    /**
     * Entry for ACHIEVEMENT, carrying the role name, server and level from the model.
     */
    private class AppMonitor_achievement extends AppMonitor {
        public String roleName = "";
        public String serverID = "0";
        public String serverName = "0";
        public int level = 0;

        /**
         * data is never null here, because changeData returns before building this entry when it
         * is.
         */
        public AppMonitor_achievement(int type, VsgAchievementModel data) {
            super(type);
            roleName = data.getRoleName();
            serverID = data.getServerID();
            serverName = data.getServerName();
            level = data.getLevel();
        }

        @Override
        public String toString() {
            String result = "";
            // The role name and server fields go through JSONObject.quote, and level is written as
            // a quoted number, e.g. level 12 gives "level":"12".
            result += "{"
                    + "\"run_code\":\"" +  run_code + "\","
                    + "\"client_time\":\"" + client_time + "\","
                    + "\"type\":\"" + type + "\","
                    + "\"uid\":\"" + uid + "\","
                    + "\"openuid\":\"" + openuid + "\","
                    + "\"username\":" + JSONObject.quote(username) + ","
                    + "\"role_name\":" + JSONObject.quote(roleName) + ","
                    + "\"server_id\":" + JSONObject.quote(serverID) + ","
                    + "\"server_name\":" + JSONObject.quote(serverName) + ", "
                    + "\"level\":\"" + level + "\""
                    + "}";

            return result;
        }
    }
    /**
     * Entry for PAY: the game trade number taken from the stored order JSON plus a 1/0 success
     * flag.
     */
    private class AppMonitor_pay extends AppMonitor {
        public String trade_no = "";
        public byte pay_state = 0;

        public AppMonitor_pay(int type, String orderData, boolean payResult) {
            super(type);
            try {
                JSONObject orderJson = new JSONObject(orderData);
                Bundle orderBundle = VsgDataChangeUtil.jsonToBundle(orderJson);
                // Bundle.getString returns null when game_trade_no is absent, and that null is
                // later written as the text null in toString.
                trade_no = orderBundle.getString("game_trade_no");
                // Set only after parsing succeeds, so bad order JSON leaves pay_state at 0 and
                // trade_no at "", even for a successful payment.
                pay_state = (byte) ((payResult) ? 1 : 0);
            } catch (Exception e) {

            }
        }

        @Override
        public String toString() {
            String result = "";
            // trade_no is placed unescaped, while pay_state becomes "1" or "0".
            result += "{"
                    + "\"run_code\":\"" +  run_code + "\","
                    + "\"client_time\":\"" + client_time + "\","
                    + "\"type\":\"" + type + "\","
                    + "\"uid\":\"" + uid + "\","
                    + "\"openuid\":\"" + openuid + "\","
                    + "\"username\":" + JSONObject.quote(username) + ","
                    + "\"trade_no\":\"" + trade_no + "\", "
                    + "\"pay_state\":\"" + pay_state + "\""
                    + "}";

            return result;
        }
    }
}
