/*
 * Loads an identifier SDK by reflection through a supplied class loader and starts it so that IDs
 * reach an IdCallback. The constructor only checks that the SDK class can be found. init then
 * either reports failure straight to the callback or runs initSdk, which builds the SDK object,
 * wraps the listener interface in a proxy from the parent class and calls InitSdk. The IDs arrive
 * later, when the SDK calls that proxy, which hands them to the parent's readIds and on to
 * getListener().
 */
package com.dc.sdk.oaid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MdidProvider extends OaidProvider {
    public static String logTag = "com.dc.sdk.e.a.f";
    private ClassLoader classLoader;
    private IdCallback listener;
    String listenerClassName = "com.bun.supplier.IIdentifierListener";
    String sdkClassName = "com.bun.miitmdid.core.MdidSdk";

    /**
     * Set false by the constructor when the SDK class is missing; init checks it before any other
     * reflection.
     */
    private boolean sdkAvailable = true;

    public MdidProvider(IdCallback listener, ClassLoader classLoader) {
        this.classLoader = classLoader;
        this.listener = listener;
        try {
            Class.forName(sdkClassName, true, this.classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sdkAvailable = false;
        }
    }

    private int initSdk(Context context) {
        Class listenerClass = null;
        try {
            listenerClass = Class.forName(listenerClassName, true, this.classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        Class sdkClass = null;
        // Returned unchanged by every early exit and on any caught exception; only a completed
        // InitSdk call replaces it.
        int ret = 1008615;

        try {
            sdkClass = Class.forName(sdkClassName, true, this.classLoader);
            if (sdkClass == null || listenerClass == null) {
                return ret;
            }

            // The SDK is built through its single-boolean constructor, called with true below.
            Constructor constructor = sdkClass.getConstructor(new Class[]{Boolean.TYPE});
            if (constructor == null) {
                log(true, "not found MdidSdk Constructor");
                return ret;
            }

            Object sdk = constructor.newInstance(true);
            if (sdk == null) {
                log(true, "Create MdidSdk Instance failed");
                return ret;
            }

            Method initMethod = sdkClass.getDeclaredMethod("InitSdk", Context.class, listenerClass);
            if (initMethod == null) {
                log(true, "not found MdidSdk " + "InitSdk" + " function");
                return ret;
            }

            Object listenerProxy = super.createListenerProxy(this.listenerClassName, this.classLoader);//代理IIdentifierListener并且传值
            if (listenerProxy == null) {
                log(true, "not found IdentifierListener " + "InitSdk" + " function");
                return ret;
            }

            // The SDK's own result code replaces the initial value; the IDs themselves arrive
            // separately through the proxy.
            ret = (Integer) initMethod.invoke(sdk, context, listenerProxy);
            log(true, "call and retvalue:" + ret);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return ret;
    }

    //返回值回调IdCallback
    @Override
    IdCallback getListener() {
        return this.listener;
    }

    public void init(Context context) {
        if (!this.sdkAvailable) {
            if (this.listener != null) {
                this.listener.onIdsAvailable(false, null, null, null);
            }
            return;
        }
        // No callback is made here when initSdk fails; the listener hears of a result only through
        // the proxy's OnSupport call.
        int code = this.initSdk(context);
        Log.d(logTag, "return value: " + String.valueOf(code));
    }

}
