/*
 * Runs as one eagerly built instance. DCApplication calls onAppCreate to load the properties, the
 * game calls init with its activity and listener, and channel plugins report back through
 * onResult, onLoginResult, onLogout and onSwitchAccount. A channel login goes to AuthTask on a
 * pool thread and returns in onAuthResult, which stores the token that the Fcm-status and
 * tip-template getters read. Lifecycle calls from the game reach every registered callback in
 * registration order; on pause and destroy, UserManager is told after the callbacks.
 */
package com.dc.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dc.sdk.base.IActivityCallback;
import com.dc.sdk.core.AnalyticsManager;
import com.dc.sdk.core.SdkState;
import com.dc.sdk.platform.DCInitListener;
import com.dc.sdk.plugin.DownloadManager2;
import com.dc.sdk.plugin.IdCardManager;
import com.dc.sdk.plugin.PayManager;
import com.dc.sdk.plugin.UserManager;
import com.dc.sdk.utils.LogUtils;
import com.dc.sdk.verify.DCToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The channel framework's hub: holds the shipped config, the current activity and login token,
 * starts the plugin managers, hands activity events to the registered callbacks and turns channel
 * results (onResult codes) into DCInitListener calls.
 */
public class DCSDK {
    public static final String CONFIG_FILE = "dcsdk_config.properties";
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final DCSDK instance = new DCSDK();

    private Application application;
    private Activity context;
    /**
     * Starts with empty properties, so config getters called before onAppCreate return null, 0 or
     * false instead of throwing.
     */
    private SDKParams sdkParams = new SDKParams(new Properties());
    private DCInitListener listener;
    private DCToken uToken;
    /**
     * Registration order is relay order, and duplicates are kept: a callback added twice gets each
     * event twice.
     */
    private final List<IActivityCallback> activityCallbacks = new ArrayList<>();
    /**
     * Bound to the main looper when the instance is built, so posts from any thread run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Channel extra info from the last channel login; PayManager puts it on each order. */
    public String exInfo;
    BillPointCallback billPointCallback;

    /** Told the bill point PayBillPointTask fetched from the DC server. */
    public interface BillPointCallback {
        void onBillPointFetched(String billPoint);
    }

    public static DCSDK getInstance() {
        return instance;
    }

    /**
     * Called by DCApplication: reads the shipped config from the assets.
     */
    public void onAppCreate(Application app) {
        this.application = app;
        Properties props = new Properties();
        // try-with-resources closes the asset stream. The explicit UTF-8 reader lets non-ASCII
        // values load intact; Properties.load on a raw stream would read ISO-8859-1.
        try (InputStreamReader reader = new InputStreamReader(app.getAssets().open(CONFIG_FILE), "UTF-8")) {
            props.load(reader);
        } catch (Exception e) {
            // A missing or unreadable file is only logged. Every key the file did not supply reads
            // as null later.
            LogUtils.e("DCSDK", "config " + CONFIG_FILE + " not read: " + e);
        }
        this.sdkParams = new SDKParams(props);
    }

    /**
     * Starts the channel on the game's activity: the plugin managers (user and pay with their mock
     * fallbacks), the device report, and onCreate for callbacks registered before an activity
     * existed.
     */
    public void init(Activity activity, DCInitListener listener) {
        this.context = activity;
        this.listener = listener;
        // Covers a game whose Application never called onAppCreate.
        if (application == null) {
            application = activity.getApplication();
        }
        // Iterates over a copy, so a callback that registers another during this loop cannot cause
        // a ConcurrentModificationException.
        for (IActivityCallback callback : new ArrayList<>(activityCallbacks)) {
            runOnMainThread(new LoginCallback(this, callback));
        }
        // Runs only when DC_ANALYTICS is exactly "true".
        if (isUseDCAnalytics()) {
            AnalyticsManager.getInstance().reportDevice(application);
        }
        // The listener is stored before these managers start, so a result raised during their init
        // can already reach it.
        IdCardManager.getInstance().init();
        DownloadManager2.getInstance().init();
        UserManager.getInstance().init();
        PayManager.getInstance().init();
    }

    /**
     * A callback registered once an activity exists gets its onCreate at once.
     */
    public void setActivityCallback(IActivityCallback callback) {
        activityCallbacks.add(callback);
        // context is non-null only after init, so earlier registrations wait for init to deliver
        // their onCreate.
        if (context != null) {
            runOnMainThread(new LoginCallback(this, callback));
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Channel results: 1/2 init, 5/6 login failed/cancelled, 10/11/33/34 pay, 36 exit.
     */
    public void onResult(int code, String msg) {
        LogUtils.d("DCSDK", "onResult code:" + code + ";msg:" + msg);
        // isInit is set before the listener check, so a successful init is recorded even with no
        // listener.
        if (code == 1) {
            SdkState.getInstance().isInit = true;
        }
        if (listener == null) {
            return;
        }
        // Codes outside these cases are only logged. Login success, code 4, reaches the listener
        // only through onAuthResult.
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, msg);
                break;
            case 5:
            case 6:
                // Failure (5) and cancel (6) carry no token.
                listener.onLoginResult(code, null);
                break;
            case 10:
            case 11:
            case 33:
            case 34:
                listener.onPayResult(code, msg);
                break;
            case 36:
                listener.exitSuc();
                break;
        }
    }

    /**
     * A channel login: checked against the DC server by AuthTask, which ends in onAuthResult.
     */
    public void onLoginResult(UserParams params) {
        // exInfo is kept even if verification later fails.
        this.exInfo = params.getExInfo();
        // THREAD_POOL_EXECUTOR lets the check run alongside other AsyncTasks instead of queuing
        // behind them.
        new AuthTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public void onAuthResult(DCToken token) {
        // A null token means verification failed. It becomes onResult(5, ...), so the listener
        // gets onLoginResult(5, null).
        if (token == null) {
            onResult(5, "登录验证失败");
            return;
        }
        this.uToken = token;
        if (listener != null) {
            listener.onLoginResult(4, token);
        }
    }

    public void onLogout() {
        // With the token cleared, getUserFcmStatusInfo and getTipTemplateMap return null until the
        // next login.
        this.uToken = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onSwitchAccount() {
        this.uToken = null;
        if (listener != null) {
            listener.onSwitchAccount(null);
        }
    }

    /**
     * For pay plugins that charge by a DC bill point: fetches it, then tells the callback.
     */
    public void requestBillPoint(PayParams params, BillPointCallback callback) {
        // One field holds the callback, so a second request made before the first returns replaces
        // the first callback.
        this.billPointCallback = callback;
        new PayBillPointTask(this, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public DCToken getUToken() {
        return uToken;
    }

    public UserFcmStatusInfo getUserFcmStatusInfo() {
        return uToken == null ? null : uToken.getUserFcmStatusInfo();
    }

    public Map<String, TipTemplate> getTipTemplateMap() {
        return uToken == null ? null : uToken.getTipTemplateMap();
    }

    public String getAppKey() {
        return sdkParams.getString("DC_APPKEY");
    }

    public int getAppID() {
        return configInt("DC_APPID");
    }

    public int getCurrChannel() {
        return configInt("DC_CHANNEL");
    }

    public int getSubChannel() {
        return configInt("DC_SUB_CHANNEL");
    }

    public int getCurrSdkId() {
        return configInt("DC_SDKID");
    }

    public int getCurrSdkIdToGame() {
        return configInt("DC_SDKID");
    }

    public boolean isGetOrder() {
        // The match is exact: "TRUE" or "true " both give false.
        return "true".equals(sdkParams.getString("DC_GET_ORDER"));
    }

    public boolean isUseDCAnalytics() {
        return "true".equals(sdkParams.getString("DC_ANALYTICS"));
    }

    private int configInt(String key) {
        String value = sdkParams.getString(key);
        // For example, "  1024 " trims to 1024, and an absent or empty value gives 0. Non-numeric
        // text throws NumberFormatException to the caller.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    public void onStart() {
        // Loops over the live list, so a callback must not register another from inside an event.
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
        // UserManager is paused after every callback has seen the event.
        UserManager.getInstance().pause();
    }

    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
        // UserManager is destroyed only after every callback has run its onDestroy.
        UserManager.getInstance().destroy();
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
