/*
 * Runs several orders through one logged-in game and counts Lua pay callbacks by their printed
 * occurrences, so each step waits for the running total. Orders with is_real_name 0 go through the
 * channel's confirm dialog, and a string that is not paydata fails at once. Orders with 1 open the
 * pay page, which answers through its JS bridge and the back key. Finally, the get-order switch is
 * turned on in the SDK params so the order is fetched from the server before the dialog.
 */
package app.vsg3.com.vsgsdk;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dc.sdk.DCSDK;
import com.game.core.GameActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Properties;

import app.vsg3.com.vsgsdk.view.GameNoticeActivity;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's paydata goes through the channel's order dialog to the game's pay callback, with
 * the type-7 role report, the app monitor's pay state and the recharge notice; undecryptable
 * paydata fails; a real-name order opens the pay page, whose bridge and back key answer; with the
 * get-order switch on, the order id comes from the DC server first.
 */
public class PayTest extends AppTestBase {

    /**
     * Builds paydata through the server helper for a 6-unit order with fixed role and server
     * fields. Only the trade number and the real-name flag change between orders.
     */
    private static String order(String tradeNo, String realName) {
        return StandInServer.paydata("{\"openUID\":\"3_76_u1\",\"game_trade_no\":\"" + tradeNo + "\",\"price\":\"6\","
                + "\"productName\":\"60 gems\",\"roleID\":\"r9\",\"roleName\":\"Hero\",\"serverID\":\"s1\",\"is_real_name\":\"" + realName + "\"}");
    }

    /**
     * True only when a single request contains both texts, so a path match from another order's
     * request does not count.
     */
    private boolean requested(String path, String text) {
        return StandInServer.REQUESTS.stream().anyMatch(r -> r.contains(path) && r.contains(text));
    }

    private void untilRequested(String path, String text) throws Exception {
        until(path + " with " + text, () -> requested(path, text), 15000);
    }

    /**
     * Each printed callback marker adds one piece, so pieces minus one is the number of Lua pay
     * callbacks so far.
     */
    private int luaCalls() {
        return printed().split("\\[Lua\\] sdkBackPay").length - 1;
    }

    /**
     * Waits for at least n callbacks in total, not n new ones, so callers pass the running count:
     * 2 after the failed order, 3 after the bad paydata, and so on.
     */
    private void untilLua(int n) throws Exception {
        until("pay callback #" + n, () -> luaCalls() >= n, 15000);
    }

    @Test
    public void payThroughTheChannelThePageAndTheServerOrder() throws Exception {
        GameActivity game = loggedIn();

        game.pay(order("T100", "0"));
        untilPrinted("请核对商品信息");
        assertTrue(printed().contains("cpOrderId:T100") && printed().contains("money:6"));
        untilPrinted("dataType:9");                                // type-7 role report to the channel
        assertTrue(host.tap("确定"));
        assertTrue(host.tap("支付成功"));
        untilPrinted("[Lua] sdkBackPay(1, {\"result\":\"0\",\"msg\":\"支付成功\"})");
        // The monitor record's pay_state 1 matches the successful channel result; order T101 below
        // must report 0.
        untilRequested("sdk_action/add", "\"trade_no\":\"T100\", \"pay_state\":\"1\"");
        untilRequested("get_notice", "type=recharge");

        game.pay(order("T101", "0"));
        untilPrinted("cpOrderId:T101");
        assertTrue(host.tap("确定") && host.tap("支付失败"));
        untilLua(2);
        assertTrue(printed().contains("[Lua] sdkBackPay(0, "));
        untilRequested("sdk_action/add", "\"trade_no\":\"T101\", \"pay_state\":\"0\"");

        // A string that is not paydata must still reach the Lua callback, as a failure carrying
        // error_tips.
        game.pay("not a paydata");
        untilLua(3);
        assertTrue(printed().contains("[Lua] sdkBackPay(0, {\"error_tips\""));

        // real name: the pay page on the jump URL; its bridge reports, then the back key closes it
        game.pay(order("T102", "1"));
        until("the pay page", () -> host.top() instanceof GameNoticeActivity, 10000);
        GameNoticeActivity page = (GameNoticeActivity) host.top();
        WebView web = page.findViewById(page.getResources().getIdentifier("vsg_sdk_main_webview", "id", page.getPackageName()));
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(url.toString(), url.getHost().equals("passport.vendor.example") && url.getPath().startsWith("/sdkv2/member/jump"));
        // The data parameter of the jump URL is decrypted to check that it carries this order's
        // trade number and the login token.
        String jump = StandInServer.decrypt(url.getQueryParameter("data"));
        assertTrue(jump, jump.contains("game_trade_no=T102") && jump.contains("\"token\":\""));
        // links: a plain-http page and a payment app's link (its query names a web address) go out; an https page stays
        WebViewClient links = shadowOf(web).getWebViewClient();
        links.shouldOverrideUrlLoading(web, "http://www.vendor.example/standin/news");
        links.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?return_url=https%3A%2F%2Fpay.vendor.example%2Fdone");
        untilPrinted("intent: android.intent.action.VIEW alipays://platformapi/startapp?return_url=https%3A%2F%2Fpay.vendor.example%2Fdone");
        assertTrue(printed().contains("intent: android.intent.action.VIEW http://www.vendor.example/standin/news"));
        links.shouldOverrideUrlLoading(web, "https://pay.vendor.example/sdkv2/pay/index");
        assertEquals("https://pay.vendor.example/sdkv2/pay/index", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("VsgSDK");
        // Bridge methods are found by name and made accessible so reflection can call them
        // whatever the bridge class's visibility.
        Method chargeDone = bridge.getClass().getMethod("chargeDone", boolean.class);
        chargeDone.setAccessible(true);
        chargeDone.invoke(bridge, true);
        // After chargeDone(true), the back key closes the page, and the fourth callback must
        // report success with msg 成功.
        host.back(page);
        untilLua(4);
        assertTrue(printed().contains("[Lua] sdkBackPay(1, {\"result\":\"0\",\"msg\":\"成功\"})"));
        until("the page closes", () -> host.top() == game, 5000);

        game.pay(order("T103", "1"));
        until("the pay page", () -> host.top() instanceof GameNoticeActivity, 10000);
        page = (GameNoticeActivity) host.top();
        web = page.findViewById(page.getResources().getIdentifier("vsg_sdk_main_webview", "id", page.getPackageName()));
        bridge = shadowOf(web).getJavascriptInterface("VsgSDK");
        Method failure = bridge.getClass().getMethod("clickOnFailure");
        failure.setAccessible(true);
        // clickOnFailure alone must produce the fifth callback with result -1 and close the page,
        // with no back key.
        failure.invoke(bridge);
        untilLua(5);
        assertTrue(printed().contains("[Lua] sdkBackPay(0, {\"result\":\"-1\",\"msg\":\"失败\"})"));
        until("the page closes", () -> host.top() == game, 5000);

        // the get-order switch of the shipped config, turned on for this run
        Properties config = ReflectionHelpers.getField(DCSDK.getInstance().getSDKParams(), "props");
        config.setProperty("DC_GET_ORDER", "true");
        game.pay(order("T104", "0"));
        untilRequested("dcsdk.example/api/pay/order", "cpOrderId=T104");
        untilPrinted("cpOrderId:T104");
        assertTrue(host.tap("确定") && host.tap("支付成功"));
        untilLua(6);
        // Success must be printed after T104's dialog, i.e. after the order was fetched.
        // lastIndexOf is needed because earlier successes print the same text.
        assertTrue(printed().lastIndexOf("[Lua] sdkBackPay(1, {\"result\":\"0\",\"msg\":\"支付成功\"})")
                > printed().indexOf("cpOrderId:T104"));
    }
}
