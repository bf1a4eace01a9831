package com.dc.sdk;

/**
 * The quick channel's pay plugin (type 2), made by PluginFactory when the shipped config names it
 * in DC_PLUGIN_2. The result comes back through the adapter's pay notifier.
 */
public class QuickPayPlugin implements PayPlugin {

    @Override
    public void pay(PayParams params) {
        Rx_QuickGameSDK.getInstance().pay(params);
    }

    @Override
    public boolean checkSupport(String function) {
        return false;
    }
}
