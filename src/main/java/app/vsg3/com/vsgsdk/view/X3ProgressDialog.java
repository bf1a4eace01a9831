/*
 * A non-cancellable progress dialog that shows a message, with its style, layout and text view
 * looked up by resource name at runtime through VsgResFinder.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.vsg3.com.vsgsdk.util.VsgResFinder;

public class X3ProgressDialog extends Dialog {
    protected Context mContext;
    private TextView progress_msg;
    public X3ProgressDialog(Context context) {
        super(context, VsgResFinder.getId(context, "style",
                "vsg_sdk_dialog"));
        mContext = context;
    }

    private void initView() {
        // Resolved only from onCreate, so progress_msg stays null until the dialog is first shown.
        progress_msg = findViewById(VsgResFinder.getId(mContext, "id", "vsg_sdk_progress_msg"));
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(VsgResFinder.getId(mContext, "layout",
                "x3_sdk_progress_dialog"));
        initView();

    }

    public void removeDialog(){
        this.cancel();
    }

    public void showDialog(String msg) {
        try{
            // show comes first because it runs onCreate and fills progress_msg. Any failure is
            // caught and printed.
            this.show();
            progress_msg.setText(msg);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
