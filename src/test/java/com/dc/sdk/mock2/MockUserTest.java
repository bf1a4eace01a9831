package com.dc.sdk.mock2;

import com.dc.sdk.CollectionLoginoutBean;
import com.dc.sdk.RecordingListener;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.platform.DCPlatform;
import com.game.core.GameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.vsg3.com.vsgsdk.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The second mock channel MockUser, called as channel code calls it on the started game. */
public class MockUserTest extends AppTestBase {

    private int count(String text) {
        String s = printed();
        int n = 0;
        for (int i = s.indexOf(text); i >= 0; i = s.indexOf(text, i + 1)) n++;
        return n;
    }

    @Test
    public void initLoginFloatUserCentreAndDataDialogs() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        host.pump(300);
        MockUser user = new MockUser();

        // login with a typed UID: the game hears a login for that UID
        game.sdkLogin();
        untilPrinted("模拟登录成功?");
        user.login();
        host.pump(300);
        host.type("uid42");
        assertTrue(host.tap("成功"));
        untilPrinted("sdkBackLogin(1");
        String login = printed().substring(printed().indexOf("sdkBackLogin(1"));
        assertTrue(login.split("\n")[0], login.split("\n")[0].contains("uid42"));

        // the float button opens the user centre; 切换账号 and 注销 reach the game
        assertTrue(host.tap("icon"));
        host.pump(300);
        assertTrue(printed().contains("模拟渠道用户中心"));
        assertTrue(host.tap("切换账号"));
        untilPrinted("sdkBackSwitchAccount(1");
        assertTrue(host.tap("icon"));
        host.pump(300);
        assertTrue(host.tap("注销"));
        until("second switch-account call", () -> count("sdkBackSwitchAccount(1") == 2, 5000);

        // the data dialogs show the values given
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleID("r9");
        data.setRoleName("九号");
        data.setServerName("九服");
        user.submitExtraData(data);
        host.pump(300);
        assertTrue(printed().contains("请检查数据正确性"));
        assertTrue(printed().contains("dataType:3\nroleId:r9\nroleName:九号"));
        assertTrue(printed().contains("serverName:九服"));
        assertTrue(host.tap("确定"));
        user.collectionLoginout(new CollectionLoginoutBean("s-77", "b-2"));
        host.pump(300);
        assertTrue(printed().contains("si:s-77"));
        assertTrue(printed().contains("用户行为类型bt:b-2"));
        assertTrue(host.tap("确定"));

        // the init dialog reports 2 (失败) and 1 (成功) to the platform
        RecordingListener heard = new RecordingListener();
        DCPlatform.getInstance().init(game, heard);
        host.pump(300);
        heard.heard.clear();
        user.initUser();
        host.pump(300);
        assertTrue(host.tap("失败"));
        host.pump(300);
        user.initUser();
        host.pump(300);
        assertTrue(host.tap("成功"));
        host.pump(300);
        assertEquals("[init 2, init 1]", heard.heard.toString());

        // an empty UID: toast 请输入账号, nothing reported
        user.login();
        host.pump(300);
        assertTrue(host.tap("成功"));
        host.pump(500);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(heard.heard.toString(), heard.heard.stream().anyMatch(h -> h.startsWith("login")));
    }
}
