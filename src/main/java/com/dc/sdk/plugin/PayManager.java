/*
 * Keeps one lazily created pay plugin, falling back to a mock payment when the factory gives none,
 * and starts payments through it. pay checks the init state and adjusts the params. It then posts
 * a PayRunnable to the main thread, which either pays directly or first goes through requestOrder
 * and OrderTask.
 */
package com.dc.sdk.plugin;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.PayPlugin;
import com.dc.sdk.base.PluginFactory;
import com.dc.sdk.core.SdkState;
import com.dc.sdk.mock.MockPayment;

@SuppressLint({"NewApi"})
public class PayManager
{
    private static PayManager instance = null;
    PayPlugin payPlugin;
    private boolean usingFallback = false;

    public static PayManager getInstance()
    {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    final void requestOrder(PayParams params)
    {
        OrderTask orderTask = new OrderTask(this, params);
        // From Honeycomb on, execute uses a serial executor, so the thread pool lets the order
        // task run without waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            orderTask.execute();
        }
    }

    public void pay(PayParams params)
    {
        // Before init, pay does nothing and reports no result.
        if (this.payPlugin == null) {
            return;
        }
        // With the mock fallback the SDK init state is ignored. With a real plugin, an incomplete
        // init reports code 2 and skips payment.
        if ((!this.usingFallback) && (!SdkState.getInstance().isInit)) {
            DCSDK.getInstance().onResult(2, "初始化失败");
        } else {
            if (DCSDK.getInstance().getCurrSdkId() == 84) {
                params.setExtension(DCSDK.getInstance().getUToken().getExInfo());
            }
            if (!TextUtils.isEmpty(DCSDK.getInstance().exInfo)) {
                params.setExInfo(DCSDK.getInstance().exInfo);
            }
            DCSDK.getInstance().runOnMainThread(new PayRunnable(this, params));
        }
    }

    public void init()
    {
        this.payPlugin = ((PayPlugin)PluginFactory.getInstance().initPlugin(2));
        if (this.payPlugin == null)
        {
            // no pay plugin configured: use the built-in mock payment
            this.usingFallback = true;
            this.payPlugin = new MockPayment();
        }
    }

    private PayManager() {}
}
