package com.dc.sdk.base;

import android.text.TextUtils;

import com.dc.sdk.DCSDK;
import com.dc.sdk.utils.LogUtils;

/**
 * Makes the channel plugin of a type (1 user, 2 pay, 6 download, 8 id card) named by the shipped
 * config key DC_PLUGIN_<type>. None configured gives null, and each manager then uses its own
 * fallback.
 */
public class PluginFactory {
    private static final PluginFactory instance = new PluginFactory();

    public static PluginFactory getInstance() {
        return instance;
    }

    public Object initPlugin(int type) {
        String className = DCSDK.getInstance().getSDKParams().getString("DC_PLUGIN_" + type);
        if (TextUtils.isEmpty(className)) {
            LogUtils.d("DCSDK", "no plugin of type " + type + " configured");
            return null;
        }
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtils.e("DCSDK", "plugin " + className + " failed: " + e);
            return null;
        }
    }
}
