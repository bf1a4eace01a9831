/*
 * Bridges the game's DCSDK layer to the QuickSDK channel library. It reads the app code, key and
 * orientation from SDKParams, forwards activity lifecycle events, and turns login, payment,
 * logout, account-switch and exit notifications into DCSDK result calls with numeric codes.
 * Start-up runs in order: initSDK registers the lifecycle callback, then the phone-state
 * permission check decides whether init runs now or after the permission reply, and the callback's
 * first onCreate registers the notifiers and sets the orientation. The shared flags isInit,
 * isResume and isOnCreate keep library calls from repeating. The time field carries the role
 * creation time from submitExtraData into later pay requests.
 */
package com.dc.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dc.sdk.utils.SPUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A single process-wide instance reached through getInstance; all state lives in its fields and is
 * used by the DCSDK lifecycle callback and the public calls.
 */
public class QuickGameSDK {

    /**
     * Created lazily on the first getInstance call and returned unchanged by every later call.
     */
    private static QuickGameSDK instance;
    private String quick_game_productCode;//游戏appid
    private String quick_game_productKey;//游戏appKey
    private String quick_game_orientation;//游戏朝向
    //等级
    private int level = 0;
    /**
     * Records whether the library last received onResume, so pause and resume are forwarded only
     * on a real state change and only after init has started.
     */
    private boolean isResume = false;
    /**
     * Set by the first lifecycle onCreate so that the library onCreate, notifier registration and
     * orientation setup happen at most once per instance.
     */
    private boolean isOnCreate = false;
    /**
     * Raised by one on every pay call and used as the fallback role level and VIP level. The first
     * pay without a level sends "1", the second sends "2", and so on.
     */
    private long defaultLevel;
    /**
     * Ten-digit seconds string saved by submitExtraData and reused by pay as the role creation
     * time; it stays null until submitExtraData has run past its login check.
     */
    private String time;

    private QuickGameSDK() {
    }

    public static QuickGameSDK getInstance() {
        if (instance == null) {
            instance = new QuickGameSDK();
        }
        return instance;
    }

    /**
     * Must run before the lifecycle onCreate fires, because that callback compares the orientation
     * value; all three keys are read as strings.
     */
    private void parseSDKParams(SDKParams sdkParams) {
        quick_game_productCode = sdkParams.getString("quick_game_productCode");
        quick_game_productKey = sdkParams.getString("quick_game_productKey");
        quick_game_orientation = sdkParams.getString("quick_game_orientation");
    }

    //初始化
    public void initSDK(SDKParams sdkParams) {
        // Parameters are stored first so that the no-argument initSDK and the later init can use
        // the product code and key.
        parseSDKParams(sdkParams);
        initSDK();
    }

    /**
     * Copied into the UserParams of each successful login by realNameLoginResult.
     */
    private String realUserInfo;

    /**
     * 发起初始化
     */
    public void initSDK() {
        // Hooks are registered before init so the library receives lifecycle events from the host
        // activity. Any exception while registering is printed, and start-up still continues to
        // the permission check.
        try {
            System.out.println("dcsdk-----------init sdk");
            DCSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    Sdk.getInstance().onActivityResult(DCSDK.getInstance().getContext(), requestCode, resultCode,
                            data);
                }

                @Override
                public void onPause() {
                    // Forwarded only when the library was resumed and init has begun; clearing
                    // isResume makes a second onPause a no-op until the next onResume.
                    if (isResume && isInit) {
                        isResume = false;
                        Sdk.getInstance().onPause(DCSDK.getInstance().getContext());
                    }
                }

                @Override
                public void onResume() {
                    // Skipped before init and forwarded once per pause/resume cycle, so an
                    // onResume that arrives before init never reaches the library.
                    if (!isResume && isInit) {
                        isResume = true;
                        Sdk.getInstance().onResume(DCSDK.getInstance().getContext());
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {
                    Sdk.getInstance().onNewIntent(intent);
                }

                @Override
                public void onStop() {
                    // The null check skips forwarding when DCSDK has no current activity;
                    // onDestroy, onRestart and onStart use the same guard.
                    if (DCSDK.getInstance().getContext() != null) {
                        Sdk.getInstance().onStop(DCSDK.getInstance().getContext());
                    }
                }

                @Override
                public void onDestroy() {
                    if (DCSDK.getInstance().getContext() != null) {
                        Sdk.getInstance().onDestroy(DCSDK.getInstance().getContext());
                    }
                }

                @Override
                public void onRestart() {
                    if (DCSDK.getInstance().getContext() != null) {
                        Sdk.getInstance().onRestart(DCSDK.getInstance().getContext());
                    }
                }

                @Override
                public void onCreate() {
                    // The library's onCreate runs before the notifiers are registered. Orientation
                    // "0" selects landscape and any other value selects portrait, so
                    // parseSDKParams is expected to have set the value by now.
                    if (!isOnCreate) {
                        System.out.println("dcsdk-----------quick OnCreate sdk");
                        isOnCreate = true;
                        Sdk.getInstance().onCreate(DCSDK.getInstance().getContext());
                        initQkNotifiers();
                        if (quick_game_orientation.equals("0")) {
                            QuickSDK.getInstance().setIsLandScape(true);
                        } else {
                            QuickSDK.getInstance().setIsLandScape(false);
                        }

                    }
                }

                @Override
                public void onStart() {
                    // The adapter's own onStart runs first, then the library call if an activity
                    // exists.
                    super.onStart();
                    if (DCSDK.getInstance().getContext() != null) {
                        Sdk.getInstance().onStart(DCSDK.getInstance().getContext());
                    }
                }

                @Override  //权限管理的返回回调
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    System.out.println("dcsdk-----------生命周期回调了------------onRequestPermissionsResult");
                    // Runs init 5000 ms after any permission reply, whether it was granted or
                    // denied and whatever the request code. The Handler is bound to the looper of
                    // the thread that delivers the callback.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            init();
                        }
                    }, 5000);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runtime permissions exist from API 23, so older devices call init directly. On newer
        // devices init runs now only if verifyStoragePermissions returns true; otherwise it waits
        // for the permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0开始申请运行时权限，Target版本大于22需要
            if (verifyStoragePermissions(DCSDK.getInstance().getContext())) {
                init();
            }
        } else {
            init();
        }

    }

    /**
     * Set to true as soon as the library's init call is issued, and again by the init notifier's
     * onSuccess; login and the pause/resume hooks check it.
     */
    private boolean isInit = false;
    private boolean isPermission = false;

    private void init() {
        //在主线程中调用
        DCSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. The library init is issued only once, but success code
                // 1 is reported to DCSDK on every init call, including the delayed call after a
                // permission reply.
                if (!isInit) {
                    isInit = true;
                    Sdk.getInstance().init(DCSDK.getInstance().getContext(), quick_game_productCode, quick_game_productKey);
                }
                //初始化成功
                DCSDK.getInstance().onResult(1, "init success.");
            }
        });
    }

    // 需要申请的权限
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE
    };
    //记录未同意的权限
    List<String> permissionList = new ArrayList<>();

    //检查权限，未授权时每天最多申请一次
    public boolean verifyStoragePermissions(Activity activity) {
        //权限是否已经授权
        permissionList.clear();
        // Collects each listed permission that is not yet granted into permissionList. The list is
        // cleared first so an earlier check leaves nothing behind; with one phone-state permission
        // it holds zero or one entry.
        for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                //没有授权
                permissionList.add(PERMISSIONS_STORAGE[i]);
            }
        }

        long lastTime = SPUtils.getLong(DCSDK.getInstance().getContext(), "lastTime");
        // A request is made only when something is missing and more than 24*60*60*1000 =
        // 86,400,000 ms have passed since the stored request time. For example, a request one hour
        // ago gives 3,600,000 ms, so the method returns true and init proceeds without asking
        // again.
        if (!permissionList.isEmpty() && System.currentTimeMillis() - lastTime > 24*60*60*1000) {
            // The time is stored before the request, so the 24-hour window starts even if the user
            // dismisses the dialog.
            SPUtils.putLong(DCSDK.getInstance().getContext(), "lastTime", System.currentTimeMillis());
            isPermission = true;
            // Uses request code 1. The answer arrives through onRequestPermissionsResult, which
            // schedules init, so returning false tells initSDK not to call init now.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
            return false;
        } else {
            // True also covers a permission that is still missing but was already asked for within
            // the last day, so the library is initialised without it.
            return true;
        }
    }

    /**
     * If init has not started, this only triggers init and returns, so the caller must call login
     * again. Once isInit is true, the library login is called on the current thread.
     */
    public void login() {
        if (!isInit) {
            init();
            return;
        }
        User.getInstance().login(DCSDK.getInstance().getContext());
    }

    /**
     * Builds role and order info with fallback values for blank fields, registers the role with
     * the library, then starts payment. The result arrives through the pay notifier registered in
     * initQkNotifiers.
     */
    public void pay(final PayParams payParams) {
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();

        //服务器ID(必填)如果没有默认填写111
        if (TextUtils.isEmpty(payParams.getServerId())) {
            gameRoleInfo.setServerID("111");
        } else {
            // If the setter throws, the server ID falls back to "111", the same value used for a
            // blank ID.
            try {

                gameRoleInfo.setServerID(payParams.getServerId());
            } catch (Exception e) {
                gameRoleInfo.setServerID("111");
            }
        }
        //服务器名称(必填)如果没有默认新服
        if (TextUtils.isEmpty(payParams.getServerName())) {
            gameRoleInfo.setServerName("新服");
        } else {
            gameRoleInfo.setServerName(payParams.getServerName());
        }

        //角色名称(必填)
        if (TextUtils.isEmpty(payParams.getRoleName())) {
            gameRoleInfo.setGameRoleName("我是最强的角色名称");
        } else {
            gameRoleInfo.setGameRoleName(payParams.getRoleName());
        }

        //角色ID(必填)
        if (TextUtils.isEmpty(payParams.getRoleId())) {
            gameRoleInfo.setGameRoleID("10001");
        } else {
            try {
                gameRoleInfo.setGameRoleID(payParams.getRoleId());
            } catch (Exception e) {
                gameRoleInfo.setGameRoleID("10001");
            }

        }
        //玩家角色等级(必填)如果没有则使用递增的计数
        defaultLevel++;
        // The counter was just raised, so a blank or "0" role level sends its new value. With two
        // earlier pay calls, this third call sends "3".
        if (!TextUtils.isEmpty(payParams.getRoleLevel()) && !payParams.getRoleLevel().equals("0")) {
            try {
                gameRoleInfo.setGameUserLevel(payParams.getRoleLevel());
            } catch (Exception e) {
                gameRoleInfo.setGameUserLevel("" + defaultLevel);
            }

        } else {
            gameRoleInfo.setGameUserLevel("" + defaultLevel);
        }

        //vip等级(必填)如果没有则使用递增的计数
        if (TextUtils.isEmpty(payParams.getVip()) || payParams.getVip().equals("0")) {
            // VIP uses the same counter value as the level fallback, so both can read "3" in the
            // same request.
            gameRoleInfo.setVipLevel("" + defaultLevel);
        } else {
            try {
                gameRoleInfo.setVipLevel(payParams.getVip());
            } catch (Exception e) {
                gameRoleInfo.setVipLevel("" + defaultLevel);
            }

        }

        // Uses the value saved by the latest submitExtraData, which is null if no role data has
        // been submitted after login.
        gameRoleInfo.setRoleCreateTime(time);//角色创建(必填)，从1970年1月1日0点0分0 秒到现在的秒数
        gameRoleInfo.setPartyId("0");//工会或帮派ID，没有则传0
        gameRoleInfo.setPartyName("");//工会或帮派名字(必填)，没有传空
        gameRoleInfo.setGameRolePower("38");//角色战力值(必填)，固定传38
        // The coin count is turned into a string by concatenation.
        gameRoleInfo.setGameBalance("" + payParams.getCoinNum());//角色游戏币余额

        //直接拉起QuickSDK支付,QuickSDK会通过PayNotifier.onSuccess方法通知支付成功的结果
        final OrderInfo orderInfo = new OrderInfo();
        //商品购买的数量(不能为0)，如果没有默认1
        orderInfo.setCount(Math.max(payParams.getBuyNum(), 1));
        //商品名称(必填)
        if (TextUtils.isEmpty(payParams.getProductName())) {
            orderInfo.setGoodsName("商品名称");
        } else {
            orderInfo.setGoodsName(payParams.getProductName());
        }
        //商品的描述(必填)
        if (TextUtils.isEmpty(payParams.getProductDesc())) {
            orderInfo.setGoodsDesc("商品描述");
        } else {
            orderInfo.setGoodsDesc(payParams.getProductDesc());
        }
        //商品的ID(必填)
        if (TextUtils.isEmpty(payParams.getProductId())) {
            orderInfo.setGoodsID("1");
        } else {
            orderInfo.setGoodsID(payParams.getProductId());
        }
        //CP订单号(必填)
        orderInfo.setCpOrderID(payParams.getOrderID());
        // Price is divided by 100 for both the amount and the unit price, so a price of 600
        // becomes 6. The count set above uses Math.max, so a buy number of 0 or below is sent as
        // 1.
        orderInfo.setAmount(payParams.getPrice() / 100);//订单金额，单位元(必填)
        orderInfo.setPrice(payParams.getPrice() / 100);//商品单价，单位元(必填)


        //CP自定义透传参数(必填)，没有传"透传参数"
        if (TextUtils.isEmpty(payParams.getExtension())) {
            orderInfo.setExtrasParams("透传参数");
        } else {
            orderInfo.setExtrasParams(payParams.getExtension());
        }

        //先设置角色信息再支付
        User.getInstance().setGameRoleInfo(DCSDK.getInstance().getContext(), gameRoleInfo, false);

        // Role info was registered on the calling thread with false as the last argument; only the
        // payment call is posted to the main thread, and it reads orderInfo and gameRoleInfo when
        // it runs.
        DCSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(DCSDK.getInstance().getContext(), orderInfo, gameRoleInfo);
            }
        });
    }

    /**
     * Runs on the main thread. When no user is logged in it opens login instead, so calling logout
     * before login shows the login screen.
     */
    public void logout() {
        DCSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (User.getInstance().isLogin(DCSDK.getInstance().getContext())) {
                    User.getInstance().logout(DCSDK.getInstance().getContext());
                } else {//没有登录成功时执行注销，重新登录
                    User.getInstance().login(DCSDK.getInstance().getContext());
                }
            }
        });
    }

    //退出游戏
    public void exit() {
        // When the library reports that it shows its own exit dialog, exit is called directly.
        // Otherwise a local confirm dialog calls the same exit only on the positive button, and
        // cancel just closes it. Finishing the activity and ending the process happen in the exit
        // notifier's onSuccess, not here.
        DCSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(DCSDK.getInstance().getContext());
                } else {
                    new AlertDialog.Builder(DCSDK.getInstance().getContext())
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Sdk.getInstance().exit(DCSDK.getInstance().getContext());
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            }
        });
    }

    //上传角色信息
    public void submitExtraData(UserExtraData uext) {

        //判断用户是否登录，未登录则不上传
        if (DCSDK.getInstance().getUToken() == null) {
            // A null user token from DCSDK means nothing is sent, and the time field keeps its
            // previous value.
            Log.d("dcsdk", "用户未登录");
            return;
        }

        // Builds a role record with fallback values for blank fields. The defaults here ("1",
        // "1001") differ from those used in pay ("111", "10001").
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        //服务器ID(必填)
        gameRoleInfo.setServerID(uext.getServerID());
        if (TextUtils.isEmpty(uext.getServerID())) {
            gameRoleInfo.setServerID("1");
        } else {
            try {
                gameRoleInfo.setServerName(uext.getServerID());
            } catch (Exception e) {
                gameRoleInfo.setServerName("1");
            }

        }

        //服务器的名称(必填)
        if (TextUtils.isEmpty(uext.getServerName())) {
            gameRoleInfo.setServerName("区服昵称");
        } else {
            gameRoleInfo.setServerName(uext.getServerName());
        }

        //角色名字(必填)
        if (TextUtils.isEmpty(uext.getRoleName())) {
            gameRoleInfo.setGameRoleName("角色昵称");
        } else {
            gameRoleInfo.setGameRoleName(uext.getRoleName());
        }

        //角色ID(必填)，如果没有默认1001
        if (TextUtils.isEmpty(uext.getRoleID())) {
            gameRoleInfo.setGameRoleID("1001");
        } else {
            try {
                gameRoleInfo.setGameRoleID(uext.getRoleID());
            } catch (Exception e) {
                gameRoleInfo.setGameRoleID("1001");
            }
        }

        //当前角色的游戏币数量(必填)
        gameRoleInfo.setGameBalance("" + uext.getMoneyNum());

        //VIP等级，需要CP传入   (必填)
        if (TextUtils.isEmpty(uext.getVip())) {
            gameRoleInfo.setVipLevel("1");
        } else {
            try {
                gameRoleInfo.setVipLevel(uext.getVip());
            } catch (Exception e) {
                gameRoleInfo.setVipLevel("1");
            }
        }
        //玩家角色等级(必填)如果没有默认1
        if (TextUtils.isEmpty(uext.getRoleLevel())) {
            gameRoleInfo.setGameUserLevel("1");
        } else {
            try {
                gameRoleInfo.setGameUserLevel(uext.getRoleLevel());
            } catch (Exception e) {
                gameRoleInfo.setGameUserLevel("1");
            }
        }

        //当前角色所属帮派名字(必填)，没有传"帮派名称"
        if (TextUtils.isEmpty(uext.getPartyName())) {
            gameRoleInfo.setPartyName("帮派名称");
        } else {
            gameRoleInfo.setPartyName(uext.getPartyName());
        }
        //如果有帮派则必传，没有则传1(必填)
        if (TextUtils.isEmpty(uext.getPartyID())) {
            gameRoleInfo.setPartyId("1");
        } else {
            try {
                gameRoleInfo.setPartyId(uext.getPartyID());
            } catch (Exception e) {
                gameRoleInfo.setPartyId("1");
            }
        }
        gameRoleInfo.setGameRoleGender("无");//角色性别，没有传无(必填)
        // Power is passed through as given, with no fallback.
        gameRoleInfo.setGameRolePower(uext.getPower());//角色战力(必填)
        //用户角色所属游戏的社团ID(必填)，传角色ID，没有默认1001
        if (TextUtils.isEmpty(uext.getRoleID())) {
            gameRoleInfo.setPartyRoleId("1001");
        } else {
            try {
                gameRoleInfo.setPartyRoleId(uext.getRoleID());
            } catch (Exception e) {
                gameRoleInfo.setPartyRoleId("1001");
            }
        }
        //用户角色在游戏社团的名称(必填)，传角色名
        gameRoleInfo.setPartyRoleName(uext.getRoleName());
        //角色职业ID(必填)
        gameRoleInfo.setProfessionId("38");
        //角色职业名称(必填)
        gameRoleInfo.setProfession("法师");
        //好友关系列表(必填)，没有传无
        gameRoleInfo.setFriendlist("无");
        //角 色创建时间(必填)，从1970年1月1 日0点0分0 秒到现在的秒数
        time = String.valueOf(uext.getRoleCreateTime());
        // Normalises the creation time to ten digits of seconds. A 13-digit millisecond value such
        // as 1234567890123 is cut to "1234567890", a value shorter than ten characters is replaced
        // by the current time in seconds, and a ten-character value is kept.
        if (!TextUtils.isEmpty(time)) {
            if (time.length() != 10) {
                if (time.length() > 10) {
                    time = time.substring(0, 10);
                } else {
                    time = String.valueOf((System.currentTimeMillis() / 1000));
                }
            }
        } else {
            time = String.valueOf((System.currentTimeMillis() / 1000));
        }
        // The normalised value also stays in the time field, so later pay calls send the same
        // creation time.
        gameRoleInfo.setRoleCreateTime(time);
        // Only data type 2 passes true as the last argument; every other type, including unknown
        // ones, passes false.
        if (uext.getDataType() == 2) {
            User.getInstance().setGameRoleInfo(DCSDK.getInstance().getContext(), gameRoleInfo, true);
        } else {
            User.getInstance().setGameRoleInfo(DCSDK.getInstance().getContext(), gameRoleInfo, false);
        }
    }

    /**
     * QuickSDK初始化相关监听，必须实现initNotifier，
     * 用来获取Init初始化结果的状态码如：SDK初始化成功，初始化失败等状态
     */
    private void initQkNotifiers() {
        // Registers the init, login, logout, switch-account, pay and exit notifiers in one chain,
        // each mapping library events to DCSDK calls; it is called only from the first lifecycle
        // onCreate.
        QuickSDK.getInstance().
                setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {

                        //初始化成功
                        isInit = true;
                        // Reports code 1 here as well as in init(), so DCSDK may receive the
                        // success code more than once.
                        DCSDK.getInstance().onResult(1, "init success.");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        //初始化失败了
                        DCSDK.getInstance().onResult(2, "init Failed." + "message:" + message);
                    }
                }).

                setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onCancel() {
                        //取消登陆
                        DCSDK.getInstance().onResult(6, "login CANCEL.");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        //登陆失败了
                        DCSDK.getInstance().onResult(5, "login Failed." + "message:" + message);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        //登陆成功了
                        if (userInfo != null) {
                            // Token, user ID, user name and the channel type as a string go into
                            // UserParams. realNameLoginResult then adds realUserInfo and hands the
                            // result to DCSDK.
                            UserParams params = new UserParams();
                            params.setToken(userInfo.getToken());             //用户Token， 用于向自己的服务器请求验证用户是否登录
                            params.setUserId(userInfo.getUID());             //用户ID。必须，用于游戏统计日活和新增。需要登陆成功后才能拿到
                            params.setUserName(userInfo.getUserName());         //用户名字。必须。用于游戏统计。
                            params.setExInfo(Extend.getInstance().getChannelType() + "");
                            realNameLoginResult(params);
                        } else {
                            Log.e("dcsdk", "userInfo==null" + userInfo);
                            // A null user is reported with code 5, the same code used for a login
                            // failure.
                            DCSDK.getInstance().onResult(5, "userInfo is null");
                        }
                    }
                })
                .

                        setLogoutNotifier(new LogoutNotifier() {
                            /**
                             * 注销成功，切换账号成功后刷新界面
                             */
                            @Override
                            public void onSuccess() {
                                // Only success is forwarded; a logout failure is ignored.
                                DCSDK.getInstance().onLogout();
                            }

                            @Override
                            public void onFailed(String message, String trace) {

                            }
                        })
                .

                        setSwitchAccountNotifier(new SwitchAccountNotifier() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // Success with a non-null user calls DCSDK.onSwitchAccount without
                                // passing the new user info; failure and cancel are ignored.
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
                        })
                .

                        setPayNotifier(new PayNotifier() {
                            @Override
                            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                                //支付成功了
                                DCSDK.getInstance().onResult(10, "pay Successe");
                            }

                            // Failures whose message contains PAY_JUST_FINISHED or PAY_FINISH are
                            // reported with success code 10. Any other failure gets code 11 with
                            // the message and the CP order ID.
                            @Override
                            public void onFailed(String cpOrderID, String message, String trace) {
                                //支付失败了，已完成的支付按成功处理
                                if (message.contains("PAY_JUST_FINISHED") || message.contains("PAY_FINISH")) {
                                    DCSDK.getInstance().onResult(10, "pay Successe");
                                } else {
                                    DCSDK.getInstance().onResult(11, "pay Failed." + "message:" + message + "--cpOrderID:" + cpOrderID);
                                }
                            }

                            // Cancel reports code 33 together with the CP order ID.
                            @Override
                            public void onCancel(String cpOrderID) {
                                //支付取消了
                                DCSDK.getInstance().onResult(33, "pay Cancel" + "--cpOrderID:" + cpOrderID);
                            }
                        })
                .

                        setExitNotifier(new ExitNotifier() {
                            @Override
                            public void onSuccess() {
                                //退出游戏了
                                DCSDK.getInstance().onResult(36, "退出成功");
                                // After code 36 is reported, the current activity is finished and
                                // System.exit(0) ends the process, so nothing runs after this
                                // callback; exit failures are ignored.
                                DCSDK.getInstance().getContext().finish();
                                System.exit(0);

                            }

                            @Override
                            public void onFailed(String message, String trace) {

                            }


                        });
    }

    /**
     * Adds the stored realUserInfo to the login parameters and reports them through
     * DCSDK.onLoginResult; a successful login reaches DCSDK only through this path.
     */
    private void realNameLoginResult(UserParams ui) {
        ui.setRealUserInfo(realUserInfo);
        DCSDK.getInstance().onLoginResult(ui);
    }
}
