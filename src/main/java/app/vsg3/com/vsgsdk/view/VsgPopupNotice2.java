/*
 * Hosts a WebView inside a PopupWindow drawn over the activity's decor view. Content is loaded
 * either with setData (inline HTML) or show(type, url). When the page reports full progress, the
 * handler posts SHOW_CODE, and show() then lays the window out from the size, offset and gravity
 * fields. Page script drives the popup through the FromSDK bridge, which can reposition it, hide
 * it, start a payment or open links in a browser or GameNoticeActivity. hasDoClose is set by
 * hideNoticeView and cleared by each new load, so late progress events cannot reopen a dismissed
 * popup.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.service.help.VsgPhoneUtil;
import app.vsg3.com.vsgsdk.util.VsgDownloader;
import app.vsg3.com.vsgsdk.util.VsgResFinder;
import app.vsg3.com.vsgsdk.util.VsgRsa;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class VsgPopupNotice2 {
    private Context mContext;
    private WebView mWebView;
    private WindowManager windowManager;
    private View.OnTouchListener touchListener;
    private PopupWindow mPopupWindow;

    /**
     * Screen size in pixels, read again at the start of every show() so a rotation since
     * construction is picked up.
     */
    private int screen_width, screen_height;
    private boolean isShowFullScreen = false;
    /**
     * Fractions of the screen size, so 0.5 means half the width or height; a width or height of
     * zero or less selects the default sizing in show().
     */
    private float topProp, leftProp, heightProp, widthProp;
    private int gravity = Gravity.CENTER;
    private int animType = POPUP_ANIM_NOANIM;
    private boolean canInput = true;
    /**
     * True from hideNoticeView until the next setData or show(type, url); while true, page
     * progress never reopens the window.
     */
    private boolean hasDoClose = false;
    /**
     * One-shot flag set by the page; the next jump or payment bridge call dismisses the popup
     * first and clears it.
     */
    private boolean closeAfterJum = false;

    /**
     * A no-argument Handler uses the Looper of the constructing thread, so hide and show messages
     * sent from bridge threads run there.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Holds the popup only weakly, so a queued message does not keep it alive; messages arriving
     * after it is collected are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<VsgPopupNotice2> noticeReference;

        public MyHandler(VsgPopupNotice2 vsgPopupNotice2) {
            noticeReference = new WeakReference<>(vsgPopupNotice2);
        }

        @Override
        public void handleMessage(Message msg) {
            VsgPopupNotice2 vsgPopupNotice2 = noticeReference.get();
            if (vsgPopupNotice2 != null) {
                vsgPopupNotice2.handVsgMessage(msg);
            }
        }
    }

    public void handVsgMessage(Message msg) {
        switch (msg.what) {
            case HIDE_CODE:
                hide();
                break;
            case SHOW_CODE:
                show();
                break;

        }
    }


    /**
     * Kind given to the last setData or show(type, url); hide() fires the exit callback only for
     * SERVER_CLOSE, and the mqqwpa: fallback reloads with it.
     */
    private NoticeType opType;


    private static final int HIDE_CODE = 0X0001;
    private static final int SHOW_CODE = 0X0002;

    /**
     * Exposed to page script as FromSDK; bridge methods run off the UI thread, so every window
     * change is posted through runOnUiThread or the handler.
     */
    class JavaScriptObject {

        @JavascriptInterface
        public void showModel(boolean isShowFullScreen, float widthProp, float heightProp) {
            VsgPopupNotice2.this.isShowFullScreen = isShowFullScreen;
            VsgPopupNotice2.this.widthProp = widthProp;
            VsgPopupNotice2.this.heightProp = heightProp;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }

        @JavascriptInterface
        public void showModel2(boolean isShowFullScreen, float widthProp, float heightProp, float leftProp, float topProp,
                               final String position) {
            initParams();
            VsgPopupNotice2.this.isShowFullScreen = isShowFullScreen;
            VsgPopupNotice2.this.widthProp = widthProp;
            VsgPopupNotice2.this.heightProp = heightProp;
            VsgPopupNotice2.this.leftProp = leftProp;
            VsgPopupNotice2.this.topProp = topProp;
            int tempGravity = -1;
            String[] positions = position.split("\\|");
            animType = POPUP_ANIM_NOANIM;
            // Input is only accepted when the popup is centered
            VsgPopupNotice2.this.canInput = false;
            for (int i = 0; i < positions.length; i++) {
                int index = -1;
                String pa = positions[i];
                String pau = pa.toUpperCase();
                if (pau.equals("CENTER")) {
                    index = 0;
                } else if (pau.equals("LEFT")) {
                    index = 1;
                } else if (pau.equals("TOP")) {
                    index = 2;
                } else if (pau.equals("RIGHT")) {
                    index = 3;
                } else if (pau.equals("BOTTOM")) {
                    index = 4;
                }
                switch (index) {
                    case 0:
                        // 居中
                        tempGravity = (tempGravity == -1) ? Gravity.CENTER : tempGravity | Gravity.CENTER;
                        VsgPopupNotice2.this.canInput = true;
                        break;
                    case 1:
                        // 居左
                        animType = POPUP_ANIM_HORIZONTAL;
                        tempGravity = (tempGravity == -1) ? Gravity.LEFT : tempGravity | Gravity.LEFT;
                        break;
                    case 2:
                        // 顶部
                        tempGravity = (tempGravity == -1) ? Gravity.TOP : tempGravity | Gravity.TOP;
                        break;
                    case 3:
                        // 居右
                        animType = POPUP_ANIM_HORIZONTAL_REVERT;
                        tempGravity = (tempGravity == -1) ? Gravity.RIGHT : tempGravity | Gravity.RIGHT;
                        break;
                    case 4:
                        // 底部
                        tempGravity = (tempGravity == -1) ? Gravity.BOTTOM : tempGravity | Gravity.BOTTOM;
                        break;
                }
            }
            // If no token was recognised, the popup falls back to centred placement.
            VsgPopupNotice2.this.gravity = (tempGravity == -1) ? Gravity.CENTER : tempGravity;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }

        @JavascriptInterface
        public void hideWindow() {
            // Goes through the handler rather than calling hide() directly, so the dismiss and any
            // exit callback run on the handler's thread.
            handler.sendEmptyMessage(HIDE_CODE);
        }

        @JavascriptInterface
        public void openInBrowser(String url) {
            // The whole string must match Patterns.WEB_URL; anything else is silently ignored.
            if (!isValidWebUrl(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void payInWebViewActivity(String jsonData) {
            // The dismiss is only posted, so the pay call below can start before the popup is
            // actually gone.
            if (closeAfterJum) {
                closeAfterJum = false;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideNoticeView();
                    }
                });

            }
            VsgSDK.getInstance().pay(jsonData);
        }

        @JavascriptInterface
        public void showInWebViewActivity(String url, boolean outSideBrowser) {
            if (!isValidWebUrl(url)) {
                return;
            }
            if (closeAfterJum) {
                closeAfterJum = false;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideNoticeView();
                    }
                });
            }
            if (outSideBrowser) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            } else {
                Bundle b = new Bundle();
                b.putString("url", url);
                Intent intent = new Intent(mContext, GameNoticeActivity.class);
                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void closeAfterJum(boolean flag) {
            closeAfterJum = flag;
        }

        @JavascriptInterface
        public void showInWebViewWithJump(String url, boolean outSideBrowser) {
            if (isValidWebUrl(url)) {
                if (closeAfterJum) {
                    closeAfterJum = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideNoticeView();
                        }
                    });

                }
                if (outSideBrowser) {
                    String newUrl = getJumpURLParams(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(newUrl));
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                } else {
                    Bundle b = new Bundle();
                    b.putString("url", getJumpURLParams(url));
                    Intent intent = new Intent(mContext, GameNoticeActivity.class);
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void showWithJump(final String url) {
            if (isValidWebUrl(url)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String newUrl = getJumpURLParams(url);
                        show(NoticeType.DEFAULT, newUrl);
                    }
                });
            }
        }
    }

    private boolean isValidWebUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    private String showHtml;

    /**
     * 获取作为跳转第三方H5页面参数的URL.
     *
     * @param url url
     * @return 结果
     */
    public static String getJumpURLParams(String url) {
        String data = "{\"openuid\":\"" + VsgApp.openUID + "\",\"gameid\":\"" + VsgApp.gameID + "\",\"jump_url\":\""
                + url + "\"}";
        data = VsgRsa.encryptByPublic(data);
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String timestamp = Long.toString(VsgPhoneUtil.getTimeStamp());
        return "https://passport.sdk.example/sdkv2/member/jump_third?appID=" + VsgApp.appID + "&timestamp="
                + timestamp + "&data=" + data;
    }

    /**
     * Restores defaults so a showModel2 call never inherits offsets or gravity from an earlier
     * one.
     */
    private void initParams() {
        isShowFullScreen = false;
        topProp = 0f;
        leftProp = 0f;
        heightProp = 0f;
        widthProp = 0f;
        gravity = Gravity.CENTER;
        animType = POPUP_ANIM_NOANIM;
        canInput = true;
    }

    /**
     * Builds the window at once, which casts the context to Activity.
     */
    public VsgPopupNotice2(Context c) {
        mContext = c;
        initView();
    }


    public enum NoticeType {
        LOGIN_SUCCESS, EXIT_APP, SERVER_CLOSE, DEFAULT
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress reaching 100 is the only trigger for showing content, so the popup appears
            // after loading rather than when load starts.
            if (newProgress == 100 && !hasDoClose) {
                handler.sendEmptyMessage(SHOW_CODE);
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

    private class MyWebViewClient extends WebViewClient {
        /**
         * Last http or https page URL started; only errors for this URL count, so a failed
         * sub-resource does not close the popup.
         */
        String curURL = "";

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
            // The "http" prefix also matches "https".
            if (url.startsWith("http")) {
                curURL = url;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A main-page failure dismisses the popup and shows a load-failure toast on the UI
            // thread.
            if (failingUrl.equals(curURL)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideNoticeView();
                        Toast.makeText(mContext, "内容加载失败!!!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // request.getUrl() needs API 21, so older versions only get the default handling.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                super.onReceivedError(view, request, error);
                return;
            }
            if (request.getUrl().toString().equals(curURL)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideNoticeView();
                        Toast.makeText(mContext, "内容加载失败!!!", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("https:")) {
                return false;
            }
            try {

                if (url.startsWith("mqqwpa:")) {
                    // The popup is dismissed before the external app opens; the catch below
                    // restores it if that launch fails.
                    hideNoticeView();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                } else if (url.startsWith("weixin:")) {
                    Toast.makeText(mContext, "使用微信必须安装微信APP", Toast.LENGTH_LONG).show();
                }

                if (url.startsWith("mqqwpa:")) {
                    Toast.makeText(mContext, "联系QQ客服必须先安装手机QQ", Toast.LENGTH_LONG).show();
                    // Reloads the last inline HTML, which clears hasDoClose so the popup shows
                    // again; if the popup was loaded from a URL, showHtml is null and setData
                    // loads nothing.
                    setData(opType, showHtml);
                }
            }
            return true;
        }
    }

    /**
     * Animation kinds chosen by showModel2: none, or horizontal in either direction for left- and
     * right-aligned popups.
     */
    private static final int POPUP_ANIM_NOANIM = 0;
    private static final int POPUP_ANIM_HORIZONTAL = 1;
    private static final int POPUP_ANIM_HORIZONTAL_REVERT = 2;

    /**
     * Sizes the window to the full screen until show() applies the layout fields; the touch
     * listener built here is attached only when canInput is true.
     */
    private void initView() {
        windowManager = ((Activity) mContext).getWindowManager();
        screen_width = windowManager.getDefaultDisplay().getWidth();
        screen_height = windowManager.getDefaultDisplay().getHeight();

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // 窗口通用属性
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(screen_width);
        mPopupWindow.setHeight(screen_height);
        mPopupWindow.setAnimationStyle(VsgResFinder.getId(mContext, "style", "vsg_sdk_dialog_anim"));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setContentView(makeView());
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setFocusable(true);

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Event coordinates are relative to the popup, so a negative x or y, or one past
                // the width or height, lies outside it.
                int width = mPopupWindow.getWidth();
                int height = mPopupWindow.getHeight();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Touches outside the popup are passed on to the activity
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= width || y < 0 || y >= height)) {
                    ((Activity) mContext).dispatchTouchEvent(event);
                    return true;
                }
                // Outside events are consumed so they neither close the window nor reach the page.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Inflates popup_notice and configures its WebView: script, DOM storage and database on, wide
     * viewport with overview mode, and a transparent background so only the page content is drawn.
     */
    private View makeView() {
        LayoutInflater inflater = (LayoutInflater) (mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(VsgResFinder.getId(mContext, "layout", "popup_notice"), null);
        mWebView = view.findViewById(VsgResFinder.getId(mContext, "id", "popup_notice"));
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        // Files are named by the URL's last path segment: "pkg/game.apk" and a name with no dot,
        // such as "get", are both saved as APKs; "notes.zip" goes to downloadFile as
        // ThdSDK_<millis>.zip.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (TextUtils.isEmpty(url))
                    return;
                String name = Uri.parse(url).getLastPathSegment();
                String ext[] = (name == null ? "" : name).split("\\.");
                if (ext.length <= 1) {
                    VsgDownloader.getInstance(mContext).downloadAPK(url,
                            "ThdSDK_" + System.currentTimeMillis() + ".apk");
                } else {
                    if (ext[ext.length - 1].equals("apk")) {
                        VsgDownloader.getInstance(mContext).downloadAPK(url,
                                "ThdSDK_" + System.currentTimeMillis() + ".apk");
                    } else {
                        VsgDownloader.getInstance(mContext).downloadFile(url, "ThdSDK_" + System.currentTimeMillis() + "." + ext[ext.length - 1]);
                    }
                }
            }
        });
        // Page script reaches JavaScriptObject under the name FromSDK.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "FromSDK");
        return view;

    }

    /**
     * Type and HTML are stored even when the HTML is empty, so the mqqwpa: fallback replays
     * exactly what was last given; empty input loads nothing and leaves hasDoClose unchanged.
     */
    public void setData(final NoticeType ot, String html) {
        opType = ot;
        showHtml = html;
        if (html == null || html.equals(""))
            return;
        hasDoClose = false;
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * opType is updated even when the URL is rejected.
     */
    public void show(NoticeType ot, String url) {
        opType = ot;
        if (!isValidWebUrl(url)) {
            return;
        }
        hasDoClose = false;
        mWebView.loadUrl(url);
    }

    /**
     * Applies the layout fields. Offsets are passed to showAtLocation with the chosen gravity, so
     * they count from that edge, and update() resizes a window that is already showing. Without a
     * width fraction, the width is 90% of the shorter screen side and centred: on 1920x1080 the
     * width is 972 and x is (1920 - 972) / 2 = 474.
     */
    public void show() {
        // With canInput the window takes focus and uses the outside-touch listener; otherwise
        // touches and keys pass through to the activity.
        if (canInput) {
            mPopupWindow.setTouchInterceptor(touchListener);
            mPopupWindow.setFocusable(true);
        } else {
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchInterceptor(null);
        }
        screen_width = windowManager.getDefaultDisplay().getWidth();
        screen_height = windowManager.getDefaultDisplay().getHeight();
        View rootView = ((Activity) mContext).getWindow().getDecorView();
        FrameLayout.LayoutParams webViewParams;
        // The cast requires the WebView's parent in the inflated layout to be a FrameLayout, or
        // show() throws ClassCastException.
        webViewParams = (android.widget.FrameLayout.LayoutParams) mWebView.getLayoutParams();
        int width, height, x, y;
        // Full screen always centres at 0,0 at screen size; the WebView takes full width but sizes
        // its height to its content.
        if (isShowFullScreen) {
            width = screen_width;
            height = screen_height;
            webViewParams.width = width;
            webViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            x = 0;
            y = 0;
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, x, y);
            mPopupWindow.update(x, y, width, height);
        } else {
            width = (int) (screen_width * widthProp);
            height = (int) (screen_height * heightProp);
            x = (int) (screen_width * leftProp);
            y = (int) (screen_height * topProp);
            webViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (widthProp <= 0f) {
                int length = screen_width > screen_height ? screen_height : screen_width;
                double len = length * 0.9;
                width = (int) len;
                x = (screen_width - width) / 2;
            }
            // Without a height fraction, the window spans the whole screen height from y = 0, and
            // the WebView wraps its content.
            if (heightProp <= 0f) {
                height = screen_height;
                y = 0;
                webViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                webViewParams.height = height;
            }
            mPopupWindow.showAtLocation(rootView, gravity, x, y);
            mPopupWindow.update(x, y, width, height);
        }
    }

    /**
     * Dismisses first; for SERVER_CLOSE it then reports success to the SDK's exit callback with a
     * null result.
     */
    public void hide() {
        hideNoticeView();
        if (opType == NoticeType.SERVER_CLOSE) {
            VsgSDK.getInstance().getExitCallback().onSuccess(null);
        }
    }

    /**
     * hasDoClose is set before the blank page loads so that page's progress reaching 100 does not
     * show the window again; the blank page also replaces the old content and stops its scripts.
     */
    public void hideNoticeView() {
        mPopupWindow.dismiss();
        hasDoClose = true;
        mWebView.loadData("<!DOCTYPE html><html><head></head><body></body></html>", "text/html; charset=UTF-8", null);
    }

}
