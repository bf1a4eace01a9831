package com.dc.sdk;

/**
 * A channel's user part (type 1), driven by UserManager; MockUserCenter is the fallback.
 */
public interface UserPlugin {
    void login(LoginCallback callback);

    void start();

    void pause();

    void destroy();

    void logout();

    void showFloat();

    boolean verifyToken(String sign);

    void submitUserInfo(UserExtraData extraData);

    void showGameSession(CollectionLoginoutBean bean);

    boolean checkSupport(String function);

    boolean openPersonalCenter();

    void showExitConfirm();

    void notifyNotRequired();
}
