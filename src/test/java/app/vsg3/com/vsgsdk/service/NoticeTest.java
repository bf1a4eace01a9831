/*
 * Drives the SDK's notice services and popups from the game and checks both the requests
 * StandInServer logged and the URLs or HTML the popups' web views loaded. The level and recharge
 * test submits role reports at several levels and then a payment. It counts the logged get_notice
 * requests and decrypts the jump URL that the SDK's own popup loads. The config test makes the
 * first get_config fail, then clears the static preConfigTime so a second ask goes out. The
 * customer test calls VsgCustomerNoticeService directly and then opens VsgPopupNotice2 and
 * VsgPopupNotice on the game activity to check link routing and the FromSDK bridge.
 */
package app.vsg3.com.vsgsdk.service;

import android.webkit.WebView;

import com.game.core.GameActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.vsg3.com.vsgsdk.AppTestBase;
import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.view.VsgPopupNotice;
import app.vsg3.com.vsgsdk.view.VsgPopupNotice2;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notices the server names, shown in the SDK's popups. */
public class NoticeTest extends AppTestBase {
    /**
     * Role-report template whose only placeholder is roleLev, so reports differ just in level;
     * String.format(ROLE, 20) ends in "roleLev":20}.
     */
    private static final String ROLE = "{\"dataType\":4,\"account\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"n\",\"serverId\":\"s1\","
            + "\"serverName\":\"S\",\"roleCTime\":\"1700000000\",\"roleLev\":%d}";

    /**
     * Counts by substring over the whole logged line, parameters included, so "get_notice
     * {type=level" matches only level notices while "sdk_notify_box/get_notice" matches every
     * type.
     */
    private int count(String path) {
        int n = 0;
        for (String r : StandInServer.REQUESTS) if (r.contains(path)) n++;
        return n;
    }

    /** The browser's part: the page reached 100%; returns the URL the popup's web view loaded. */
    private String loaded(Object popup) throws Exception {
        // Reporting 100% progress on the chrome client marks the page as finished, and the 300 ms
        // pump lets the popup act on that before the last loaded URL is read; call it only after
        // the popup was given something to load.
        WebView web = ReflectionHelpers.getField(popup, "mWebView");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        host.pump(300);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The jump URL's RSA data names the notice page the server gave. */
    private static String jumpTarget(String url) throws Exception {
        // Everything after "&data=" (6 characters) is taken as the payload, so data must be the
        // last query parameter; it is URL-decoded before StandInServer.decrypt turns it back into
        // JSON.
        assertTrue(url, url.startsWith("https://passport.sdk.example/sdkv2/member/jump_third?appID=1001&timestamp="));
        return StandInServer.decrypt(URLDecoder.decode(url.substring(url.indexOf("&data=") + 6), "UTF-8"));
    }

    @Test
    public void levelNoticeOnRoleReportAndRechargeNoticeAfterPay() throws Exception {
        GameActivity game = loggedIn();
        // The notice config must be fetched first, since role reports are judged against its level
        // threshold.
        untilRequested("sdk_notify_box/get_config");
        // The SDK's own popup is read once by reflection and reused: the recharge notice later
        // loads into the same web view.
        Object popup = ReflectionHelpers.getField(VsgSDK.getInstance(), "mX3PopupNotice");

        game.submitExtraData(String.format(ROLE, 5)); // below the configured level 10: no notice
        // The achievement request shows the level-5 report was handled; the extra pump gives a
        // wrongly triggered notice request time to appear.
        untilRequested("member/achievement");
        host.pump(500);
        assertEquals(0, count("get_notice {type=level"));

        game.submitExtraData(String.format(ROLE, 20));
        until("level notice", () -> count("sdk_notify_box/get_notice") == 1, 10000);
        // The logged request carries the role id and the level from the report.
        assertTrue(StandInServer.REQUESTS.toString(), requested("get_notice {type=level, role_id=r1, level=20, username="));
        host.pump(500);
        String url = loaded(popup);
        // The decrypted data names the notice page with the reporting account as openuid and its
        // level.
        assertTrue(jumpTarget(url).contains("\"jump_url\":\"https://passport.notice-sdk.example/standin/page?notice=level&openuid=u1&level=20\""));
        untilPrinted("popup: [web " + url + "]");

        // Only 1.5 s passes here, far inside the wait, so the count stays at one.
        game.submitExtraData(String.format(ROLE, 21)); // the level item waits its retry time (300 s)
        host.pump(1500);
        assertEquals(1, count("sdk_notify_box/get_notice"));

        // The empty callback ignores the login URL; only the reset of the level wait matters.
        VsgAllNoticeService.getNoticeOnLogin(u -> { }); // a login notice resets the level items' wait
        until("login notice", () -> requested("get_notice {type=login"), 10000);
        host.pump(500);
        game.submitExtraData(String.format(ROLE, 22));
        until("second level notice", () -> requested("level=22"), 10000);

        // A successful payment ends in sdkBackPay(1 to the game's Lua, and only then is the
        // recharge notice asked.
        game.pay(StandInServer.paydata("{\"uid\":\"u1\",\"price\":\"6\",\"productName\":\"60 gems\"}"));
        untilPrinted("支付成功");
        assertTrue(host.tap("支付成功"));
        untilPrinted("sdkBackPay(1");
        until("recharge notice", () -> requested("get_notice {type=recharge"), 10000);
        host.pump(500);
        url = loaded(popup);
        assertTrue(jumpTarget(url).contains("notice=recharge"));
        untilPrinted("popup: [web " + url + "]");
    }

    @Test
    public void refusedNoticeConfigIsAskedAgainAfterItsWait() throws Exception {
        // preConfigTime is static and outlives earlier tests in the same process, so it is cleared
        // before the start to let get_config go out at once.
        ReflectionHelpers.setStaticField(VsgAllNoticeService.class, "preConfigTime", -1L);
        // StandInServer refuses the path with a count of 1, so the start's first get_config fails.
        StandInServer.FAIL.put("sdk_notify_box/get_config", 1);
        startGame();
        untilRequested("sdk_notify_box/get_config");
        host.pump(500);
        // Cleared before the second ask so that one is answered normally.
        StandInServer.FAIL.clear();
        ReflectionHelpers.setStaticField(VsgAllNoticeService.class, "preConfigTime", -1L); // the wait after a failure is over
        VsgAllNoticeService.getConfig();
        // Exactly two asks: the refused one at start and the manual one.
        until("the config asked again", () -> count("sdk_notify_box/get_config") == 2, 10000);
        host.pump(500);
        // Cleared again so whichever test starts the game next asks for the config afresh.
        ReflectionHelpers.setStaticField(VsgAllNoticeService.class, "preConfigTime", -1L); // the next start asks as a fresh one
    }

    @Test
    public void customerNoticesAndHtmlPopupAsAGameCallsThem() throws Exception {
        GameActivity game = loggedIn();
        List<String> urls = new ArrayList<>();
        // Each notice URL the service hands back lands in urls, so its size counts the notices
        // delivered.
        VsgCustomerNoticeService.NoticeCallback cb = urls::add;

        // Before getConfig has run this call sends no get_status, as checked after the config
        // arrives.
        VsgCustomerNoticeService.getNoticeOnLogin(cb); // no config yet: nothing asked
        VsgCustomerNoticeService.getConfig();
        untilRequested("kefu_window_v2/get_config {game_id=76, third_channel_id=3}");
        host.pump(500);
        assertFalse(requested("kefu_window_v2/get_status"));

        VsgCustomerNoticeService.getNoticeOnLogin(cb);
        until("kefu login url", () -> urls.size() == 1, 10000);
        assertTrue(requested("get_status {type=3, game_id=76, third_channel_id=3"));
        // Of levels 9, 10 and 11 only 10 triggers a type-4 ask; 11 falls inside the wait started
        // by 10, so one type-4 request is logged.
        VsgCustomerNoticeService.getNoticeOnAchievement(9, cb); // type4 asks level 10
        VsgCustomerNoticeService.getNoticeOnAchievement(10, cb);
        VsgCustomerNoticeService.getNoticeOnAchievement(11, cb); // within type4's 300 s
        // Pay asks only type 2, so the three URLs are login, level 10 and pay.
        VsgCustomerNoticeService.getNoticeOnPay(cb); // type2 wins over type1
        until("kefu urls", () -> urls.size() == 3, 10000);
        host.pump(500);
        assertEquals(3, urls.size());
        assertEquals(1, count("get_status {type=4"));
        assertEquals(1, count("get_status {type=2"));

        VsgPopupNotice2 kefu = new VsgPopupNotice2(game);
        kefu.show(VsgPopupNotice2.NoticeType.DEFAULT, urls.get(0));
        assertEquals(urls.get(0), loaded(kefu));
        untilPrinted("popup: [web https://passport.notice-sdk.example/standin/page?kefu=3&openuid=");
        // the page's links: an https page stays under the bridge, a plain-http one goes out to the browser
        WebView kefuWeb = ReflectionHelpers.getField(kefu, "mWebView");
        // shouldOverrideUrlLoading returns false for the https link, so it keeps loading in the
        // web view, and true for the http one, which leaves as a VIEW intent.
        assertFalse(shadowOf(kefuWeb).getWebViewClient().shouldOverrideUrlLoading(kefuWeb, "https://www.vendor.example/standin/event"));
        assertTrue(shadowOf(kefuWeb).getWebViewClient().shouldOverrideUrlLoading(kefuWeb, "http://www.vendor.example/standin/event"));
        untilPrinted("intent: android.intent.action.VIEW http://www.vendor.example/standin/event");
        // a notice's '#' and '%' are its text: it is loaded as text, not read as a data: URL
        String notice = "<p style=\"color:#c00\">100% 返利</p>";
        // The HTML goes through loadDataWithBaseURL unchanged; as a data: URL its '#' and '%'
        // would be read as URL syntax.
        kefu.setData(VsgPopupNotice2.NoticeType.DEFAULT, notice);
        assertEquals(notice, shadowOf(kefuWeb).getLastLoadDataWithBaseURL().data);
        kefu.hideNoticeView();

        VsgPopupNotice html = new VsgPopupNotice(game);
        // Given HTML rather than a URL, this popup prints the markup itself as what it shows.
        html.setData(false, "<p>活动公告</p>", 0);
        loaded(html);
        untilPrinted("popup: [web <p>活动公告</p>]");
        WebView web = ReflectionHelpers.getField(html, "mWebView");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.vendor.example/standin/event");
        // The web view never loaded a URL, so after the http link its last loaded URL is still
        // null.
        assertNull("a plain-http link does not load under the bridge", shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("FromSDK");
        // The FromSDK bridge opens GameNoticeActivity with the link in its url extra.
        ReflectionHelpers.callInstanceMethod(js, "showInWebViewActivity",
                ReflectionHelpers.ClassParameter.from(String.class, "http://www.vendor.example/standin/event"),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        untilPrinted("activity started: app.vsg3.com.vsgsdk.view.GameNoticeActivity Bundle[{url=http://www.vendor.example/standin/event}]");
        // hideWindow dismisses only the popup window; GameSdkActivity must not be finished by it.
        ReflectionHelpers.callInstanceMethod(js, "hideWindow");
        host.pump(300);
        assertFalse(((android.widget.PopupWindow) ReflectionHelpers.getField(html, "mPopupWindow")).isShowing());
        assertFalse(printed().contains("activity finished: com.game.sdk.GameSdkActivity"));
    }
}
