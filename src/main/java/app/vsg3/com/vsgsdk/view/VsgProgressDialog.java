/*
 * Non-cancellable progress dialog styled from the sdk_dialog resource, showing one line of message
 * text.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.vsg3.com.vsgsdk.util.VsgResFinder;

/**
 * 进度
 */
class VsgProgressDialog extends Dialog {
    protected Context mContext;
    private TextView progress_msg;

    public VsgProgressDialog(Context context) {
        super(context, VsgResFinder.getId(context, "style", "sdk_dialog"));
        mContext = context;
    }

    /**
     * Empty on purpose so Back cannot dismiss it; with touch-outside disabled, only code closes
     * it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(VsgResFinder.getId(mContext, "layout", "sdk_progress_dialog"));
        progress_msg = findViewById(VsgResFinder.getId(mContext, "id", "sdk_progress_msg"));
    }

    /**
     * show() runs first because the first show triggers onCreate, which binds progress_msg;
     * setting text earlier would hit null. Failures are printed, not thrown.
     */
    public void show(String info) {
        try {
            show();
            progress_msg.setText(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
