/*
 * Covers login as the game sees it. The first test logs in, parses the JSON passed to the Lua
 * login callback, then starts a second login that the channel fails, checking the failure log and
 * that Lua was called back only once. The second test makes the notice/close check answer 503 so
 * login fails with -5000. It then sets clearance to -6 so a maintenance notice page loads, and
 * closing that page ends the game. Shared server settings are restored in finally.
 */
package app.vsg3.com.vsgsdk;

import android.webkit.WebView;

import com.game.core.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lua sdkLogin -> VsgSDK.login -> clearance check -> channel login -> Lua sdkBackLogin. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginSucceedsThenFails() throws Exception {
        GameActivity game = loggedIn();
        // 16 is the length of "sdkBackLogin(1, ", so the substring starts at the JSON. It is cut
        // at the first closing brace, so the payload must not contain nested objects.
        String line = printed().substring(printed().indexOf("sdkBackLogin(1, ") + 16);
        JSONObject data = new JSONObject(line.substring(0, line.indexOf("}") + 1));
        assertEquals("7", data.getString("packageId"));
        assertTrue(data.getString("userId"), data.getString("userId").startsWith("3_76_"));
        assertTrue(data.getString("token").length() > 100);
        assertTrue(Math.abs(System.currentTimeMillis() - data.getLong("timestamp")) < 60000);
        assertTrue(requested("notice/close"));

        // The -1 limit keeps trailing empty pieces, so the piece count is occurrences plus one and
        // the before/after comparison is exact.
        int asked = printed().split("模拟登录成功\\?", -1).length;
        game.sdkLogin();
        until("the login dialog again", () -> printed().split("模拟登录成功\\?", -1).length > asked, 15000);
        assertTrue(host.tap("失败"));
        until("the login failure callback", () -> {
            for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("DCHY")) if (l.msg.startsWith("LoginFailure :")) return true;
            return false;
        }, 5000);
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("DCHY")) {
            if (l.msg.startsWith("LoginFailure :")) {
                JSONObject f = new JSONObject(l.msg.substring("LoginFailure :".length()));
                assertEquals("登录失败", f.getString("msg"));
                assertEquals(-100, f.getInt("result"));
            }
        }
        // Pieces minus one is the number of Lua login callbacks; the failed second login must not
        // add to the single successful one.
        assertEquals(1, printed().split("sdkBackLogin\\(", -1).length - 1);
    }

    @Test
    public void serverClosedNoticeEndsTheGameAndAFailedCheckFailsTheLogin() throws Exception {
        // The 503 applies only to the first login; it is cleared again before the clearance step.
        StandInServer.FAIL.put("notice/close", 503);
        try {
            GameActivity game = startGame();
            assertTrue(host.tap("成功"));
            game.sdkLogin();
            until("the login failure callback", () -> {
                for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("DCHY")) if (l.msg.startsWith("LoginFailure :{\"result\":-5000")) return true;
                return false;
            }, 10000);
            assertTrue(!printed().contains("模拟登录成功?"));
            StandInServer.FAIL.clear();

            StandInServer.clearance = "-6";
            game.sdkLogin();
            untilRequested("notice/close");
            // Gives the notice page time to load; the popup stays hidden until progress reaches
            // 100.
            host.pump(3500);
            // the notice's page is loaded but not yet on screen: VsgPopupNotice2 shows once the page reports 100 %
            WebView web = ReflectionHelpers.getField(ReflectionHelpers.getField(VsgSDK.getInstance(), "mX3PopupNotice"), "mWebView");
            assertNotNull(shadowOf(web).getLastLoadDataWithBaseURL());
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务器维护中"));
            // the host's browser reports the page loaded
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            untilPrinted("popup: [web");
            assertTrue(printed().contains("服务器维护中"));
            // the page's close button calls FromSDK.hideWindow()
            Object page = shadowOf(web).getJavascriptInterface("FromSDK");
            ReflectionHelpers.callInstanceMethod(page, "hideWindow");
            // The exit triggered by hideWindow shows up while the looper is pumped, so the pump is
            // what throws ExitCalled.
            assertThrows("closing the notice exits the game", ExitCalled.class, () -> host.pump(500));
            assertTrue(game.isFinishing());
            assertTrue(!printed().contains("模拟登录成功?"));
        } finally {
            StandInServer.FAIL.clear();
            StandInServer.clearance = "0";
        }
    }
}
