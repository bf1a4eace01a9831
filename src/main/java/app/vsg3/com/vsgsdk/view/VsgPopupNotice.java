/*
 * Shows HTML notices in a full-screen PopupWindow over an Activity, using a transparent WebView
 * with a "FromSDK" JavaScript bridge. The constructor builds the window and WebView once, and
 * setData loads HTML into it. The popup appears when loading reaches 100% or when the page calls
 * showModel, which also sets how the WebView is sized. Bridge and WebView callbacks reach the UI
 * thread through MyHandler or runOnUiThread. hide() dismisses the window, marks it closed and
 * fires the SDK exit callback for notice type 3. The context must be an Activity.
 */
package app.vsg3.com.vsgsdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.util.VsgDownloader;
import app.vsg3.com.vsgsdk.util.VsgResFinder;

import java.lang.ref.WeakReference;

public class VsgPopupNotice {
    private static final int HIDE_CODE = 1;
    private static final int SHOW_CODE = 2;
    /**
     * Not a handler message: hide() compares it with noticeType to decide whether to fire the exit
     * callback.
     */
    private static final int MSG_SERVER_CLOSE = 3;

    private PopupWindow mPopupWindow;
    private Context mContext;
    private boolean isEnd = false, isShowFullScreen = false;
    private int noticeType;
    /**
     * Screen fractions set by showModel. In show(), values below 0.5, including the default 0,
     * pick fallback sizes.
     */
    private float widthProp = 0, heightProp = 0;
    private WebView mWebView;
    /**
     * Set by hide() and never cleared in this class. After the first hide, finishing a load no
     * longer shows the popup; only setData's delayed SHOW does.
     */
    private boolean hasDoClose = false;
    private WindowManager windowManager;
    private int screen_width, screen_height;

    /**
     * Built with the constructing thread's Looper, so the popup must be created on the UI thread
     * for hide and show to run there.
     */
    private final Handler mHandler = new MyHandler(this);

    public VsgPopupNotice(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        Activity activity = (Activity) mContext;
        windowManager = activity.getWindowManager();
        // Pixel size at construction; show() reads it again so rotation since then is picked up.
        screen_width = windowManager.getDefaultDisplay().getWidth();
        screen_height = windowManager.getDefaultDisplay().getHeight();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(screen_width);
        mPopupWindow.setHeight(screen_height);
        mPopupWindow.setAnimationStyle(VsgResFinder.getId(mContext, "style", "vsg_sdk_dialog_anim"));
        mPopupWindow.setContentView(makeView());
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the popup alive; if
     * it has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VsgPopupNotice> noticeReference;

        public MyHandler(VsgPopupNotice vsgPopupNotice) {
            this.noticeReference = new WeakReference<>(vsgPopupNotice);
        }

        @Override
        public void handleMessage(Message msg) {
            VsgPopupNotice notice = noticeReference.get();
            if (notice != null) {
                notice.handVsgMessage(msg);
            }
        }
    }

    /**
     * The whole string must match Patterns.WEB_URL; openInBrowser ignores anything that fails.
     */
    private boolean isValidWebUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    private View makeView() {
        // Inflated without a parent. show() casts the WebView's layout params to
        // FrameLayout.LayoutParams, so in this layout it must sit directly inside a FrameLayout.
        @SuppressLint("InflateParams") View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(VsgResFinder.getId(mContext, "layout", "popup_notice"), null);
        mWebView = view.findViewById(VsgResFinder.getId(mContext, "id", "popup_notice"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Transparent, so only the page's own content draws over the game.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Same rule as the notice activity: the last path segment's extension chooses APK
                // or plain-file download, and no extension counts as an APK.
                if (TextUtils.isEmpty(url)) return;
                String name = Uri.parse(url).getLastPathSegment();
                String[] strArray = (name == null ? "" : name).split("\\.");
                if (strArray.length <= 1) {
                    VsgDownloader.getInstance(mContext).
                            downloadAPK(url, "ThdSDK_" + System.currentTimeMillis() + ".apk");
                } else {
                    if (strArray[strArray.length - 1].equals("apk")) {
                        VsgDownloader.getInstance(mContext).
                                downloadAPK(url, "ThdSDK_" + System.currentTimeMillis() + ".apk");
                    } else {
                        VsgDownloader.getInstance(mContext).
                                downloadFile(url, "ThdSDK_" + System.currentTimeMillis() + "." + strArray[strArray.length - 1]);
                    }
                }
            }
        });

        // Bridge methods run off the UI thread, so hideWindow posts to the handler and showModel
        // uses runOnUiThread.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "FromSDK");

        return view;
    }


    class JavaScriptObject {

        @JavascriptInterface
        public void openInBrowser(String url) {
            if (isValidWebUrl(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Starts only if some installed activity resolves the intent; otherwise the call
                // does nothing.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            }
        }

        //闭关游戏调用Sdk关闭弹窗
        @JavascriptInterface
        public void hideWindow() {
            mHandler.sendEmptyMessage(HIDE_CODE);
        }

        @JavascriptInterface
        public void showInWebViewActivity(String url, boolean isExternal) {
            if (isExternal) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // Opens the notice activity with only "url", so it uses portrait orientation and
                // not real-name mode.
                Intent intent = new Intent(mContext, GameNoticeActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }

        /**
         * @param isFullScreen 界面是全屏还是固定宽高(布尔类型)
         * @param widthProp    界面宽度(float类型)
         * @param heightProp   界面高度(float类型)
         */
        @JavascriptInterface
        public void showModel(boolean isFullScreen, float widthProp, float heightProp) {
            // These fields are written on the bridge thread and read by show() on the UI thread.
            // Calling this makes the popup visible even while hasDoClose is true.
            isShowFullScreen = isFullScreen;
            VsgPopupNotice.this.widthProp = widthProp;
            VsgPopupNotice.this.heightProp = heightProp;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // https: loads in place. Other schemes go to a resolving app or are dropped, and
            // returning true keeps the WebView from loading them itself.
            if (url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                // other links go to the app that takes them, away from the page's bridge
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            }
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Every 100% report posts a SHOW until hide() has run, so show() can run more than
            // once per load.
            if (newProgress == 100 && !hasDoClose) {
                mHandler.sendEmptyMessage(SHOW_CODE);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Public entry point for MyHandler; unknown codes are ignored.
     */
    public void handVsgMessage(Message msg) {
        switch (msg.what) {
            case HIDE_CODE:// 隐藏弹窗
                hide();
                break;

            case SHOW_CODE:// 显示弹窗
                show();
                break;

            default:
                break;
        }
    }

    public void hide() {
        mPopupWindow.dismiss();
        hasDoClose = true;
        if (noticeType == MSG_SERVER_CLOSE) {
            // The exit callback fires only when setData last set noticeType to 3; it receives
            // null.
            VsgSDK.getInstance().getExitCallback().onSuccess(null);
        }
    }

    /**
     * isEnd and noticeType are stored even when content is null or empty, but then nothing loads
     * and no show is scheduled. If the popup was hidden earlier, new content is shown 1000 ms
     * later whether or not loading has finished.
     */
    public void setData(boolean isEnd, String content, int noticeType) {
        this.isEnd = isEnd;
        this.noticeType = noticeType;
        if (content == null || content.equals("")) return;
        // A null base URL means relative links in the HTML have no real origin to resolve against.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        if (hasDoClose) {
            mHandler.sendEmptyMessageDelayed(SHOW_CODE, 1000);
        }
    }

    @SuppressLint("WrongViewCast")
    @SuppressWarnings("deprecation")
    public void show() {
        screen_width = windowManager.getDefaultDisplay().getWidth();
        screen_height = windowManager.getDefaultDisplay().getHeight();
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // These params are changed in place and never passed to setLayoutParams, so the
        // GONE/VISIBLE toggle at the end is what applies them.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        param.gravity = Gravity.CENTER;


        // Full screen takes the whole screen width and wraps the content height, ignoring
        // widthProp and heightProp.
        if (isShowFullScreen) {
            param.width = screen_width;
            param.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // Example on a 1920×1080 landscape screen: widthProp 0 gives 90% of the shorter side,
            // 972 px; widthProp 0.8 gives 1536 px. heightProp 0.3 wraps the content, and 0.6 gives
            // 648 px.
            if (widthProp < 0.5) {
                param.width = (int) ((screen_width > screen_height ? screen_height : screen_width) * 0.9);
            } else {
                param.width = (int) (screen_width * widthProp);
            }
            if (heightProp < 0.5) {
                param.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else {
                param.height = (int) (screen_height * heightProp);
            }
        }

        // Resizes the shown window to the screen size just read, so a rotation also resizes the
        // popup.
        mPopupWindow.update(screen_width, screen_height);
//刷新布局

        mWebView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

}
