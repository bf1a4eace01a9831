package app.vsg3.com.vsgsdk;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The mock channel's float icon opens its user centre; 注销 and 切换账号 reach Lua as an account switch. */
public class AccountTest extends AppTestBase {

    private int switches() {
        return printed().split("\\[Lua\\] sdkBackSwitchAccount\\(1, \\)", -1).length - 1;
    }

    @Test
    public void floatIconLogsOutAndSwitchesAccount() throws Exception {
        loggedIn();
        assertTrue(switches() == 0);

        assertTrue(host.tap("icon"));
        untilPrinted("模拟渠道用户中心");
        assertTrue(host.tap("切换账号"));
        until("the switch reaches Lua", () -> switches() == 1, 5000);

        assertTrue(host.tap("icon"));
        host.pump(300);
        assertTrue(host.tap("注销"));
        until("the logout reaches Lua", () -> switches() == 2, 5000);
        host.pump(300);
        assertTrue("注销 removes the float icon", !host.tap("icon"));
    }
}
