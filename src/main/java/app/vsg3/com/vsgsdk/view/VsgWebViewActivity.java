/*
 * Hosts a full-screen portrait WebView for the URL passed in the "url" extra. A "tag" extra of
 * "pay" marks the view as a payment page. Pages get a bridge object named "VsgSDK" through which
 * they can close the activity, copy text to the clipboard or report a charge status. While a page
 * loads, one progress dialog shared by all instances is shown. It is removed when the page
 * finishes, when the tracked page fails, when the activity closes or is destroyed, or after a 30
 * second timeout sent through the handler.
 */
package app.vsg3.com.vsgsdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.vsg3.com.vsgsdk.R;
import app.vsg3.com.vsgsdk.util.VsgLog;
import app.vsg3.com.vsgsdk.util.VsgToast;
import app.vsg3.com.vsgsdk.util.VsgUtil;

import java.lang.ref.WeakReference;

@SuppressLint("SetJavaScriptEnabled") public class VsgWebViewActivity extends Activity {
    private WebView webView;
    private boolean mPayStatus = false;
    private boolean isPayView = false;
    /**
     * Static, so it is shared across instances, and every access is guarded by the
     * VsgProgressDialog class lock.
     */
    private static VsgProgressDialog progressDlg;
    private final Handler handler = new VsgWebViewActivity.MyHandler(this);
    private String payUrl;

    /**
     * Holds the activity weakly so a pending timeout message does not keep a closed activity
     * alive. Any message it receives removes the progress dialog.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VsgWebViewActivity> activityReference;

        public MyHandler(VsgWebViewActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VsgWebViewActivity activity = activityReference.get();
            if (activity != null) {
                activity.removeProgressDialog();
            }
        }
    }

    private boolean isValidWebUrl(String url) {
        // Matches the whole string against the platform web URL pattern, so text with extra
        // characters around a URL is rejected.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    private void loadUrl(final String url) {
        // WebView may only be touched on the UI thread, so the load is posted there.
        this.runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @SuppressLint("JavascriptInterface") private void showWebView(String url) {
        payUrl = url;
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Only methods marked @JavascriptInterface are reachable from page script.
        webView.addJavascriptInterface(new VsgWebViewActivity.JavaScriptObject(), "VsgSDK");
        // Fixed at 100 so the system font size setting does not rescale pages.
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Holds the last http or https URL that started loading, so errors from subresources
            // do not dismiss the progress dialog.
            String curURL = "";

            public void onPageFinished(WebView webView, String url) {
                removeProgressDialog();
                super.onPageFinished(webView, url);
            }

            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                showProgressDialog("正在加载...");
                if (url.startsWith("http")) {
                    curURL = url;
                }
                super.onPageStarted(webView, url, bitmap);
            }

            // Legacy error callback. A failure of the tracked page dismisses the dialog. With no
            // network, a toast is shown and the activity closes.
            @Override public void onReceivedError(WebView view, int errorCode, String desc, String failUrl) {
                super.onReceivedError(view, errorCode, desc, failUrl);
                if (failUrl.equals(curURL)) {
                    removeProgressDialog();
                }
                if(!VsgUtil.isNetworkConnected(getBaseContext())) {
                    VsgToast.showToast(getBaseContext(),"网络不可用，请检查网络状态");
                    finish();
                }
            }

            @TargetApi(Build.VERSION_CODES.M) @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // The API check keeps pre-Lollipop devices on the default handling. Newer ones use
                // the same tracked-URL and network logic as the legacy overload.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    super.onReceivedError(view, request, error);
                } else {
                    if (request.getUrl().toString().equals(curURL)) {
                        removeProgressDialog();
                    }
                    if(!VsgUtil.isNetworkConnected(getBaseContext())) {
                        VsgToast.showToast(getBaseContext(),"网络不可用，请检查网络状态");
                        finish();
                    }
                }
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false;
            }
        });


        //加载需要显示的网页
        webView.loadUrl(url);
    }

    /**
     * Bridge methods are called from a WebView thread, not the UI thread. Any of them ending in
     * finish() closes the page.
     */
    class JavaScriptObject {
        @JavascriptInterface public String version() {
            return "1.0.0";
        }

        @JavascriptInterface public void showInNoticeWithJump(String url) {
            // Invalid URLs are ignored, and the activity stays open. A valid URL closes it.
            if (!isValidWebUrl(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("url", url);
            finish();
        }

        @JavascriptInterface public void showInNotice(String url) {
            if (!isValidWebUrl(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("url", url);
            finish();
        }

        @JavascriptInterface public void clickOnClose() {
            finish();
        }

        @JavascriptInterface public void showWithJump(String url) {
            if (!isValidWebUrl(url)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface public void showInPersonCenter(String url) {
            if (!isValidWebUrl(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("url", url);

            finish();
        }

        @JavascriptInterface public void showInPersonCenterWithJump(String url) {
            if (!isValidWebUrl(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("url", url);
            finish();
        }

        @JavascriptInterface public void logout() {
            finish();
        }

        @JavascriptInterface public void clickOnCopy(String msg) {
            // Puts msg on the clipboard as plain text with an empty label, then shows a short
            // confirmation toast.
            ClipboardManager cmb =
                    (ClipboardManager) VsgWebViewActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData =
                    ClipData.newPlainText("", msg);
            cmb.setPrimaryClip(mClipData);
            Toast.makeText(VsgWebViewActivity.this, "已复制到剪切板！", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface public void switchAccount() {
            finish();
        }

        @JavascriptInterface
        public void upgradeAccount(String type, String data) {
        }

        @JavascriptInterface public void chargeDone(boolean status) {
            Log.d("WebView", "=============chargeDone: " + status);
            // Stores the page's reported payment result in mPayStatus.
            mPayStatus = status;
        }

        @JavascriptInterface public void clickOnFailure() {
            VsgLog.debug("pay:onFailure");
            finish();
        }

        @JavascriptInterface public void clickOnSuccess() {
            VsgLog.debug("pay:onsuccess");
            finish();
        }
    }

    /**
     * Dismisses the shared progress dialog first, so every close path from script or back also
     * removes it.
     */
    @Override public void finish() {
        removeProgressDialog();
        super.finish();
    }

    @Override public void onBackPressed() {
        if (isPayView) {
            boolean payStatus = this.mPayStatus;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.e("VsgSDK", "onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sdk_activity_web_view);

        webView = findViewById(R.id.sdk_main_webview);
        // Without the WebView in the layout, the activity stays open but shows nothing.
        if (webView == null) {
            Log.e("VsgSDK", "webView == null");
            VsgLog.debug("webview null");
            return;
        }
        VsgLog.debug("webview load ...");

        // getExtras returns null when the intent carries no extras, so callers must always pass a
        // bundle holding "url".
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        String tag = extras.getString("tag");
        if (tag != null && tag.equals("pay")) {
            isPayView = true;
        }
        this.showWebView(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent and stopped before destroy, and JavaScript
            // is disabled so no bridge calls arrive during teardown.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        removeProgressDialog();
        super.onDestroy();
    }

    /**
     * Cancels the shared dialog and nulls it under the class lock, so a later show builds a fresh
     * one. Calling it when nothing is shown is harmless.
     */
    public void removeProgressDialog() {
        synchronized (VsgProgressDialog.class) {
            if (progressDlg != null) {
                progressDlg.cancel();
                progressDlg = null;
            }
        }
    }

    public void showProgressDialog(String msg) {
        synchronized (VsgProgressDialog.class) {
            // The dialog is built once and reused, and show is skipped if it is already visible.
            if (progressDlg == null) {
                progressDlg = new VsgProgressDialog(this);
            }
            if (!progressDlg.isShowing()) {
                progressDlg.show(msg);
            }
            // Each call restarts the 30000 ms timeout. For example, pages started at 0 s and 10 s
            // keep the dialog until 40 s unless loading ends first.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 30000);
        }
    }
}
