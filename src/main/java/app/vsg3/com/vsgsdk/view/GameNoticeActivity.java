/*
 * Hosts a full-screen WebView that loads a URL from the launch extras and reports payment results
 * back through the SDK's pay callback. onCreate picks the orientation from the "screen_type"
 * extra, inflates the layout and passes the "url" extra to showWebView. showWebView configures the
 * view, registers the "VsgSDK" JavaScript bridge, sends downloads to VsgDownloader and decides
 * where each navigation goes. The page closes the activity through bridge calls that fire success
 * or failure callbacks, while chargeDone only records a flag that onBackPressed reads in real-name
 * mode. VsgSDK's isShowFullWebView is set true when loading starts and cleared before every
 * finish() here.
 */
package app.vsg3.com.vsgsdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.util.VsgDownloader;
import app.vsg3.com.vsgsdk.util.VsgLog;
import app.vsg3.com.vsgsdk.util.VsgResFinder;
import app.vsg3.com.vsgsdk.util.VsgUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameNoticeActivity extends Activity {
    /**
     * Stays null if the layout has no view with this id; onCreate then returns early and
     * showWebView never runs.
     */
    private WebView webView;
    /**
     * Last value the page passed to chargeDone; only onBackPressed reads it, and only in real-name
     * mode.
     */
    private boolean mPayStatus = false;
    /**
     * True only when the "tag" extra equals "toRealName"; it makes a back press report a pay
     * result.
     */
    private boolean isRealNameView = false;
    private X3ProgressDialog progressDlg;
    /**
     * Start URL, kept so a navigation whose external app cannot be opened can fall back to
     * reloading it.
     */
    private String payUrl;

    /**
     * Requires webView to be non-null. When offline it returns before loading anything, leaving a
     * blank view and isShowFullWebView untouched.
     */
    private void showWebView(final String payUrl) {
        if (!VsgUtil.isNetworkConnected(this)) {
            return;
        }

        VsgSDK.getInstance().isShowFullWebView = true;
        this.payUrl = payUrl;

        // set web view ui
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // current activity bind JavaScript
        webView.addJavascriptInterface(new JavaScriptObject(), "VsgSDK");

        // listen download apk begin
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (TextUtils.isEmpty(url)) return;

                // The text after the last dot of the last path segment picks the download type.
                // "…/game.v2.apk" splits to ["game","v2","apk"] and goes to downloadAPK;
                // "…/guide.pdf" goes to downloadFile as "ThdSDK_<millis>.pdf". "…/get", a URL with
                // no path, or "name." (split drops the trailing empty part) gives one element and
                // is treated as an APK. The match is case-sensitive, so ".APK" goes to
                // downloadFile.
                String name = Uri.parse(url).getLastPathSegment();
                String[] strArray = (name == null ? "" : name).split("\\.");
                if (strArray.length <= 1) {
                    VsgDownloader.getInstance(GameNoticeActivity.this).
                            downloadAPK(url, "ThdSDK_" + System.currentTimeMillis() + ".apk");
                } else {
                    if (strArray[strArray.length - 1].equals("apk")) {
                        VsgDownloader.getInstance(GameNoticeActivity.this).
                                downloadAPK(url, "ThdSDK_" + System.currentTimeMillis() + ".apk");
                    } else {
                        VsgDownloader.getInstance(GameNoticeActivity.this).
                                downloadFile(url, "ThdSDK_" + System.currentTimeMillis() + "." + strArray[strArray.length - 1]);
                    }
                }
            }
        });
        // listen download apk end

        webView.setWebChromeClient(new WebChromeClient());

        // listen web view load begin
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                removeProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires on every page start. showProgressDialog reuses a single X3ProgressDialog,
                // and onPageFinished hides it again.
                showProgressDialog("正在加载");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                removeProgressDialog();
                // Any load error closes the activity without calling the pay callback.
                VsgSDK.getInstance().isShowFullWebView = false;
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only https: URLs load inside this view; http: and custom schemes go to
                // ACTION_VIEW. Both branches return true, so the WebView never navigates on its
                // own.
                if (url.startsWith("https:")) {
                    VsgLog.debug("client:" + url);
                    view.loadUrl(url);
                } else {
                    try {
                        // other links (deeplinks, plain-http pages) are handed to an external app
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        GameNoticeActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // Runs when no app handles the intent. URLs starting with "alipay" (this
                        // also covers "alipays:") are dropped silently. A "weixin:" URL shows a
                        // toast first, and that URL and every other unhandled one reload the start
                        // URL.
                        if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                            if (url.startsWith("weixin:")) {
                                Toast.makeText(getBaseContext(), "使用微信支付必须安装微信APP", Toast.LENGTH_SHORT).show();
                            }
                            webView.loadUrl(payUrl);
                        }
                    }
                    return true; // return true to intercept url deal by webView
                }
                return true; // return true to intercept url deal by webView
            }
        });
        // listen web view load end

        // load url begin
        webView.loadUrl(payUrl);
        // load url end
    }

    @Override
    public void onBackPressed() {
        // Only the real-name flow reports on back. For example, if the page called
        // chargeDone(true), onSuccess receives {"result":"0",…}; if it never called chargeDone or
        // passed false, onFailure receives "result" "-1".
        if (isRealNameView) {
            Map<String, String> map = new HashMap<String, String>();
            if (mPayStatus) {
                map.put("result", "0");
                map.put("msg", "成功");
                VsgSDK.getInstance().getPayCallback().onSuccess(new JSONObject(map));
            } else {
                map.put("result", "-1");
                map.put("msg", "失败");
                VsgSDK.getInstance().getPayCallback().onFailure(new JSONObject(map));
            }
        }
        // Back never steps through WebView history; it always closes the activity.
        VsgSDK.getInstance().isShowFullWebView = false;
        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 1 (portrait). 0 selects sensor landscape and 3 selects
        // "behind"; 2 and any other value fall back to portrait.
        int vsgScreenOrientation = getIntent().getIntExtra("screen_type", 1);
        switch (vsgScreenOrientation) {
            case 0: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            }
            case 1: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            case 3: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                break;
            }
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        setContentView(VsgResFinder.getId(this, "layout", "pay_activity_web_view"));

        webView = findViewById(VsgResFinder.getId(getBaseContext(), "id", "vsg_sdk_main_webview"));
        if (webView == null) {
            VsgLog.debug("webview null");
            return;
        }
        VsgLog.debug("webview load ...");
        // Needs extras on the launch intent. VsgPopupNotice passes only "url", so tag is null
        // there and real-name mode stays off.
        Bundle bun = getIntent().getExtras();
        String url = bun.getString("url");
        String tag = bun.getString("tag");
        if (tag != null && tag.equals("toRealName")) {
            isRealNameView = true;
        }

        showWebView(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void removeProgressDialog() {
        if (progressDlg != null) progressDlg.removeDialog();
    }

    public void showProgressDialog(String tip) {
        if (progressDlg == null) {
            progressDlg = new X3ProgressDialog(GameNoticeActivity.this);
        }
        progressDlg.showDialog(tip);
    }

    class JavaScriptObject {
        @JavascriptInterface
        public void chargeDone(boolean status) {
            // Stores the status only; no callback fires and the activity stays open until back or
            // a close call.
            Log.d("ContentValues", "=============chargeDone: " + status);
            mPayStatus = status;
        }

        @JavascriptInterface
        public void clickOnClose() {
            VsgSDK.getInstance().isShowFullWebView = false;
            // Closes without calling the pay callback.
            finish();
        }

        @JavascriptInterface
        public void clickOnFailure() {
            // The empty catch means a JSON error skips the callback but still closes the activity.
            try {
                JSONObject object = new JSONObject();
                object.put("result", "-1");
                object.put("msg", "失败");
                VsgSDK.getInstance().getPayCallback().onFailure(object);
            } catch (JSONException e) {
            }
            VsgSDK.getInstance().isShowFullWebView = false;
            finish();
        }

        @JavascriptInterface
        public void clickOnSuccess() {
            try {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("msg", "成功");
                VsgSDK.getInstance().getPayCallback().onSuccess(object);
            } catch (JSONException e) {
            }
            VsgSDK.getInstance().isShowFullWebView = false;
            finish();
        }

        @JavascriptInterface
        public void clickOnCopy(String val) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the given text under an empty label, then confirms with a toast.
            cmb.setPrimaryClip(ClipData.newPlainText("", val));
            Toast.makeText(GameNoticeActivity.this, "已复制到剪切板！", Toast.LENGTH_SHORT).show();
        }
    }

}
