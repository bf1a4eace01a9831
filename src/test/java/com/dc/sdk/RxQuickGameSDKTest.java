package com.dc.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dc.sdk.platform.DCPlatform;
import com.game.core.GameActivity;
import com.quicksdk.Extend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.vsg3.com.vsgsdk.AppTestBase;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: Rx_QuickGameSDK called as channel code calls it on the started game, through the com.quicksdk
 * stand-in: the permission-result branches of its init and the real-name (function 105) branches of login.
 */
public class RxQuickGameSDKTest extends AppTestBase {
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private RecordingListener heard;

    private void login(String uid) throws Exception {
        Rx_QuickGameSDK.getInstance().login();
        host.pump(300);
        host.type(uid);
        assertTrue(host.tap("确定"));
        host.pump(300);
    }

    @Test
    public void initLoginRealNamePayRoleLogoutExit() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        host.pump(300);
        heard = new RecordingListener();
        DCPlatform.getInstance().init(game, heard);
        host.pump(300);
        heard.heard.clear();
        Rx_QuickGameSDK rx = Rx_QuickGameSDK.getInstance();

        // init asks for storage + phone; a denial, a partial grant or another request code do not init
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        rx.initSDK(QuickGameSDKTest.params("pc2", "pk2", "1"));
        host.pump(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Arrays.toString(PERMS), Arrays.toString(asked.requestedPermissions));
        assertEquals(1, asked.requestCode);
        host.answer(game, false);
        game.onRequestPermissionsResult(1, PERMS, new int[]{0, 0, -1});
        game.onRequestPermissionsResult(1, new String[]{PERMS[0], PERMS[1]}, new int[]{0, -1});
        game.onRequestPermissionsResult(2, PERMS, new int[]{0, 0, 0});
        host.pump(500);
        assertFalse(heard.heard.toString(), heard.heard.contains("init 1"));
        // all three granted: init reports 1
        game.onRequestPermissionsResult(1, PERMS, new int[]{0, 0, 0});
        until("init 1", () -> heard.heard.contains("init 1"), 3000);

        // role upload before login is skipped
        rx.submitExtraData(QuickGameSDKTest.role(3));
        host.pump(200);
        assertFalse(printed().contains("quicksdk setGameRoleInfo"));

        // function 105 "not real-named": a toast, nothing reaches the listener
        Extend.realNameAnswer = "{\"realName\":false,\"resumeGame\":true}";
        login("u1");
        host.pump(1000);
        assertEquals("当前用户未实名", ShadowToast.getTextOfLatestToast());
        assertFalse(heard.heard.toString(), heard.heard.stream().anyMatch(h -> h.startsWith("login")));
        // "no resume": login failure 5
        Extend.realNameAnswer = "{\"realName\":true,\"resumeGame\":false,\"age\":20}";
        login("u2");
        assertTrue(heard.heard.toString(), heard.heard.contains("login 5"));
        // real-named, not adult, resumes: the answer rides along to the DC server, the listener hears the token
        Extend.realNameAnswer = "{\"realName\":true,\"resumeGame\":true,\"age\":15}";
        login("u3");
        until("login 4", () -> heard.heard.contains("login 4 3_76_u3"), 10000);
        assertTrue(StandInServer.REQUESTS.stream().anyMatch(r -> r.contains("api/user/verify") && r.contains("token=token_u3")
                && r.contains("\"age\":15")));
        assertTrue(heard.token.getUserFcmStatusInfo().getIdCard().contains("\"age\":15"));
        // 105 not supported: straight to the DC check
        Extend.realNameAnswer = null;
        login("u4");
        until("login 4", () -> heard.heard.contains("login 4 3_76_u4"), 10000);

        // role upload after login reaches the channel (not data type 2: create=false)
        rx.submitExtraData(QuickGameSDKTest.role(3));
        host.pump(200);
        assertTrue(printed().contains("quicksdk setGameRoleInfo(create=false):\nserverID:7\nserverName:七服\ngameRoleName:阿七\ngameRoleID:r7"));

        // pay: given fields kept, empty ones defaulted, price/100 (integer yuan), unpaid -> pay failure
        PayParams pay = new PayParams();
        pay.setPrice(650);
        pay.setBuyNum(2);
        pay.setOrderID("cp2");
        pay.setServerId("9");
        pay.setRoleName("小九");
        pay.setProductName("钻石");
        rx.pay(pay);
        host.pump(300);
        assertTrue(printed().contains("serverID:9\nserverName:新服\ngameRoleName:小九\ngameRoleID:10001\ngameUserLevel:1\nvipLevel:1\nroleCreateTime:1700000000"));
        assertTrue(printed().contains("goodsName:钻石\ngoodsDesc:商品描述\ngoodsID:1\ncount:2\namount:6.0\nprice:6.0\ncpOrderID:cp2\nextrasParams:透传参数"));
        assertTrue(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        until("pay 11", () -> heard.heard.contains("pay 11"), 3000);

        // logout, then exit through the game's own dialog
        rx.logout();
        until("logout", () -> heard.heard.contains("logout"), 3000);
        rx.exit();
        host.pump(300);
        assertTrue(host.tap("确定"));
        assertThrows(ExitCalled.class, () -> host.pump(500));
        assertTrue(heard.heard.contains("exit"));
    }
}
