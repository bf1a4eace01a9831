package com.dc.sdk.base;

/**
 * Answer of a real-name (ID card) check: the verified ID card number, or cancel.
 */
public interface IdCardCallBack {
    void onResult(String idCard);

    void onCancel();
}
