/*
 * Adapts the DCPlatform channel SDK to the VsgBaseSDK interface through a lazily created
 * singleton. init must run first with an Activity context. It stores that context and registers
 * one DCInitListener, which turns DCPlatform's numeric result codes into the base class's onVsg
 * callbacks. login, logout and pay do nothing until the listener has reported init code 1.
 * Lifecycle events are forwarded unchanged to DCSDK, and after starting a purchase, pay also
 * submits role data through achievement.
 */
package com.torbezo.thdsdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.platform.DCExitListener;
import com.dc.sdk.platform.DCInitListener;
import com.dc.sdk.platform.DCPlatform;
import com.dc.sdk.verify.DCToken;
import com.meldevan.thdsdk.base.VsgBaseSDK;

public class VsgClientSDK extends VsgBaseSDK {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile VsgClientSDK sInst;
    private DCToken mDCToken;
    private String appId;
    private String appKey;
    /**
     * Set by init and cast to Activity for every DCPlatform call and for the exit dialog, so it
     * must hold an Activity.
     */
    private Context mContext;

    /**
     * Becomes true only when onInitResult reports code 1; until then login, logout and pay return
     * without doing anything.
     */
    private boolean isInit = false;

    public static VsgClientSDK getInstance() {
        if (null == sInst) {
            synchronized (VsgClientSDK.class) {
                if (null == sInst) {
                    sInst = new VsgClientSDK();
                }
            }
        }
        return sInst;
    }

    @Override
    public void achievement(Bundle bundle) {
        Log.e("DCSDKachievement", bundle.toString());
        // dataType must be an integer string, or parseInt throws. The value is raised by two, so
        // the "7" that pay puts in becomes 9.
        int dataType = Integer.parseInt(bundle.getString("dataType")) + 2;
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(dataType);
        userExtraData.setRoleID(bundle.getString("roleId"));
        userExtraData.setRoleName(bundle.getString("roleName"));
        userExtraData.setRoleLevel(bundle.getString("level"));
        userExtraData.setServerID(bundle.getString("serverID"));
        userExtraData.setServerName(bundle.getString("serverName"));
        userExtraData.setMoneyNum(0);//玩家当前拥有的游戏内货币数量
        // Both times are the moment of submission in milliseconds, not values read from the
        // bundle.
        userExtraData.setRoleCreateTime(System.currentTimeMillis());
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis());
        userExtraData.setVip("0");//渠道方VIP等级
        userExtraData.setRoleGender(1);//1:男,0:女
        userExtraData.setProfessionID("0");//职业ID
        userExtraData.setProfessionName("");//职业名称
        userExtraData.setPower("0");//角色战力
        userExtraData.setPartyID("0");//公会ID
        userExtraData.setPartyName("");//公会名称
        userExtraData.setPartyMasterID("0");//公会会长ID
        userExtraData.setPartyMasterName("");//公会会长名称
        DCPlatform.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void exitApp() {
        // The confirm dialog appears only when DCPlatform calls onGameExit. Confirming reports
        // exit success with null data, and cancelling does nothing.
        DCPlatform.getInstance().exitSDK(new DCExitListener() {
            @Override
            public void onGameExit() {
                new AlertDialog.Builder(mContext)
                        .setTitle("是否退出？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onVsgExitSuccess(null);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
    }

    @Override
    public void init(Context context) {
        mContext = context;
        DCPlatform.getInstance().init((Activity) mContext, new DCInitListener() {
            @Override
            public void exitSuc() {
                onVsgExitStart();
                onVsgExitSuccess(null);
            }

            @Override
            public void onInitResult(int code, String msg) {
                Log.e("DCSDK", "init result.code:" + code + ";msg:" + msg);
                if (code == 1) {
                    isInit = true;
                }
            }

            @Override
            public void onLoginResult(int code, DCToken dcToken) {
                Bundle loginParams = new Bundle();
                // Code 4 counts as success and keeps the token in mDCToken, and code 5 counts as
                // failure. Any other code produces no callback.
                if (code == 4) {
                    mDCToken = dcToken;
                    Log.e("mDCToken", dcToken.toString());
                    loginParams.putString("openUID", mDCToken.getUserID());
                    loginParams.putString("sign", mDCToken.getSign());
                    onVsgLoginSuccess(loginParams);
                } else if (code == 5) {
                    //登录失败
                    loginParams.putString("error_tips", "登录失败");
                    onVsgLoginError(loginParams);
                }
            }

            @Override
            public void onLogout() {
                Log.e("onLogout", "onLogout");
                // The token passed to onSwitchAccount below is not stored, so mDCToken keeps the
                // token from the last code-4 login.
                onVsgSwitchAccount();
            }

            @Override
            public void onPayResult(int code, String msg) {
                Bundle payParams = new Bundle();
                Log.e("DCSDK", "pay result. code:" + code + ";msg:" + msg);
                // Code 10 is reported as success, 33 as a cancel, and 34 and 11 as failure, each
                // with a status text under transNo. Any other code is only logged.
                switch (code) {
                    case 10:
                        payParams.putString("transNo", "支付成功");
                        onVsgPaySuccess(payParams);
                        break;
                    case 33:
                        payParams.putString("transNo", "支付取消");
                        onVsgPayError(payParams);
                        break;
                    case 34:
                    case 11:
                        payParams.putString("transNo", "支付失败");
                        onVsgPayError(payParams);
                        break;
                }
            }

            @Override
            public void onSwitchAccount(DCToken dcToken) {
                onVsgSwitchAccount();
            }
        });
    }

    @Override
    public void login() {
        if (!isInit) {
            return;
        }
        DCPlatform.getInstance().login((Activity) mContext);
    }

    public void login(boolean forceLogin) {
        if (!isInit) {
            return;
        }
        // With false, nothing happens; login runs only when forceLogin is true.
        if (forceLogin) {
            login();
        }
    }

    @Override
    public void logout() {
        if (!isInit) {
            return;
        }
        DCPlatform.getInstance().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and the other lifecycle forwards call DCSDK whatever the init state is.
        DCSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        DCSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        DCSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        DCSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DCSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        DCSDK.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        DCSDK.getInstance().onResume();
    }

    @Override
    public void onStart() {
        DCSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        DCSDK.getInstance().onStop();
    }

    @Override
    public void pay(Bundle payParams) {
        if (!isInit) {
            return;
        }
        Log.e("DCSDK", payParams.toString());
        final String price = payParams.getString("price");
        // price must be a whole-number string, or parseInt throws before anything is sent.
        int p = Integer.parseInt(price);
        PayParams params = new PayParams();
        params.setCpOrderId(payParams.getString("cpOrderId"));
        params.setBuyNum(1);
        // Buy count, coin count, role level, VIP and signing type are fixed values, not taken from
        // payParams.
        params.setCoinNum(100);//设置货币数量
        params.setExtension(payParams.getString("cpOrderId"));
        params.setPrice(p);
        params.setProductId(payParams.getString("productId"));
        params.setProductName(payParams.getString("productName"));
        params.setProductDesc(payParams.getString("productDesc"));
        params.setRoleId(payParams.getString("roleID"));
        params.setRoleLevel("1");
        params.setRoleName(payParams.getString("roleName"));
        params.setServerId(payParams.getString("serverID"));
        // Falls back to serverID when serverName is missing.
        params.setServerName(payParams.getString("serverName", payParams.getString("serverID")));
        params.setVip("0");//渠道方的vip等级，如果没有请填0
        params.setSignType("MD5");
        params.setUserId(payParams.getString("openUID"));
        DCPlatform.getInstance().pay((Activity) mContext, params);
        // After the purchase starts, the same bundle is reused as role data, with dataType "7".
        payParams.putString("dataType", "7");
        // achievement reads the role id and server name under these names
        payParams.putString("roleId", payParams.getString("roleID"));
        payParams.putString("serverName", payParams.getString("serverName", payParams.getString("serverID")));
        achievement(payParams);
    }
}
