package app.vsg3.com.vsgsdk;

import android.os.Looper;

import com.game.core.GameActivity;

import org.junit.Test;

import java.time.Duration;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's role report reaches the channel (data-check dialog), the server, the app monitor
 * and the level notice; entering the game starts the online report every 60 s, and a server
 * "offline" of "1" switches the account.
 */
public class RoleDataTest extends AppTestBase {

    private static String role(int dataType) {
        return "{\"dataType\":" + dataType + ",\"account\":\"3_76_u1\",\"roleId\":\"r9\",\"roleName\":\"Hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"roleLev\":12,\"roleCTime\":\"1700000000123\"}";
    }

    private int count(String path) {
        int n = 0;
        for (String r : StandInServer.REQUESTS) if (r.contains(path)) n++;
        return n;
    }

    /** Moves the main looper's clock past the online report's 60 s delay. */
    private void minutePasses() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.pump(300);
    }

    @Test
    public void roleReportThenOnlineReportUntilTheServerSaysOffline() throws Exception {
        GameActivity game = loggedIn();
        game.submitExtraData(role(1));      // Lua dataType 1 is not reported
        host.pump(1000);
        assertFalse(requested("member/achievement"));

        game.submitExtraData(role(3));      // entering the game: SDK dataType 1
        untilPrinted("请检查数据正确性");
        assertTrue(latestDialog().isShowing());
        untilRequested("member/achievement");
        String sent = StandInServer.REQUESTS.stream().filter(r -> r.contains("member/achievement")).findFirst().get();
        assertTrue(sent, sent.contains("\"roleID\":\"r9\"") && sent.contains("\"dataType\":\"1\"")
                && sent.contains("\"roleLevel\":\"12\"") && sent.contains("\"roleCTime\":\"1700000000\""));
        until("app-monitor role event", () -> StandInServer.REQUESTS.stream()
                .anyMatch(r -> r.contains("sdk_action/add") && r.contains("\"type\":\"5\"") && r.contains("Hero")), 15000);
        untilRequested("get_notice {type=level");
        untilRequested("online/record");
        host.pump(1500);                    // the answer arrives and the next report is booked

        minutePasses();
        until("the second online report", () -> count("online/record") >= 2, 15000);
        host.pump(1500);
        assertFalse(printed().contains("sdkBackSwitchAccount"));

        StandInServer.offline = "1";
        minutePasses();
        untilPrinted("[Lua] sdkBackSwitchAccount(1, )");
        int reports = count("online/record");
        minutePasses();
        host.pump(1000);
        assertEquals("offline stops the report", reports, count("online/record"));
    }
}
