/*
 * Connects the game's Lua layer to the VsgSDK singleton. Lua requests come in through the
 * overridden sdkLogin, pay, sdkexit and submitExtraData, and each one calls the SDK on the UI
 * thread. SDK results come back through the callback fields, which pass them to Lua with
 * GameHelper.callLuaFunction along with a 1 or 0 status and a JSON string. onCreate registers the
 * login, switch-account, logout and exit callbacks with the SDK. Every lifecycle override calls
 * super first and then forwards the same event to the SDK.
 */
package com.game.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKLogoutCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKSwitchAccountCallback;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;

import com.game.core.GameActivity;
import com.game.core.GameHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkActivity extends GameActivity {
    private static final String TAG = "DCHY";
    private static final String PACKAGE_ID = "7"; // 包的id
    /**
     * Prefix placed in front of the user id that is sent to Lua on login.
     */
    private static final String Plat_ID = "3_76_"; // 平台号
    //成功支付回调
    private static final VsgSDKCallback sdkPay2Callback = new VsgSDKCallback() {

        @Override
        public void onStart() {}
        @Override
        public void onFailure(JSONObject json) {
            Log.d(TAG, "=======失败=======" + json.toString());
        }
        @Override
        public void onSuccess(JSONObject json) {

            Log.d(TAG, "=======充值成功=======" + json.toString());
            try {
                // Passes the order string stored under "result" to the native
                // purchasedProductCallback. A missing key or any exception is caught and only
                // printed, so the exception never leaves the SDK callback.
                purchasedProductCallback(json.getString("result"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Builds the JSON that Lua's sdkBackLogin expects: packageId, the SDK token taken from "data",
     * the rewritten userId and the current time in milliseconds.
     */
    private final VsgSDKCallback sdkLoginCallback = new VsgSDKCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(JSONObject json) {
            Log.e(TAG, "LoginFailure :" + json.toString());

        }

        @Override
        public void onSuccess(JSONObject json) {
            // Created before the try, so if a JSONException stops parsing partway, Lua is still
            // called with status 1 and whatever fields were already added, down to "{}".
            JSONObject loginData = new JSONObject();
            try {
                String userID = json.getString("userId");
                //渠道
                String code = userID.substring(0, 5);
                Log.e("channel", "channel = " + code);
                Log.e("channel", "userID.substring(4) = "+ userID.substring(4));
                // 均衡号取得平台
                if (code.equals("12465") || code.equals("12471")) {
                    userID = Plat_ID + userID.substring(5); // 重新生成平台号
                } else {
                    userID = Plat_ID + userID; // 重新生成平台号
                }
                loginData.put("packageId", PACKAGE_ID);
                loginData.put("token", json.getString("data"));
                loginData.put("userId", userID);
                loginData.put("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameHelper.callLuaFunction("sdkBackLogin", 1, loginData.toString());
            Log.e(TAG, "LoginSuccess :" + loginData);
        }
    };

    /**
     * Sends payment results to Lua's sdkBackPay with status 0 on failure and 1 on success, passing
     * the SDK's JSON through unchanged.
     */
    private final VsgSDKCallback sdkPayCallback = new VsgSDKCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(JSONObject json) {
            Log.d(TAG, "=======失败=======" + json.toString());
            GameHelper.callLuaFunction("sdkBackPay", 0, json.toString());
        }

        @Override
        public void onSuccess(JSONObject json) {
            Log.d(TAG, "=======充值成功=======" + json.toString());
            GameHelper.callLuaFunction("sdkBackPay", 1, json.toString());
        }
    };

    /**
     * Only success does anything here: it finishes the activity and then ends the whole process
     * with System.exit(0). Failure leaves the game running.
     */
    private final VsgSDKCallback sdkExitCallback = new VsgSDKCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(JSONObject json) {
        }

        @Override
        public void onSuccess(JSONObject json) {
            GameSdkActivity.this.finish();
            System.exit(0);
        }
    };

    /**
     * Switch-account and logout (below) both make the same sdkBackSwitchAccount call with status 1
     * and an empty payload, so Lua receives identical calls for both.
     */
    private final VsgSDKSwitchAccountCallback sdkSwitchAccountCallback = new VsgSDKSwitchAccountCallback() {

        @Override
        public void switchAccount() {

            GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "");

        }
    };
    private final VsgSDKLogoutCallback sdkLogoutCallback = new VsgSDKLogoutCallback() {

        @Override
        public void logout() {

            GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "");

        }
    };


    /**
     * Implemented in native code through JNI and called from sdkPay2Callback with the order
     * string.
     */
    public static native void purchasedProductCallback(String dyOrder);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key is handled, and only on key-up with repeat count 0, so key-down and
        // held-key repeats never start the exit flow. The event still goes on to super, so default
        // back handling runs as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_UP:
                    // 返回键抬起时弹出退出流程
                    if(event.getRepeatCount()==0){
                        runOnUiThread( new Runnable(){
                            @Override
                            public void run() {
                                VsgSDK.getInstance().exitApp();
                            }
                        });
                    }
                    break;

            }

        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public void sdkLogin() {
        Log.e("DCHY", "sdkLogin-------------------------------");
        // The login result arrives later through sdkLoginCallback, which onCreate registered, not
        // through a return value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VsgSDK.getInstance().login();
            }
        });

    }



    // 支付
    @Override
    public void pay(final String buffer) {
        Log.i(TAG, "pay: " + buffer);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The buffer goes to the SDK unparsed, and the outcome reaches Lua through
                // sdkPayCallback.
                VsgSDK.getInstance().pay(buffer,sdkPayCallback);
            }
        });
    }

    //退出
    @Override
    public void sdkexit(){
        // Uses the same exitApp call as the back key; the process ends only when sdkExitCallback
        // reports success.
        runOnUiThread( new Runnable(){
            @Override
            public void run() {
                VsgSDK.getInstance().exitApp();
            }

        });

    }


    @Override
    public void submitExtraData(String buffer) {
        Log.i(TAG, "submitExtraData: " + buffer);
        try {
            // A non-JSON buffer or any missing key throws JSONException, which is caught and
            // printed, so nothing is submitted.
            JSONObject jo = new JSONObject(buffer);
            int dataType = jo.getInt("dataType");
            // Type 1 is never forwarded to the SDK.
            if (dataType == 1) {
                return;
            }
            final VsgAchievementModel model = new VsgAchievementModel();
            // The SDK model takes a value two lower than the game's type, so 3 becomes 1 and 4
            // becomes 2.
            model.setDataType(dataType-2);
            model.setOpenUID(jo.getString("account"));
            model.setRoleId(jo.getString("roleId"));
            model.setRoleName(jo.getString("roleName"));
            model.setServerID(jo.getString("serverId"));
            model.setServerName(jo.getString("serverName"));
            model.setLevel(jo.getInt("roleLev"));
            model.setRoleCTime(jo.getString("roleCTime"));
            // Only type 4 carries a level-change time, given as whole seconds in a string; for
            // example, 5999 ms becomes "5".
            if (dataType == 4)model.setRoleLevelMTime(System.currentTimeMillis()/1000+"");
            // The model is built on the caller's thread, and only the SDK call is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VsgSDK.getInstance().achievement(model);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here and in every override below, super runs before the SDK receives the lifecycle
        // event.
        VsgSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VsgSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VsgSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VsgSDK.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VsgSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VsgSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VsgSDK.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        VsgSDK.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VsgSDK.getInstance().onStop(this);
    }


    @Override
    @SuppressLint("RtlHardcoded")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPopPosition is called before the SDK's onCreate, and the four callbacks are
        // registered right after it.
        VsgSDK.getInstance().setPopPosition(5);
        VsgSDK.getInstance().onCreate(this,"1.0.0");
        VsgSDK.getInstance().setLoginCallback(sdkLoginCallback);
        VsgSDK.getInstance().setSwitchAccountCallback(sdkSwitchAccountCallback);
        VsgSDK.getInstance().setLogoutCallBack(sdkLogoutCallback);
//设置callback回调 必填
        VsgSDK.getInstance().setExitAppCallback(sdkExitCallback);

    }

}
