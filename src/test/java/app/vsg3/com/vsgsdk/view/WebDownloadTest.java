package app.vsg3.com.vsgsdk.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.game.core.GameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.vsg3.com.vsgsdk.AppTestBase;
import app.vsg3.com.vsgsdk.R;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the SDK's web pages, and an .apk a page downloads ending in the install prompt. */
public class WebDownloadTest extends AppTestBase {

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void privacyLinkOpensItsPageAndBackClosesIt() throws Exception {
        host.start();
        until("the game activity", () -> host.top() instanceof GameActivity, 10000);
        assertTrue(host.tap("用户服务协议"));
        until("the web page", () -> host.top() instanceof VsgWebViewActivity, 5000);
        WebView web = host.top().findViewById(R.id.sdk_main_webview);
        String url = host.top().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        back(host.top()); // the privacy dialog still waits under the page
        untilPrinted("activity finished: app.vsg3.com.vsgsdk.view.VsgWebViewActivity");
        assertTrue(host.top() instanceof GameActivity);
    }

    @Test
    public void pageDownloadOfAnApkEndsInTheInstallPrompt() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        game.pay(StandInServer.paydata("{\"uid\":\"u1\",\"price\":\"6\",\"is_real_name\":\"1\"}"));
        until("the real-name page", () -> host.top() instanceof GameNoticeActivity, 5000);
        WebView web = host.top().findViewById(R.id.vsg_sdk_main_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://passport.vendor.example/sdkv2/member/jump/?appID=1001"));

        // the browser's part: the page links an .apk; its headers reach the page's DownloadListener
        String apk = "http://www.vendor.example/standin/game.apk";
        HttpURLConnection c = (HttpURLConnection) new URL(apk).openConnection();
        byte[] body;
        try (InputStream in = c.getInputStream()) {
            body = in.readAllBytes();
        }
        assertEquals("application/vnd.android.package-archive", c.getContentType());
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "UA", null, c.getContentType(), c.getContentLengthLong());

        // the system download service's part: fetch into the request's destination, report it done
        ShadowDownloadManager dm = shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = null;
        for (long id = 0; id <= dm.getRequestCount(); id++) if (dm.getRequest(id) != null) request = dm.getRequest(id);
        assertNotNull("a download was enqueued", request);
        assertEquals(Uri.parse(apk), shadowOf(request).getUri());
        File file = new File(shadowOf(request).getDestination().getPath());
        assertTrue(file.getName(), file.getName().matches("ThdSDK_\\d+\\.apk"));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        untilPrinted("dialog: \"应用安装\" \"是否立即安装？\"");
        assertTrue(host.tap("确定"));
        untilPrinted("intent: android.intent.action.INSTALL_PACKAGE content://app.vsg3.com.vsgsdk.sdk.sdkprovider/");
        String out = printed();
        int at = out.indexOf("content://", out.indexOf("intent: android.intent.action.INSTALL_PACKAGE"));
        Uri uri = Uri.parse(out.substring(at, out.indexOf('\n', at)).trim());
        try (Cursor q = game.getContentResolver().query(uri, null, null, null, null)) { // the URI serves the downloaded file
            assertTrue(q.moveToFirst());
            assertEquals(file.getName(), q.getString(q.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(body.length, q.getLong(q.getColumnIndex(OpenableColumns.SIZE)));
        }

        int before = dm.getRequestCount(); // any other file is only saved, beside the APKs
        shadowOf(web).getDownloadListener().onDownloadStart("http://www.vendor.example/standin/guide.pdf", "UA", null, "application/pdf", 1);
        assertEquals(before + 1, dm.getRequestCount());
        assertEquals(file.getParent(), new File(shadowOf(dm.getRequest(shadowOf(request).getId() + 1)).getDestination().getPath()).getParent());

        back(host.top());
        untilPrinted("activity finished: app.vsg3.com.vsgsdk.view.GameNoticeActivity");
        untilPrinted("sdkBackPay(0");
    }
}
