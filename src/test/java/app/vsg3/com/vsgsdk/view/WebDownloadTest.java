/*
 * Exercises the SDK's web activities as a user reaches them. The privacy link on the consent
 * screen opens VsgWebViewActivity, which back closes. A real-name payment opens
 * GameNoticeActivity, whose page hands an .apk download to the SDK; the install dialog then leads
 * to an INSTALL_PACKAGE intent. Its content URI is queried back for the file's name and size,
 * while a PDF is only queued with DownloadManager into the same folder. Paths and URIs are cut out
 * of host's printed log.
 */
package app.vsg3.com.vsgsdk.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.game.core.GameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

import app.vsg3.com.vsgsdk.AppTestBase;
import app.vsg3.com.vsgsdk.R;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's web pages, and an .apk a page downloads ending in the install prompt. */
public class WebDownloadTest extends AppTestBase {

    /**
     * Android acts on back at the key-up of a tracked key-down, so both events are sent.
     */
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
        // The page loads exactly the URL passed in the activity's url extra.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Back finishes only the web page; the game activity is on top again.
        back(host.top()); // the privacy dialog still waits under the page
        untilPrinted("activity finished: app.vsg3.com.vsgsdk.view.VsgWebViewActivity");
        assertTrue(host.top() instanceof GameActivity);
    }

    @Test
    public void pageDownloadOfAnApkEndsInTheInstallPrompt() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        // is_real_name set to 1 makes the payment open the real-name page instead of paying at
        // once.
        game.pay(StandInServer.paydata("{\"uid\":\"u1\",\"price\":\"6\",\"is_real_name\":\"1\"}"));
        until("the real-name page", () -> host.top() instanceof GameNoticeActivity, 5000);
        WebView web = host.top().findViewById(R.id.vsg_sdk_main_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://passport.vendor.example/sdkv2/member/jump/?appID=1001"));

        // the page links an .apk: the host's browser hands it to the page, its download service fetches it
        assertTrue(host.download("http://www.vendor.example/standin/game.apk"));
        untilPrinted("dialog: \"应用安装\" \"是否立即安装？\"");
        String out = printed();
        // 19 is the length of "download complete: "; the path runs from there to the end of that
        // printed line.
        int done = out.indexOf("download complete: ") + 19;
        File file = new File(out.substring(done, out.indexOf('\n', done)).trim());
        // The APK is saved as ThdSDK_ followed by digits and .apk.
        assertTrue(file.getName(), file.getName().matches("ThdSDK_\\d+\\.apk"));
        assertTrue(host.tap("确定"));
        untilPrinted("intent: android.intent.action.INSTALL_PACKAGE content://app.vsg3.com.vsgsdk.sdk.sdkprovider/");
        out = printed();
        int at = out.indexOf("content://", out.indexOf("intent: android.intent.action.INSTALL_PACKAGE"));
        Uri uri = Uri.parse(out.substring(at, out.indexOf('\n', at)).trim());
        // Querying the provider URI must return one row whose display name and size match the
        // downloaded file.
        try (Cursor q = game.getContentResolver().query(uri, null, null, null, null)) { // the URI serves the downloaded file
            assertTrue(q.moveToFirst());
            assertEquals(file.getName(), q.getString(q.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(file.length() > 0);
            assertEquals(file.length(), q.getLong(q.getColumnIndex(OpenableColumns.SIZE)));
        }

        // any other file is only saved, beside the APKs
        ShadowDownloadManager dm = shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE));
        int before = dm.getRequestCount();
        // A non-APK download is queued with DownloadManager instead of prompting an install.
        shadowOf(web).getDownloadListener().onDownloadStart("http://www.vendor.example/standin/guide.pdf", "UA", null, "application/pdf", 1);
        assertEquals(before + 1, dm.getRequestCount());
        DownloadManager.Request pdf = null;
        // Request ids are scanned from 0 to the count inclusive and the highest-id request found
        // is kept as the PDF's.
        for (long id = 0; id <= dm.getRequestCount(); id++) if (dm.getRequest(id) != null) pdf = dm.getRequest(id);
        // The PDF's destination shares the APK's parent directory.
        assertEquals(file.getParent(), new File(shadowOf(pdf).getDestination().getPath()).getParent());

        back(host.top());
        untilPrinted("activity finished: app.vsg3.com.vsgsdk.view.GameNoticeActivity");
        // Closing the real-name page ends the payment with code 0.
        untilPrinted("sdkBackPay(0");
    }
}
