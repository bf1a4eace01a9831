/*
 * Checks what the SDK sends once permissions are answered. The first test follows the boot report
 * and the hot-fix check, where the downloaded patch's MD5 must match the server's hash before
 * status 1 is reported and the version saved. It also checks the app-monitor init record, the
 * emptying of its disk queue, and the notify-box config request. It then forces a hash mismatch
 * and checks that the second download is deleted and the saved patch data cleared. The second test
 * queues monitor events before consent and lets the server refuse the first post. A later report
 * must then send those records with their data intact.
 */
package app.vsg3.com.vsgsdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.http.VsgHttp;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;
import app.vsg3.com.vsgsdk.service.VsgSdkAppMonitorReportService;
import app.vsg3.com.vsgsdk.service.help.Constant;
import app.vsg3.com.vsgsdk.service.help.FileOperateThread;
import app.vsg3.com.vsgsdk.util.VsgMD5;
import app.vsg3.com.vsgsdk.util.VsgSPManage;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Device info and start-up reports after the permission answer. */
public class StartupReportTest extends AppTestBase {

    /**
     * Counts requests containing the text anywhere, so a count on a path includes every request
     * that mentions it.
     */
    private int count(String path) {
        int n = 0;
        for (String r : StandInServer.REQUESTS) if (r.contains(path)) n++;
        return n;
    }

    @Test
    public void startReportHotFixMonitorNoticeConfigAndPatchCheck() throws Exception {
        startGame();
        untilRequested("member_stay/boot");
        String boot = StandInServer.REQUESTS.stream().filter(r -> r.contains("member_stay/boot")).findFirst().get();
        assertTrue("the server decrypted the device info: " + boot, boot.contains("\"gameid\":\"76\"") && boot.contains("\"mac\":"));
        // The play id comes from the boot answer, so it can still be null just after the boot
        // request is seen.
        until("the play id the server answered", () -> VsgApp.sGamePlayId != null, 5000);

        // hot fix: status 0 reported, patch downloaded, its MD5 matches the server's hash -> status 1
        untilRequested("\"status\":\"1\"");
        assertTrue(requested("renewal_plan_log/index {\"status\":\"0\""));
        File patch = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VsgPatch.jar");
        assertTrue(patch.exists());
        // The downloaded file's MD5 must equal the hash the SDK holds, and the saved patch version
        // must be the one the server gave.
        assertEquals(VsgApp.SDK_UPDATE_HASH, VsgMD5.md5Hash(patch.getPath()));
        assertEquals("v2.1.3", VsgSPManage.getInstance().getPatchVersion());

        // app-monitor: INIT (type 1) with device info posted; the disk queue is emptied once posted
        untilRequested("sdk_action/add {\"run_code\"");
        assertTrue(requested("\"type\":\"1\""));
        // A null list means the file could not be read and does not count as emptied; only a
        // readable, empty list passes.
        until("the monitor queue on disk emptied", () -> {
            List<String> left = FileOperateThread.readFileToList(Constant.VSG_SDK_LF_FILE_APP_MONITOR_LOG);
            return left != null && left.isEmpty();
        }, 15000);

        untilRequested("sdk_notify_box/get_config");

        // the check rule on a patch whose MD5 differs from the server's hash: thrown away, not reported
        int updated = count("\"status\":\"1\"");
        final boolean[] accepted = {false};
        VsgApp.SDK_UPDATE_HASH = "00000000000000000000000000000000";
        VsgHttp.downLoadFile(RuntimeEnvironment.getApplication(), VsgApp.SDK_UPDATE_URL, new VsgSDKCallback() {
            public void onStart() {
            }

            public void onSuccess(org.json.JSONObject o) {
                accepted[0] = true;
            }

            public void onFailure(org.json.JSONObject o) {
            }
        });
        // Two patch downloads in total (the start-up one and this one), together with the file
        // being gone, show the mismatch deleted the download.
        until("the bad patch deleted", () -> count("standin/VsgPatch.jar") == 2 && !patch.exists(), 10000);
        host.pump(500);
        assertFalse(accepted[0]);
        assertEquals(updated, count("\"status\":\"1\""));
        // After the rejection, the saved hash and version are both reset to empty strings.
        assertEquals("", VsgSPManage.getInstance().getPatchHash());
        assertEquals("", VsgSPManage.getInstance().getPatchVersion());
        assertNotNull(VsgApp.SDK_UPDATE_URL);
    }

    @Test
    public void monitorEventsBeforeConsentKeepTheirDataAndARefusedPostWaitsForTheNextReport() throws Exception {
        // the account list is written to disk, also when it is the only thing to write
        FileOperateThread.saveAccountToURLList(Collections.singletonMap("u1", "http://www.vendor.example/u1.png"));
        until("the account list written", () -> {
            Map<String, String> m = FileOperateThread.readFileToMap(Constant.VSG_SDK_LF_FILE_ACCOUNT_TO_URL);
            return m != null && "http://www.vendor.example/u1.png".equals(m.get("u1"));
        }, 8000); // within the file thread's 5 s idle check

        // The monitor id is cleared before start, so the events below are recorded while it is
        // unset.
        VsgApp.SDK_APP_MONITOR_ID = null;
        host.start();
        until("the privacy dialog", () -> printed().contains("同意"), 10000);
        VsgAchievementModel role = new VsgAchievementModel();
        // The quotes and backslash test escaping: the JSON parsed from the sent request must give
        // back the name unchanged.
        role.setRoleName("Bob \"the\" \\ 1");
        role.setServerID("s1");
        role.setServerName("S1");
        VsgSdkAppMonitorReportService.reportAchievement(role);
        VsgSdkAppMonitorReportService.setPayData("{\"game_trade_no\":\"T9\"}");
        VsgSdkAppMonitorReportService.reportPay(true);

        StandInServer.FAIL.put("sdk_action/add", 1); // the server refuses the first record
        assertTrue(host.tap("同意"));
        host.pump(200);
        host.answer(host.top(), true);
        untilRequested("sdk_action/add");
        host.pump(3000);
        // Only the refused post is made during consent; the queued records wait for the next
        // report instead of being retried at once.
        assertEquals(1, count("sdk_action/add"));
        StandInServer.FAIL.clear();
        // This NOTICE report (type 8) is the next post and must carry the queued records with it.
        VsgSdkAppMonitorReportService.report(VsgSdkAppMonitorReportService.OpType.NOTICE);
        until("the queue posted", () -> count("\"type\":\"8\"") == 1, 15000);
        // The loop keeps overwriting, so the last request holding each field is the one checked.
        String achievement = null, pay = null;
        for (String r : StandInServer.REQUESTS) {
            if (r.contains("\"role_name\"")) achievement = r;
            if (r.contains("\"trade_no\"")) pay = r;
        }
        assertNotNull("the achievement record is sent whole: " + StandInServer.REQUESTS, achievement);
        // The record's JSON starts at the first brace of the logged request, after the path.
        assertEquals("Bob \"the\" \\ 1", new org.json.JSONObject(achievement.substring(achievement.indexOf('{'))).getString("role_name"));
        org.json.JSONObject payRecord = new org.json.JSONObject(pay.substring(pay.indexOf('{')));
        assertEquals("T9", payRecord.getString("trade_no"));
        assertEquals("1", payRecord.getString("pay_state"));
    }
}
