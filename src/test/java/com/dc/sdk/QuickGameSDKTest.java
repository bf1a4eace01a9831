package com.dc.sdk;

import android.Manifest;

import com.dc.sdk.platform.DCPlatform;
import com.game.core.GameActivity;
import com.quicksdk.Payment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Properties;

import app.vsg3.com.vsgsdk.AppTestBase;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: QuickGameSDK called as channel code calls it on the started game, through the com.quicksdk stand-in. */
public class QuickGameSDKTest extends AppTestBase {

    static SDKParams params(String code, String key, String orientation) {
        Properties p = new Properties();
        p.setProperty("quick_game_productCode", code);
        p.setProperty("quick_game_productKey", key);
        p.setProperty("quick_game_orientation", orientation);
        return new SDKParams(p);
    }

    static UserExtraData role(int dataType) {
        UserExtraData d = new UserExtraData();
        d.setDataType(dataType);
        d.setServerID("7");
        d.setServerName("七服");
        d.setRoleID("r7");
        d.setRoleName("阿七");
        d.setRoleLevel("12");
        d.setRoleCreateTime(1700000000123L);
        return d;
    }

    @Test
    public void initLoginPayRoleLogoutExit() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        host.pump(300);
        RecordingListener heard = new RecordingListener();
        DCPlatform.getInstance().init(game, heard);
        host.pump(300);
        heard.heard.clear();

        // init asks for the phone permission; whatever the answer, init runs 5 s later and reports 1
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        QuickGameSDK quick = QuickGameSDK.getInstance();
        quick.initSDK(params("pc1", "pk1", "0"));
        host.pump(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals("[android.permission.READ_PHONE_STATE]", Arrays.toString(asked.requestedPermissions));
        assertFalse(heard.heard.contains("init 1"));
        host.answer(game, false);
        host.pump(2000);
        assertFalse("init waits 5 s after the answer", heard.heard.contains("init 1"));
        until("init 1", () -> heard.heard.contains("init 1"), 6000);

        // asked less than a day ago: a second init does not ask again and reports at once
        heard.heard.clear();
        quick.initSDK(params("pc1", "pk1", "0"));
        host.pump(300);
        assertTrue(heard.heard.contains("init 1"));
        assertTrue(shadowOf(game).getLastRequestedPermission() == asked);

        // role upload before login is skipped
        quick.submitExtraData(role(2));
        host.pump(200);
        assertFalse(printed().contains("quicksdk setGameRoleInfo"));

        // login with a typed id -> DC auth -> the platform listener hears a verified token
        quick.login();
        host.pump(300);
        host.type("u100");
        assertTrue(host.tap("确定"));
        until("login 4", () -> heard.heard.contains("login 4 3_76_u100"), 10000);
        assertNotNull(heard.token.getSign());
        assertTrue(StandInServer.REQUESTS.stream().anyMatch(r -> r.contains("dcsdk.example/api/user/verify") && r.contains("token=token_u100")));

        // role upload after login reaches the channel (data type 2 = create, time cut to 10 digits)
        quick.submitExtraData(role(2));
        host.pump(200);
        assertTrue(printed().contains("quicksdk setGameRoleInfo(create=true):\nserverID:7\nserverName:七服\ngameRoleName:阿七\ngameRoleID:r7\ngameUserLevel:12"));
        assertTrue(printed().contains("roleCreateTime:1700000000"));

        // pay: defaults for empty fields, price/100, the unpaid answer is a pay failure
        PayParams pay = new PayParams();
        pay.setPrice(600);
        pay.setOrderID("cp1");
        quick.pay(pay);
        host.pump(300);
        assertTrue(printed().contains("serverID:111\nserverName:新服\ngameRoleName:我是最强的角色名称\ngameRoleID:10001\ngameUserLevel:1\nvipLevel:1\nroleCreateTime:1700000000"));
        assertTrue(printed().contains("goodsName:商品名称\ngoodsDesc:商品描述\ngoodsID:1\ncount:1\namount:6.0\nprice:6.0\ncpOrderID:cp1\nextrasParams:透传参数"));
        assertFalse(Payment.paidForTests);
        assertTrue(host.tap("支付"));
        until("pay 11", () -> heard.heard.contains("pay 11"), 3000);
        assertFalse(heard.heard.contains("pay 10"));

        // logout reaches the listener
        quick.logout();
        until("logout", () -> heard.heard.contains("logout"), 3000);

        // exit: 取消 keeps the game, 确定 reports 36 and ends the process
        quick.exit();
        host.pump(300);
        assertTrue(printed().contains("是否退出游戏?"));
        assertTrue(host.tap("取消"));
        host.pump(300);
        assertFalse(heard.heard.contains("exit"));
        quick.exit();
        host.pump(300);
        assertTrue(host.tap("确定"));
        assertThrows(ExitCalled.class, () -> host.pump(500));
        assertTrue(heard.heard.contains("exit"));
    }
}
