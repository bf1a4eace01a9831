/*
 * Package-private Dialog base for SDK dialogs. It keeps the creating Context, also cast to an
 * Activity, and gives subclasses a lazily created progress dialog and a toast helper.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.vsg3.com.vsgsdk.util.VsgToast;

class VsgBaseDialog extends Dialog {
    private VsgProgressDialog progressDlg;
    protected Activity activity;
    protected Context context;

    public VsgBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void removeProgressDialog() {
        if (progressDlg != null)
            progressDlg.cancel();
    }

    /**
     * Creates one VsgProgressDialog on first use and reuses it after that.
     */
    public void showProgressDialog(String tip) {
        if (progressDlg == null) {
            progressDlg = new VsgProgressDialog(context);
        }
        progressDlg.show(tip);
    }

    protected void showToast(String toast) {
        VsgToast.showToast(context, toast);
    }


}
