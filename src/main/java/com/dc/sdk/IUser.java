/*
 * Lists the calls a channel's user side answers, from login, account switch and logout to role
 * data, exit, gift codes and real-name checks.
 */
package com.dc.sdk;

/**
 * User functions of a channel (MockUser in mock2 is one).
 */
public interface IUser {
    void login();

    void loginCustom(String customParams);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData userExtraData);

    void exit();

    void postGiftCode(String giftCode);

    void queryAntiAddiction();

    void realNameRegister();

    void collectionLoginout(CollectionLoginoutBean collectionLoginoutBean);

    int getCurSDKId();

    boolean isSupportMethod(String methodName);
}
