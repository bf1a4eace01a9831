/*
 * Wraps a lazily created singleton around an ID-card verification plugin that init obtains from
 * the plugin factory, and forwards mode, debug, verify, dialog and close calls to it. Each call
 * first checks isPluginReady, which logs when the plugin is absent. Calls without a callback then
 * simply return. The verify and dialog calls still complete their callback or close listener, so
 * the caller's flow continues without a plugin.
 */
package com.dc.sdk.plugin;

import android.util.Log;
import android.view.View;

import com.dc.sdk.IdCardPlugin;
import com.dc.sdk.base.PluginFactory;
import com.dc.sdk.base.ResultCallback;
import com.dc.sdk.util.Logger;

public class IdCardManager
{
    private static IdCardManager instance = null;

    private IdCardPlugin plugin;

    public static IdCardManager getInstance()
    {
        if (instance == null)
        {
            instance = new IdCardManager();
        }
        return instance;
    }

    public void setMode(int mode)
    {
        if (!isPluginReady()) {
            return;
        }
        this.plugin.setMode(mode);
    }

    public void startVerify(ResultCallback callback)
    {
        if (isPluginReady()) {
            this.plugin.startVerify(callback);
        } else {
            callback.onComplete();
        }
    }

    public void setDebug(boolean isDebug)
    {
        if (!isPluginReady()) {
            return;
        }
        this.plugin.setDebug(isDebug);
    }

    public void startVerifyWithFlags(boolean orient, boolean isDebug, ResultCallback callback)
    {
        // Forwards only when the plugin exists and orient is true. With orient false and a ready
        // plugin, for example, the callback completes at once and no verification runs.
        if ((isPluginReady()) && (orient)) {
            this.plugin.startVerifyWithFlags(orient, isDebug, callback);
        } else {
            callback.onComplete();
        }
    }

    public void showDialog(boolean isFull, boolean hasCloseButton, String title, String msg, View.OnClickListener onCloseListener)
    {
        if (isPluginReady()) {
            this.plugin.showDialog(isFull, hasCloseButton, title, msg, onCloseListener);
        } else {
            // The listener receives a null view here, so it must not rely on its argument.
            onCloseListener.onClick(null);
        }
    }

    public void init()
    {
        this.plugin = ((IdCardPlugin)PluginFactory.getInstance().initPlugin(8));
    }

    private IdCardManager() {}

    public void close()
    {
        if (!isPluginReady()) {
            return;
        }
        this.plugin.close();
    }

    public boolean isPluginReady()
    {
        if (this.plugin == null)
        {
            Log.e("DCSDK", "The idCard plugin is not inited or inited failed.");
            Logger.log("The idCard plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }
}
