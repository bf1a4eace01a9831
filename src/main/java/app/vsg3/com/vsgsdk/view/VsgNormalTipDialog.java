/*
 * Shows a two-button alert as a fragment dialog. show() stores the title, message and both
 * listeners in fields and then adds the fragment under a fixed tag. onCreateDialog builds the
 * AlertDialog from those fields, so they must be set before the fragment is shown.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 普通提示框：标题、内容、确定与取消
 */
public class VsgNormalTipDialog extends DialogFragment {
    private String title;
    private String message;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    /**
     * A null listener still leaves its button working: an AlertDialog button closes the dialog on
     * click whether or not a listener is given.
     */
    public void show(String title, String message, DialogInterface.OnClickListener okListener,
                     DialogInterface.OnClickListener cancelListener, FragmentManager manager) {
        this.title = title;
        this.message = message;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        show(manager, "VsgNormalTipDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancel off, the back key and touches outside cannot close the dialog, so it ends
        // only through one of its two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", cancelListener)
                .create();
    }
}
