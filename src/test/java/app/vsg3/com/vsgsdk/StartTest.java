package app.vsg3.com.vsgsdk;

import com.game.sdk.GameSdkActivity;

import org.junit.Test;

import app.vsg3.com.vsgsdk.view.VsgIntentActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1: the launcher shows its splash, then hands on to the game activity its meta-data names. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesTheGameAfterTheSplash() throws Exception {
        host.start();
        assertTrue(host.top() instanceof VsgIntentActivity);
        host.pump(1000);
        assertFalse("the splash shows 2 s", host.top() instanceof GameSdkActivity);
        until("the game activity", () -> host.top() instanceof GameSdkActivity, 5000);
        assertTrue(printed().contains("activity finished: app.vsg3.com.vsgsdk.view.VsgIntentActivity"));
    }
}
