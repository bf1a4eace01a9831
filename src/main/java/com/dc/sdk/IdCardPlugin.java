/*
 * Declares the real-name calls: mode and debug switches, two verify starts reporting through
 * ResultCallback, a titled dialog with optional close button, and close.
 */
package com.dc.sdk;

import android.view.View;

import com.dc.sdk.base.ResultCallback;

/**
 * A real-name (ID card) part (type 8), driven by IdCardManager.
 */
public interface IdCardPlugin {
    void setMode(int mode);

    void setDebug(boolean isDebug);

    void startVerify(ResultCallback callback);

    void startVerifyWithFlags(boolean orient, boolean isDebug, ResultCallback callback);

    void showDialog(boolean isFull, boolean hasCloseButton, String title, String msg, View.OnClickListener onCloseListener);

    void close();
}
