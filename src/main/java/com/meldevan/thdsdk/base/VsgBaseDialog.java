/*
 * Base dialog that keeps its creating Context for subclasses and, once created, stays open until
 * code dismisses it.
 */
package com.meldevan.thdsdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Description :Dialog基类
 */

public class VsgBaseDialog  extends Dialog {

    protected Context mContext;


    public VsgBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both run after super.onCreate, so neither an outside touch nor the back key closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
