/*
 * Receives the outcome of an ID lookup: a success flag and three IDs.
 */
package com.dc.sdk.oaid;

/**
 *
 * 传值回调获取各个参数
 * */
public interface IdCallback {
    void onIdsAvailable(boolean result, String oaid, String vaid, String aaid);
}
