/*
 * Drives SDK start-up through the privacy consent dialog and checks each branch. The policy link
 * opens a web page and returns to the same game, refusing ends the process, and consenting asks
 * for permissions before the channel's simulated init starts. Permissions granted in advance skip
 * both the dialog and the request. Results are read from printed output, the server request log
 * and the DCSDK log tag, so each step waits on text rather than on callbacks.
 */
package app.vsg3.com.vsgsdk;

import android.Manifest;
import android.app.Activity;

import com.game.core.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import app.vsg3.com.vsgsdk.util.VsgPermissionManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SDK init with consent (GameSdkActivity.onCreate -> VsgSDK.onCreate -> privacy dialog -> channel). */
public class ConsentTest extends AppTestBase {

    /**
     * Scans every DCSDK log line for one starting with the init result code followed by a
     * semicolon. The semicolon stops code 1 from matching a line for a longer code such as 12.
     */
    private boolean initResult(int code) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("DCSDK")) if (l.msg.startsWith("init result.code:" + code + ";")) return true;
        return false;
    }

    @Test
    public void privacyDialogLinksRefusalAndConsent() throws Exception {
        host.start();
        until("the game activity", () -> host.top() instanceof GameActivity, 10000);
        GameActivity game = (GameActivity) host.top();
        untilPrinted("\"个人信息保护指引\"");
        // The channel's simulated init prompt must not appear while the consent dialog is still
        // unanswered.
        assertFalse("the channel waits for consent", printed().contains("模拟初始化成功?"));

        assertTrue(host.tap("隐私政策"));
        untilPrinted("activity started: app.vsg3.com.vsgsdk.view.VsgWebViewActivity");
        assertTrue(printed().contains("privacystatement.html"));
        // Finishing the web page must bring back the same game activity instance, which the
        // identity check below confirms.
        host.top().finish();
        until("back to the game", () -> host.top() == game, 5000);

        // Tapping refuse ends the process, which shows up as ExitCalled thrown out of the tap
        // itself.
        assertThrows("拒绝 ends the app", ExitCalled.class, () -> host.tap("拒绝"));
    }

    @Test
    public void consentAsksPermissionsThenStartsTheChannel() throws Exception {
        host.start();
        until("the game activity", () -> host.top() instanceof GameActivity, 10000);
        assertTrue(host.tap("同意"));
        untilPrinted("permission request: [android.permission.READ_PHONE_STATE");
        // Granting the request lets the channel init go on; the boot report is then expected at
        // the server.
        host.answer(host.top(), true);
        untilPrinted("模拟初始化成功?");
        untilRequested("member_stay/boot");
        // Choosing failure in the simulated init dialog should log result code 2; the pump gives
        // the callback time to run before the log is read.
        assertTrue(host.tap("失败"));
        host.pump(200);
        assertTrue("失败 -> onInitResult(2)", initResult(2));
        assertFalse(printed().contains("Exception"));
    }

    @Test
    public void withPermissionsGrantedTheChannelStartsAtOnce() throws Exception {
        // Granting these three permissions up front means neither the consent dialog nor a
        // permission request appears, as the asserts below check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.start();
        untilPrinted("模拟初始化成功?");
        assertFalse(printed().contains("个人信息保护指引"));
        assertFalse(printed().contains("permission request"));
        assertTrue(host.tap("成功"));
        host.pump(200);
        assertTrue("成功 -> onInitResult(1)", initResult(1));
    }

    @Test
    public void permissionsDeniedOnceAreAskedAgainOfTheActivityAtHand() throws Exception {
        // First obtains the permission manager through getInstance with an activity that is
        // already destroyed. The request made later must still go to the current game activity.
        VsgPermissionManager.getInstance(Robolectric.buildActivity(Activity.class).setup().destroy().get()); // an earlier, destroyed activity
        for (String p : VsgPermissionManager.allPermissionArray) // the player denied them once
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        host.start();
        untilPrinted("\"个人信息保护指引\"");
        assertTrue(host.tap("同意"));
        untilPrinted("permission request: ");
        ShadowActivity.PermissionsRequest asked = shadowOf(host.top()).getLastRequestedPermission();
        // The last request on the top activity must list exactly the manager's full permission
        // array, in the same order.
        assertTrue("the game activity is asked all", asked != null && Arrays.equals(VsgPermissionManager.allPermissionArray, asked.requestedPermissions));
    }
}
