package com.dc.sdk;

/**
 * The quick channel's user plugin (type 1), made by PluginFactory when the shipped config names it
 * in DC_PLUGIN_1. It starts Rx_QuickGameSDK with the framework's params and hands UserManager's
 * calls to it; the results come back through the adapter's notifiers.
 */
public class QuickUserPlugin implements UserPlugin {

    public QuickUserPlugin() {
        Rx_QuickGameSDK.getInstance().initSDK(DCSDK.getInstance().getSDKParams());
    }

    @Override
    public void login(LoginCallback callback) {
        start();
    }

    @Override
    public void start() {
        Rx_QuickGameSDK.getInstance().login();
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void logout() {
        Rx_QuickGameSDK.getInstance().logout();
    }

    @Override
    public void showFloat() {
    }

    @Override
    public boolean verifyToken(String sign) {
        return false;
    }

    @Override
    public void submitUserInfo(UserExtraData extraData) {
        Rx_QuickGameSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void showGameSession(CollectionLoginoutBean bean) {
    }

    @Override
    public boolean checkSupport(String function) {
        return false;
    }

    @Override
    public boolean openPersonalCenter() {
        return false;
    }

    /**
     * The channel's own exit: its dialog, then result 36.
     */
    @Override
    public void showExitConfirm() {
        Rx_QuickGameSDK.getInstance().exit();
    }

    @Override
    public void notifyNotRequired() {
    }
}
