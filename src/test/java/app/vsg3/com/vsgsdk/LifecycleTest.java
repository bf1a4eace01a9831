/*
 * Registers a recording callback on the DCSDK singleton, starts the game, then replays lifecycle
 * events through Instrumentation. The channel must hear them in order while the server receives
 * new type 2 (pause) and type 3 (resume) records. Quitting must post the quit report carrying the
 * play id that the boot answer set, plus a type 4 record, and the channel must hear destroy.
 */
package app.vsg3.com.vsgsdk;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dc.sdk.ActivityCallbackAdapter;
import com.dc.sdk.DCSDK;
import com.game.core.GameActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game activity's lifecycle reaches the channel (DCSDK activity callbacks), app-monitor and, when the
 * player removes the app, the end report.
 */
public class LifecycleTest extends AppTestBase {
    /**
     * Lifecycle events in the order the channel callback receives them; cleared between phases so
     * each assertion sees only that phase.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Substring match over all requests, so a single request can count toward several different
     * texts.
     */
    private int count(String text) {
        int n = 0;
        for (String r : StandInServer.REQUESTS) if (r.contains(text)) n++;
        return n;
    }

    @Test
    public void lifecycleReachesChannelMonitorAndEndReport() throws Exception {
        // Set before the game starts so the start-up events are captured too, including the
        // permission result with request code 100901.
        DCSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onStart() { heard.add("start"); }
            public void onRestart() { heard.add("restart"); }
            public void onResume() { heard.add("resume"); }
            public void onPause() { heard.add("pause"); }
            public void onStop() { heard.add("stop"); }
            public void onDestroy() { heard.add("destroy"); }
            public void onNewIntent(Intent intent) { heard.add("newIntent " + intent.getAction()); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("result " + requestCode + "/" + resultCode); }
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { heard.add("permissions " + requestCode); }
        });
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        until("the play id from boot", () -> VsgApp.sGamePlayId != null, 15000);
        String playId = VsgApp.sGamePlayId;
        untilRequested("\"type\":\"3\"");
        // Baselines taken after the first resume record, so the later wait looks for new pause and
        // resume records rather than the start-up ones.
        int pauses = count("\"type\":\"2\""), resumes = count("\"type\":\"3\"");
        assertTrue(heard.toString(), heard.contains("start") && heard.contains("resume") && heard.contains("permissions 100901"));

        heard.clear();
        Instrumentation inst = InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(game);
        inst.callActivityOnStop(game);
        inst.callActivityOnRestart(game);
        inst.callActivityOnStart(game);
        inst.callActivityOnResume(game);
        inst.callActivityOnNewIntent(game, new Intent("game.again"));
        // RESULT_OK is -1, which is why the expected text ends with 7/-1.
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals("[pause, stop, restart, start, resume, newIntent game.again, result 7/-1]", heard.toString());
        until("PAUSE and RESUME posted", () -> count("\"type\":\"2\"") > pauses && count("\"type\":\"3\"") > resumes, 15000);

        heard.clear();
        host.quit();
        untilRequested("member_stay/quit");
        // Takes the first quit request; the wait just above guarantees one exists, so get() finds
        // it.
        String quit = StandInServer.REQUESTS.stream().filter(r -> r.contains("member_stay/quit")).findFirst().get();
        assertNotNull(playId);
        assertTrue(quit + " carries " + playId, quit.contains("\"id\":\"" + playId + "\""));
        untilRequested("\"type\":\"4\"");
        assertTrue(heard.toString(), heard.contains("destroy"));
    }
}
