/*
 * Base for providers that get IDs from a reflectively loaded SDK. It builds a dynamic proxy for
 * the SDK's listener interface and reads the IDs off the supplier object that the SDK passes back.
 * Subclasses supply the IdCallback through getListener, which readIds calls once all three IDs are
 * read.
 */
package com.dc.sdk.oaid;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class OaidProvider {
    private static String TAG = "com.dc.sdk.e.a.a";

    //传值回调，获取Listener并回传值
    abstract IdCallback getListener();
    protected Object createListenerProxy(String listenerClassName, ClassLoader classLoader) {
        Class listenerClass = null;
        try {
            listenerClass = Class.forName(listenerClassName, true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (listenerClass == null) {
            return null;
        }
        // The handler keeps this provider, so an OnSupport call on the proxy comes back into
        // readIds here.
        return Proxy.newProxyInstance(classLoader, new Class[]{listenerClass}, new SupplierInvocationHandler(this));
    }

    /**
     * Each getter is found by name on the supplier's runtime class and its result turned into a
     * string. A reflection failure on any of them is only printed, and the listener is not called.
     */
    protected void readIds(Object idSupplier) {
        String oaid = "";
        String vaid = "";
        String aaid = "";
        Method method = null;
        try {
            method = idSupplier.getClass().getDeclaredMethod("getOAID");
            oaid = method.invoke(idSupplier).toString();

            method = idSupplier.getClass().getDeclaredMethod("getVAID");
            vaid = method.invoke(idSupplier).toString();

            method = idSupplier.getClass().getDeclaredMethod("getAAID");
            aaid = method.invoke(idSupplier).toString();

            // 数据赋值
            IdCallback listener = getListener();
            if (listener != null) {
                //回传值给响应方法
                listener.onIdsAvailable(true, oaid, vaid, aaid);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void log(boolean debug, String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
