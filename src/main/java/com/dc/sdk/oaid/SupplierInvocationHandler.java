/*
 * Handles calls on the listener proxy: OnSupport calls become ID reads on the owning provider, and
 * other calls are answered by this handler itself.
 */
package com.dc.sdk.oaid;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SupplierInvocationHandler implements InvocationHandler {
     final OaidProvider owner;

    SupplierInvocationHandler(OaidProvider owner) {
        this.owner = owner;
    }

    /**
     * 调用MdidSdk的InitSdk函数后，会回调IIdentifierListener的OnSupport回调函数
     * 通过动态代理拦截OnSupport回调，从非Boolean参数中读取各个ID
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        if ("OnSupport".equals(method.getName())) {
            // Every argument that is not a Boolean is treated as an ID supplier, so an OnSupport
            // carrying a support flag and one supplier reads the IDs once.
            for (Object arg : args) {
                if ("java.lang.Boolean".equals(arg.getClass().getName())) {
                    continue;
                }
                this.owner.readIds(arg);
            }
            return null;
        } else {
            // Object's methods (toString, hashCode, equals) are answered here, not on the proxy.
            return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
        }
    }
}
