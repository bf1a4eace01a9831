/*
 * Adapts the game-facing calls (init, login, pay, logout, exit, role reporting) onto the QuickSDK
 * library through one lazily created instance. initSDK stores the product settings and registers a
 * lifecycle adapter with DCSDK that forwards activity events to Sdk. It then asks for storage and
 * phone permissions, and init runs only once they are settled. The notifiers registered in init
 * turn QuickSDK outcomes into DCSDK.onResult codes, login results and logout or switch-account
 * events. Shared state covers the init and foreground flags, the pay counter, the role creation
 * time saved for later payments and the last real-name JSON.
 */
package com.dc.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dc.sdk.utils.SPUtils;
import com.dc.sdk.utils.ToastUtils;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK对外接口，初始化、登录、支付、登出等
 *
 */
public class Rx_QuickGameSDK {

    /**
     * Set on the first getInstance call and never replaced afterwards.
     */
    private static Rx_QuickGameSDK instance;

    /**
     * The product code and key are passed to Sdk.init in init, and the orientation is read in the
     * lifecycle onCreate. All three are set only by parseSDKParams.
     */
    private String quick_game_productCode;
    private String quick_game_productKey;
    private String quick_game_orientation;

    /**
     * 权限
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };
    /**
     * 实名认证信息
     */
    private String realUserInfo;
    /**
     * 角色创建时间
     */
    private String time;
    /**
     * 默认等级，每次支付自增
     */
    private int defaultLevel = 0;
    /**
     * 是否初始化完成
     */
    private boolean isInit = false;
    /**
     * 是否在前台
     */
    private boolean isResume = false;

    /**
     * Private, so instances come only from getInstance.
     */
    private Rx_QuickGameSDK() {
    }

    /**
     * 接口调用入口
     */
    public static Rx_QuickGameSDK getInstance() {
        // Created on first use and reused after that, so fields such as defaultLevel, time and isInit last
        // as long as the process.
        if (instance == null) {
            instance = new Rx_QuickGameSDK();
        }
        return instance;
    }

    /**
     * 解析sdkParams
     *
     * @param sdkParams
     */
    private void parseSDKParams(SDKParams sdkParams) {
        // Each value is looked up by its exact key name in the SDKParams; a missing key leaves the
        // matching field as whatever getString returns for it.
        quick_game_productCode = sdkParams.getString("quick_game_productCode");
        quick_game_productKey = sdkParams.getString("quick_game_productKey");
        quick_game_orientation = sdkParams.getString("quick_game_orientation");
    }

    /**
     * 初始化完整流程，包括权限申请
     *
     * @param sdkParams
     */
    public void initSDK(SDKParams sdkParams) {
        // 游戏参数配置
        parseSDKParams(sdkParams);
        // 初始化
        initSDK();
    }

    /**
     * SDK init
     */
    public void initSDK() {

        // The try covers only registering the adapter; if it throws, the trace is printed and the
        // permission request and init still go ahead.
        try {
            // Every callback in this adapter forwards to Sdk using DCSDK's current context as the
            // activity.
            DCSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Every activity result is passed through to Sdk whatever its request code.
                    Sdk.getInstance().onActivityResult(DCSDK.getInstance().getContext(), requestCode, resultCode, data);
                }

                @Override
                public void onPause() {

                    // Pause and resume are forwarded only after init has run and only when the
                    // state really changes, so two onPause calls in a row reach Sdk once; isResume
                    // records the last state forwarded.
                    if (isResume && isInit) {
                        isResume = false;
                        Sdk.getInstance().onPause(DCSDK.getInstance().getContext());
                    }
                }

                @Override
                public void onResume() {
                    // Resumes that arrive before init are dropped, not replayed later; the first
                    // one after init is forwarded.
                    if (!isResume && isInit) {
                        isResume = true;
                        Sdk.getInstance().onResume(DCSDK.getInstance().getContext());
                    }
                }


                @Override
                public void onNewIntent(Intent intent) {
                    Sdk.getInstance().onNewIntent(intent);
                }

                // Stop, destroy, restart, start and new intents are forwarded with no check, even
                // before init, unlike pause and resume.
                @Override
                public void onStop() {
                    Sdk.getInstance().onStop(DCSDK.getInstance().getContext());
                }

                @Override
                public void onDestroy() {
                    Sdk.getInstance().onDestroy(DCSDK.getInstance().getContext());
                }

                @Override
                public void onRestart() {
                    Sdk.getInstance().onRestart(DCSDK.getInstance().getContext());
                }

                @Override
                public void onCreate() {

                    // Saves the channel type from Extend through SPUtils under the "SDKID" key
                    // before the orientation is applied.
                    SPUtils.putInt(DCSDK.getInstance().getContext(), "SDKID", Extend.getInstance().getChannelType());
                    // Requires quick_game_orientation to be set by initSDK(SDKParams) before the
                    // activity's onCreate arrives. "0" selects landscape and any other value
                    // selects portrait.
                    if (quick_game_orientation.equals("0")) {
                        //代表横屏
                        QuickSDK.getInstance().setIsLandScape(true);
                    } else {
                        QuickSDK.getInstance().setIsLandScape(false);
                    }
                }

                @Override
                public void onStart() {
                    Sdk.getInstance().onStart(DCSDK.getInstance().getContext());
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    // Request code 1 is the one used by ActivityCompat.requestPermissions in
                    // initSDK and verifyStoragePermissions; any other code is ignored.
                    switch (requestCode) {
                        case 1:
                            // Each position is checked against the order of PERMISSIONS_STORAGE,
                            // and every listed permission must be granted. Any mismatch or denial
                            // returns without init, so the SDK stays uninitialised until a later
                            // full grant. For example, a two-entry result with both storage
                            // permissions granted calls init.
                            if (permissions.length == 3) {
                                if (permissions[0].equals("android.permission.READ_EXTERNAL_STORAGE")
                                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    if (permissions[1].equals("android.permission.WRITE_EXTERNAL_STORAGE")
                                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                                        if (permissions[2].equals("android.permission.READ_PHONE_STATE")
                                                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                                            init();
                                        } else {
                                            return;
                                        }

                                    } else {
                                        return;
                                    }

                                } else {
                                    return;
                                }

                            } else if (permissions.length == 2) {
                                if (permissions[0].equals("android.permission.READ_EXTERNAL_STORAGE")
                                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    if (permissions[1].equals("android.permission.WRITE_EXTERNAL_STORAGE")
                                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                                        init();
                                    } else {
                                        return;
                                    }

                                } else {
                                    return;
                                }

                            } else if (permissions.length == 1) {
                                if (permissions[0].equals("android.permission.READ_EXTERNAL_STORAGE")
                                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    init();
                                } else {
                                    return;
                                }

                            } else {
                                // A result with no entries, or with more than three, falls through
                                // to init without its grants being checked.
                                init();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Android6.0以上，动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("dcsdk", "begin granted:---------1");
            RxPermissions rxPermissions = new RxPermissions(DCSDK.getInstance().getContext());
            // RxPermissions emits a single true only when all three permissions are granted.
            rxPermissions.request(PERMISSIONS_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    Log.i("dcsdk", "begin granted:" + granted);
                    if (granted) {
                        Log.i("dcsdk", "begin granted:---------4");
                        init();
                    } else {
                        Log.i("dcsdk", "begin granted:---------3");
                        // On any denial the same three permissions are requested again with code
                        // 1. The answer then comes back through onRequestPermissionsResult above,
                        // which runs init if everything is granted.
                        ActivityCompat.requestPermissions(DCSDK.getInstance().getContext(),PERMISSIONS_STORAGE, 1);
                    }
                }
            });
        } else {
            // Before Android 6.0 permissions are granted at install time, so init runs at once.
            init();
        }

    }

    /**
     * 真正的初始化代码
     */
    private void init() {
        // isInit lets init run only once, though several paths can reach it (the Rx grant,
        // onRequestPermissionsResult and the pre-6.0 branch). It is set before the Sdk calls, so a
        // call made during them returns early.
        if (!isInit) {
            isInit = true;
            // Order matters here: Sdk.onCreate runs first, then the notifiers are registered, and
            // only then is Sdk.init called with the product code and key. This way the init
            // notifier is already in place when init starts.
            Sdk.getInstance().onCreate(DCSDK.getInstance().getContext());
            initQkNotifiers();
            Sdk.getInstance().init(DCSDK.getInstance().getContext(), quick_game_productCode, quick_game_productKey);
        }
    }


    /**
     * login接口
     */
    public void login() {
        // Login is posted to the main thread. Its outcome arrives later through the LoginNotifier
        // set in initQkNotifiers, not as a return value.
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                //调用登陆接口
                User.getInstance().login(DCSDK.getInstance().getContext());
            }
        });
    }

    /**
     * 支付接口
     *
     * @param params PayParams payParams = new PayParams();
     *               payParams.setProductName("testName");
     *               payParams.setProductDesc("testDesc");
     *               payParams.setProductId("1");
     *               payParams.setPrice(1);
     *               payParams.setCoinNum(1);
     *               payParams.setCoinName("testCoinName");
     *               payParams.setServerId("111");
     *               payParams.setServerName("testServerName");
     *               payParams.setRoleId("10124033");
     *               payParams.setRoleLevel("12");
     *               payParams.setRoleName("testRoleName");
     *               payParams.setVip("1");
     *               payParams.setOrderID(String.valueOf(System.currentTimeMillis()));
     *               payParams.setExtension("testExtension");
     */
    public void pay(PayParams params) {

        // Each empty role field gets a fixed placeholder, so the server ID, server name, role name
        // and role ID passed to Payment are never empty.
        GameRoleInfo roleInfo = new GameRoleInfo();
        if (TextUtils.isEmpty(params.getServerId())) {
            roleInfo.setServerID("111");
        } else {
            try {
                roleInfo.setServerID(params.getServerId());
            } catch (Exception e) {
                roleInfo.setServerID("111");
            }
        }
        if (TextUtils.isEmpty(params.getServerName())) {
            roleInfo.setServerName("新服");
        } else {
            roleInfo.setServerName(params.getServerName());
        }
        if (TextUtils.isEmpty(params.getRoleName())){
            roleInfo.setGameRoleName("我是最强的角色名称");
        } else {
            roleInfo.setGameRoleName(params.getRoleName());
        }
        if (TextUtils.isEmpty(params.getRoleId())){
            roleInfo.setGameRoleID("10001");
        } else {
            try {
                roleInfo.setGameRoleID(params.getRoleId());
            } catch (Exception e) {
                roleInfo.setGameRoleID("10001");
            }
        }
        // defaultLevel goes up on every pay call, even when it is not used. It stands in for the role
        // level and the VIP level when they are empty or "0"; for example, on the third pay with
        // both empty, each becomes "3".
        ++defaultLevel;
        if (TextUtils.isEmpty(params.getRoleLevel()) || params.getRoleLevel().equals("0")){
            roleInfo.setGameUserLevel(defaultLevel + "");
        } else {
            try {
                roleInfo.setGameUserLevel(params.getRoleLevel());
            } catch (Exception e) {
                roleInfo.setGameUserLevel(defaultLevel + "");
            }
        }
        if (TextUtils.isEmpty(params.getVip()) || params.getVip().equals("0")){
            roleInfo.setVipLevel(defaultLevel + "");
        } else {
            try {
                roleInfo.setVipLevel(params.getVip());
            } catch (Exception e) {
                roleInfo.setVipLevel(defaultLevel + "");
            }
        }
        // 角色创建时间，整型数值，10位数。
        roleInfo.setRoleCreateTime(time);
        // The creation time set just above is whatever submitExtraData last stored in time, and
        // null if no role data has been submitted yet.
        roleInfo.setGameRolePower("0");
        roleInfo.setPartyId("0");
        roleInfo.setPartyName("");
        roleInfo.setGameRolePower("38");
        // The balance is the coin count turned into text.
        roleInfo.setGameBalance(params.getCoinNum() + "");


        final OrderInfo orderInfo = new OrderInfo();
        // A buy count below 1, such as 0, is raised to 1.
        orderInfo.setCount(Math.max(params.getBuyNum(), 1));
        if (TextUtils.isEmpty(params.getProductName())){
            orderInfo.setGoodsName("商品名称");
        } else {
            orderInfo.setGoodsName(params.getProductName());
        }
        if (TextUtils.isEmpty(params.getProductDesc())){
            orderInfo.setGoodsDesc("商品描述");
        } else {
            orderInfo.setGoodsDesc(params.getProductDesc());
        }
        if (TextUtils.isEmpty(params.getProductId())) {
            orderInfo.setGoodsID("1");
        } else {
            orderInfo.setGoodsID(params.getProductId());
        }
        // Unlike the other order fields, the order ID has no fallback.
        orderInfo.setCpOrderID(params.getOrderID());
        // Both amount and price are the PayParams price divided by 100; for example, 600 gives 6.
        orderInfo.setAmount(params.getPrice() / 100);
        orderInfo.setPrice(params.getPrice() / 100);
        if (TextUtils.isEmpty(params.getExtension())){
            orderInfo.setExtrasParams("透传参数");
        } else {
            orderInfo.setExtrasParams(params.getExtension());
        }

        // 设置角色信息
        User.getInstance().setGameRoleInfo(DCSDK.getInstance().getContext(), roleInfo, false);
        // The role info is set on the calling thread before the payment is posted to the main
        // thread. The payment result arrives through the PayNotifier.
        DCSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(DCSDK.getInstance().getContext(), orderInfo, roleInfo);
            }
        });
    }

    /**
     * 登出接口，若未登录，则直接执行login()方法
     */
    public void logout() {
        // A successful logout reaches DCSDK.onLogout through the LogoutNotifier, not through this
        // method.
        DCSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (User.getInstance().isLogin(DCSDK.getInstance().getContext())) {
                    User.getInstance().logout(DCSDK.getInstance().getContext());
                } else {
                    User.getInstance().login(DCSDK.getInstance().getContext());
                }
            }
        });
    }

    /**
     * 退出游戏接口
     */
    public void exit() {
        //CP调用退出游戏接口，退出SDK后退出游戏
        DCSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //渠道无退出框时使用游戏的自定义退出框
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(DCSDK.getInstance().getContext());
                } else {
                    // Only the positive button reaches Sdk.exit, and cancel just closes the
                    // dialog. When exit succeeds, the ExitNotifier finishes the activity and ends
                    // the process.
                    new AlertDialog.Builder(DCSDK.getInstance().getContext()).setTitle("退出")
                            .setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(DCSDK.getInstance().getContext());
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    /**
     * 上报用户角色信息，未登录时不上报
     *
     * @param data
     */
    public void submitExtraData(UserExtraData data) {

        // A null UToken from DCSDK means no login has completed yet, so the call is only logged
        // and nothing is reported.
        if (DCSDK.getInstance().getUToken() == null) {
            Log.d("dcsdk", "用户未登录");
        } else {
            GameRoleInfo roleInfo = new GameRoleInfo();
            //服务器 id
            roleInfo.setServerID(data.getServerID());
            // 服务器 id 为空时用 1，否则先以 id 作服务器名称。
            if (TextUtils.isEmpty(data.getServerID()) ) {
                roleInfo.setServerID("1");
            } else {
                try {
                    roleInfo.setServerName(data.getServerID());
                } catch (Exception e) {
                    roleInfo.setServerName("1");
                }
            }
            if (TextUtils.isEmpty(data.getServerName())) {
                roleInfo.setServerName("区服昵称");
            } else {
                roleInfo.setServerName(data.getServerName());
            }
            if (TextUtils.isEmpty(data.getRoleName())) {
                roleInfo.setGameRoleName("角色昵称");
            } else {
                roleInfo.setGameRoleName(data.getRoleName());
            }
            if (TextUtils.isEmpty(data.getRoleID())) {
                roleInfo.setGameRoleID("1001");
            } else {
                try {
                    roleInfo.setGameRoleID(data.getRoleID());
                } catch (Exception e) {
                    roleInfo.setGameRoleID("1001");
                }
            }
            // The balance is the money count turned into text, with no fallback.
            roleInfo.setGameBalance(data.getMoneyNum() + "");
            if (TextUtils.isEmpty(data.getVip())) {
                roleInfo.setVipLevel("1");
            } else {
                try {
                    roleInfo.setVipLevel(data.getVip());
                } catch (Exception e) {
                    roleInfo.setVipLevel("1");
                }
            }
            if (TextUtils.isEmpty(data.getRoleLevel())) {
                roleInfo.setGameUserLevel("1");
            } else {
                try {
                    roleInfo.setGameUserLevel(data.getRoleLevel());
                } catch (Exception e) {
                    roleInfo.setGameUserLevel("1");
                }
            }

            // 游戏角色所属帮派
            if (TextUtils.isEmpty(data.getPartyName())) {
                roleInfo.setPartyName("帮派名称");
            } else {
                roleInfo.setPartyName(data.getPartyName());
            }

            if (TextUtils.isEmpty(data.getPartyID())){
                roleInfo.setPartyId("1");
            } else {
                try {
                    roleInfo.setPartyId(data.getPartyID());
                } catch (Exception e) {
                    roleInfo.setPartyId("1");
                }
            }


            // 游戏角色性别
            roleInfo.setGameRoleGender("无");
            // 角色权利
            roleInfo.setGameRolePower("38");

            //角色 ID
            if (TextUtils.isEmpty(data.getRoleID())) {
                // The party role ID reuses the role ID, with the same "1001" fallback.
                roleInfo.setPartyRoleId("1001");
            } else {
                try {
                    roleInfo.setPartyRoleId(data.getRoleID());
                } catch (Exception e) {
                    roleInfo.setPartyRoleId("1001");
                }
            }
            // 角色帮派中的名称
            roleInfo.setPartyRoleName(data.getRoleName());
            // The profession, profession ID, power, gender and friend list are fixed values and
            // are not taken from data.
            roleInfo.setProfessionId("38");
            roleInfo.setProfession("法师");
            roleInfo.setFriendlist("无");

            // 角色创建时间，整型数值，10位数。
            time = String.valueOf(data.getRoleCreateTime());
            // Brings the creation time to 10 digits. A longer value keeps its first 10 characters
            // (for example, 1234567890123 becomes 1234567890), and a shorter one is replaced by
            // the current time in seconds. The result stays in time and is reused by later pay
            // calls.
            if (!TextUtils.isEmpty(time)) {
                if (time.length() != 10) {
                    if (time.length() > 10) {
                        time = time.substring(0, 10);
                    } else {
                        time = String.valueOf(System.currentTimeMillis() / 1000);
                    }
                }
            } else {
                time = String.valueOf(System.currentTimeMillis() / 1000);
            }
            roleInfo.setRoleCreateTime(time);

            // Data type 2 is the only case that passes true as the third argument to
            // setGameRoleInfo; every other type passes false.
            if (data.getDataType() == 2) {
                User.getInstance().setGameRoleInfo(DCSDK.getInstance().getContext(), roleInfo, true);
            } else {
                User.getInstance().setGameRoleInfo(DCSDK.getInstance().getContext(), roleInfo, false);
            }
        }
    }

    /**
     * Checks the three permissions against PERMISSION_GRANTED. If any is missing,
     * it requests all three with code 1 and returns false, and the answer goes to
     * onRequestPermissionsResult in the adapter registered by initSDK. It returns true only when
     * all three are already granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check storage and phone state permissions
        int writeStorageGrant = ActivityCompat
                .checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readStorageGrant = ActivityCompat.checkSelfPermission(activity,
                "android.permission.READ_EXTERNAL_STORAGE");
        int phoneStateGrant = ActivityCompat.checkSelfPermission(activity,
                "android.permission.READ_PHONE_STATE");

        if (writeStorageGrant != PackageManager.PERMISSION_GRANTED || readStorageGrant != PackageManager.PERMISSION_GRANTED || phoneStateGrant != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
            Log.i("NeoX", "begin requestPermissionsstorage");
            return false;
        } else {
            Log.i("NeoX", "verifyStoragePermissions is already ok");
            return true;
        }
    }

    /**
     * 渠道回调接口
     */
    private void initQkNotifiers() {
        // The notifiers are chained onto QuickSDK, and each outcome becomes a DCSDK.onResult code:
        // 1 init success, 2 init failure, 5 login failure, 10 pay success, 11 pay failure, 33 pay
        // cancel and 36 exit success.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                DCSDK.getInstance().onResult(1, "init success.");
            }

            @Override
            public void onFailed(String message, String trace) {
                DCSDK.getInstance().onResult(2, "init Failed.message:" + message);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                // A null userInfo is ignored, so no login result of any kind is reported.
                if (userInfo != null) {
                    //登录成功并获取到token
                    final UserParams params = new UserParams();
                    params.setToken(userInfo.getToken());
                    params.setUserId(userInfo.getUID());
                    params.setUserName(userInfo.getUserName());
                    //判断SDK是否支持实名认证，如果支持，应等待实名认证结果通知之后再调用SDK登录结果回调；
                    if (Extend.getInstance().isFunctionSupported(105)) {
                        // When function 105 is supported, the login result waits for its callback.
                        // If realName and resumeGame are both true, the result is delivered; if
                        // resumeGame is false, code 5 is reported instead. If realName is false,
                        // only a toast is shown, and a missing field or onFailed delivers the
                        // result anyway.
                        Extend.getInstance().callFunctionWithParamsCallBack(DCSDK.getInstance().getContext(), 105,
                                new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object... objects) {
                                        //实名认证回调
                                        if (objects != null && objects.length > 0) {
                                            // The first callback argument is cast to JSONObject; a
                                            // null or empty argument list delivers nothing.
                                            JSONObject jsonObject = (JSONObject) objects[0];
                                            Log.d("DC_SDK", "==========" + jsonObject.toString());
                                            try {
                                                boolean realName = jsonObject.getBoolean("realName");
                                                if (realName) {
                                                    // The full JSON is kept in realUserInfo, and
                                                    // realNameLoginResult attaches it to this login
                                                    // result and to later ones.
                                                    realUserInfo = jsonObject.toString();
                                                    //是否在认证后继续游戏
                                                    boolean resumeGame = jsonObject.getBoolean("resumeGame");
                                                    if (!resumeGame) {
                                                        DCSDK.getInstance().onResult(5, "login Failed.message:");
                                                        return;
                                                    } else {
                                                        //登录结果回调
                                                        realNameLoginResult(params);
                                                    }
                                                } else {
                                                    ToastUtils.show("当前用户未实名");
                                                }
                                            } catch (JSONException e) {
                                                //无实名认证字段时直接回调登录结果
                                                realNameLoginResult(params);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(Object... objects) {
                                        //登录结果回调
                                        realNameLoginResult(params);
                                    }
                                });
                    } else {
                        realNameLoginResult(params);
                    }
                }
            }

            // Cancelling login reports nothing to DCSDK.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String message, String trace) {
                DCSDK.getInstance().onResult(5, "login Failed.message:" + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                DCSDK.getInstance().onLogout();
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Only a non-null user triggers DCSDK.onSwitchAccount, and the new user's details
                // are not passed on.
                if (userInfo != null) {
                    DCSDK.getInstance().onSwitchAccount();
                }
            }

            @Override
            public void onFailed(String message, String trace) {
            }

            @Override
            public void onCancel() {
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                DCSDK.getInstance().onResult(10, "pay Successe");
            }

            @Override
            public void onCancel(String cpOrderID) {
                DCSDK.getInstance().onResult(33, "pay Cancel--cpOrderID:" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                // A failure whose message contains PAY_JUST_FINISHED or PAY_FINISH is reported as
                // success with code 10. Any other failure is reported as code 11 with the message
                // and the order ID.
                if (message.contains("PAY_JUST_FINISHED") || message.contains("PAY_FINISH")) {
                    DCSDK.getInstance().onResult(10, "pay Successe");
                } else {
                    DCSDK.getInstance().onResult(11, "pay Failed.message:" + message + "--cpOrderID:" + cpOrderID);
                }
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // After exit is reported, the activity is finished and System.exit(0) ends the
                // whole process, so nothing after this runs.
                DCSDK.getInstance().onResult(36, "退出成功");
                DCSDK.getInstance().getContext().finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
    }

    /**
     * 实名认证通过后进行的登录回调
     *
     * @param params 登录返回的用户参数
     */
    private void realNameLoginResult(UserParams params) {
        // realUserInfo is a field, so a login without a fresh real-name check carries the JSON
        // from the last check, or null if none has happened.
        params.setRealUserInfo(realUserInfo);
        DCSDK.getInstance().onLoginResult(params);
    }
}
