package app.vsg3.com.vsgsdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.http.VsgHttp;
import app.vsg3.com.vsgsdk.service.help.Constant;
import app.vsg3.com.vsgsdk.service.help.FileOperateThread;
import app.vsg3.com.vsgsdk.util.VsgMD5;
import app.vsg3.com.vsgsdk.util.VsgSPManage;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J3: device info and start-up reports after the permission answer. */
public class StartupReportTest extends AppTestBase {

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
        until("the play id the server answered", () -> VsgApp.sGamePlayId != null, 5000);

        // hot fix: status 0 reported, patch downloaded, its MD5 matches the server's hash -> status 1
        untilRequested("\"status\":\"1\"");
        assertTrue(requested("renewal_plan_log/index {\"status\":\"0\""));
        File patch = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VsgPatch.jar");
        assertTrue(patch.exists());
        assertEquals(VsgApp.SDK_UPDATE_HASH, VsgMD5.md5Hash(patch.getPath()));
        assertEquals("v2.1.3", VsgSPManage.getInstance().getPatchVersion());

        // app-monitor: INIT (type 1) with device info posted; the disk queue is emptied once posted
        untilRequested("sdk_action/add {\"run_code\"");
        assertTrue(requested("\"type\":\"1\""));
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
        until("the bad patch deleted", () -> count("standin/VsgPatch.jar") == 2 && !patch.exists(), 10000);
        host.pump(500);
        assertFalse(accepted[0]);
        assertEquals(updated, count("\"status\":\"1\""));
        assertEquals("", VsgSPManage.getInstance().getPatchHash());
        assertEquals("", VsgSPManage.getInstance().getPatchVersion());
        assertNotNull(VsgApp.SDK_UPDATE_URL);
    }
}
