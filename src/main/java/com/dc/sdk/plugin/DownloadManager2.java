/*
 * Holds one lazily created download plugin from the plugin factory and forwards download requests
 * to it. init must run first. Until it does, or if the factory returns null, download only logs an
 * error and does nothing.
 */
package com.dc.sdk.plugin;

import android.util.Log;

import com.dc.sdk.DownloadPlugin;
import com.dc.sdk.base.PluginFactory;
import com.dc.sdk.util.Logger;

public class DownloadManager2
{
    private static DownloadManager2 instance = null;

    private DownloadPlugin plugin;

    public static DownloadManager2 getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadManager2();
        }
        return instance;
    }

    private boolean isPluginInited()
    {
        if (this.plugin == null)
        {
            Log.e("DCSDK", "The download plugin is not inited or inited failed.");
            Logger.log("The download plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void download(String url, boolean isForceDownload, boolean isUseNeUpdateUrl)
    {
        if (!isPluginInited()) {
            return;
        }
        this.plugin.download(url, isForceDownload, isUseNeUpdateUrl);
    }

    public void init()
    {
        // A null result from the factory is stored as is, so later download calls stop at the
        // isPluginInited guard.
        this.plugin = (DownloadPlugin)PluginFactory.getInstance().initPlugin(6);
    }
}
