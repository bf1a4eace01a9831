/*
 * The calls a game makes into the SDK: login, pay with a result callback, achievement reporting
 * and exit.
 */
package app.vsg3.com.vsgsdk;

import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;

/**
 * 游戏调用SDK的接口
 */
interface BaseVsgSDK {
    void login();

    void pay(String paydata, VsgSDKCallback callback);

    void achievement(VsgAchievementModel vsgAchievementModel);

    void exitApp();
}
