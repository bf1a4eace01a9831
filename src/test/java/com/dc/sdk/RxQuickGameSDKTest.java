package com.dc.sdk;

import android.Manifest;

import com.dc.sdk.core.SdkState;
import com.game.core.GameActivity;
import com.quicksdk.Extend;
import com.torbezo.thdsdk.channel.VsgClientSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Properties;

import app.vsg3.com.vsgsdk.AppTestBase;
import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A quick channel build (the loaded config names the quick user and pay plugins) runs
 * Rx_QuickGameSDK through the com.quicksdk stand-in, driven by the game's Lua calls: its init on the
 * permission answer, login with the real-name (function 105) branches and the DC auth, role upload
 * only once logged in, pay with role defaults and price/100 (unpaid), logout and the channel's exit.
 */
public class RxQuickGameSDKTest extends AppTestBase {
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final String ROLE = "{\"dataType\":3,\"account\":\"x\",\"roleId\":\"r7\",\"roleName\":\"阿七\","
            + "\"serverId\":\"7\",\"serverName\":\"七服\",\"roleLev\":12,\"roleCTime\":\"1700000000123\"}";

    private void login(GameActivity game, String uid) throws Exception {
        int shown = printed().split("请输入用户ID", -1).length;
        game.sdkLogin();
        until("the channel's login", () -> printed().split("请输入用户ID", -1).length > shown, 15000);
        host.type(uid);
        assertTrue(host.tap("确定"));
        host.pump(500);
    }

    @Test
    public void quickChannelBuildThroughTheGame() throws Exception {
        host.start();
        until("the game activity", () -> host.top() instanceof GameActivity, 10000);
        GameActivity game = (GameActivity) host.top();
        Properties config = ReflectionHelpers.getField(DCSDK.getInstance().getSDKParams(), "props");
        config.setProperty("DC_PLUGIN_1", QuickUserPlugin.class.getName());
        config.setProperty("DC_PLUGIN_2", QuickPayPlugin.class.getName());
        config.setProperty("quick_game_productCode", "pc");
        config.setProperty("quick_game_productKey", "pk");
        config.setProperty("quick_game_orientation", "1");

        // consent asks for its permissions and starts the channel, whose own request (storage +
        // phone, code 1) the system refuses while the first is pending: the empty answer inits it
        assertTrue(host.tap("同意"));
        until("the channel's init", () -> SdkState.getInstance().isInit, 3000);
        host.pump(300);
        ShadowActivity.PermissionsRequest channelAsked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Arrays.toString(PERMS), Arrays.toString(channelAsked.requestedPermissions));
        assertEquals(1, channelAsked.requestCode);
        host.answer(game, true);
        host.pump(300);
        assertFalse(printed().contains("模拟初始化成功?"));

        // role data before login does not reach the channel
        game.submitExtraData(ROLE);
        untilRequested("member/achievement");
        host.pump(300);
        assertFalse(printed().contains("quicksdk setGameRoleInfo"));

        // function 105: not real-named -> a toast only; no resume -> a login failure; real-named and
        // resuming -> the DC auth with the answer; not supported -> straight to the DC auth, with the
        // last answer riding along
        Extend.realNameAnswer = "{\"realName\":false,\"resumeGame\":true}";
        login(game, "10001");
        assertEquals("当前用户未实名", ShadowToast.getTextOfLatestToast());
        Extend.realNameAnswer = "{\"realName\":true,\"resumeGame\":false,\"age\":15}";
        login(game, "10002");
        until("the login failure", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("LoginFailure")), 3000);
        assertFalse(printed().contains("sdkBackLogin"));
        Extend.realNameAnswer = "{\"realName\":true,\"resumeGame\":true,\"age\":20}";
        login(game, "10003");
        untilPrinted("\"userId\":\"3_76_10003\"");
        assertTrue(printed().contains("[Lua] sdkBackLogin(1, "));
        Extend.realNameAnswer = null;
        login(game, "10004");
        untilPrinted("\"userId\":\"3_76_10004\"");
        for (String uid : new String[]{"10003", "10004"}) {
            assertTrue(StandInServer.REQUESTS.stream().anyMatch(r -> r.contains("api/user/verify") && r.contains("token=token_" + uid)
                    && r.contains("\"age\":20")));
        }

        // role data once logged in reaches the channel
        game.submitExtraData(ROLE);
        untilPrinted("quicksdk setGameRoleInfo(create=false):\nserverID:7\nserverName:七服\ngameRoleName:阿七\ngameRoleID:r7\ngameUserLevel:12");

        // pay: empty role fields defaulted, price/100 in whole yuan; the stand-in answers unpaid
        game.pay(StandInServer.paydata("{\"uid\":\"3_76_10004\",\"price\":\"650\",\"productName\":\"钻石\"}"));
        untilPrinted("支付订单");
        assertTrue(printed().contains("amount:6.0\nprice:6.0"));
        assertTrue(printed().contains("serverID:111\nserverName:新服\ngameRoleName:我是最强的角色名称\ngameRoleID:10001\ngameUserLevel:1\nvipLevel:1"));
        assertTrue(host.tap("支付"));
        untilPrinted("[Lua] sdkBackPay(0, ");

        // logout through the user plugin reaches the game as an account switch
        VsgClientSDK.getInstance().logout();
        untilPrinted("[Lua] sdkBackSwitchAccount(1, )");

        // exit goes through the channel's own dialog, and its success reaches the game's exit callback
        boolean[] exited = {false};
        VsgSDK.getInstance().setExitAppCallback(new VsgSDKCallback() {
            public void onStart() { }
            public void onSuccess(JSONObject json) { exited[0] = true; }
            public void onFailure(JSONObject json) { }
        });
        game.sdkexit();
        untilPrinted("是否退出游戏?");
        assertFalse(printed().contains("是否退出？"));
        assertTrue(host.tap("确定"));
        assertThrows(ExitCalled.class, () -> host.pump(500));
        assertTrue(exited[0]);
    }
}
