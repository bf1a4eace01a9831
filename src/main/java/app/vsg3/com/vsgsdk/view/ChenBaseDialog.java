/*
 * Dialog that keeps one instance on screen through a static list with the newest at index 0, and
 * sizes its window to the display. show puts the dialog first and dismisses every older entry, and
 * showPreDialog re-shows the front entry through the superclass. The width set in setContentView
 * is replaced on each focus change.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.vsg3.com.vsgsdk.util.VsgResFinder;

import java.util.ArrayList;
import java.util.List;

class ChenBaseDialog extends VsgBaseDialog {
    private static List<ChenBaseDialog> showList = new ArrayList<ChenBaseDialog>();
    private boolean isShowingInThis = false;

    public ChenBaseDialog(Context context) {
        super(context, VsgResFinder.getId(context, "style", "sdk_dialog"));
    }


    private void reShow() {
        super.dismiss();
        super.show();
    }

    public static void showPreDialog() {
        if (showList.size() > 0) {
            if (showList.get(0).isShowing()) {
                showList.get(0).reShow();
            }
        }

    }

    @Override
    public void dismiss() {
        // The flag turns repeated dismiss calls into no-ops; a dismissed dialog stays in showList
        // until a later show removes it.
        if (isShowingInThis) {
            isShowingInThis = false;
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // context must be an Activity here or the cast throws. Example: a 1920x1080 display is
        // landscape and gives 1152 px; a 1080x1920 one gives 972 px.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();

        WindowManager.LayoutParams p = getWindow().getAttributes();

        if (display.getWidth() > display.getHeight()) {
            p.width = (int) (display.getWidth() * 0.6);
        } else {
            p.width = (int) (display.getWidth() * 0.9);
        }

        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        final Window window = getWindow();
        window.setWindowAnimations(VsgResFinder.getId(context, "style", "sdk_dialog_anim"));
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        double maxWidth = 1300;
        // Example: a 2400 px wide display gives 1300 px, a 1080 px one gives 972 px.
        if (display.getWidth() > maxWidth) {
            params.width = (int) maxWidth;
        } else {
            params.width = (int) (display.getWidth() * 0.9);
        }

        window.setAttributes(params);

    }

    @Override
    public void show() {
        // If this dialog is already first, the loop dismisses and removes its older entry, so
        // showing it again closes and reopens it.
        showList.add(0, this);
        // 只保留当前显示的对话框
        while (showList.size() > 1) {
            showList.get(showList.size() - 1).dismiss();
            showList.remove(showList.size() - 1);
        }
        isShowingInThis = true;
        super.show();

    }

}
