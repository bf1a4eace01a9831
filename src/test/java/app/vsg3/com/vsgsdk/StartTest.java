/*
 * Checks the launcher's splash two ways. The real launcher must still be on top after one second,
 * then give way to the game activity and finish itself. A subclass makes two more splash image
 * names resolve to the shipped image; it must show three images that advance one every 2 s on the
 * main looper's clock.
 */
package app.vsg3.com.vsgsdk;

import android.content.res.Resources;
import android.os.Looper;
import android.widget.ViewAnimator;

import com.game.sdk.GameSdkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.vsg3.com.vsgsdk.view.VsgIntentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shows its splash, then hands on to the game activity its meta-data names. */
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

    /** A game shipping three portrait splash images: the shipped one, also under the names _1 and _2. */
    public static class ThreeImages extends VsgIntentActivity {
        @Override
        public Resources getResources() {
            // Wraps the real resources so that only getIdentifier changes. The regex maps exactly
            // vsg_sdk_vertical_1 and vsg_sdk_vertical_2 to vsg_sdk_vertical_0 and leaves every
            // other name unchanged.
            Resources r = super.getResources();
            return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String type, String pkg) {
                    return super.getIdentifier(name.replaceAll("^vsg_sdk_vertical_[12]$", "vsg_sdk_vertical_0"), type, pkg);
                }
            };
        }
    }

    @Test
    public void threeSplashImagesShowTwoSecondsEach() {
        ViewAnimator images = Robolectric.buildActivity(ThreeImages.class).setup().get().findViewById(R.id.vsg_sdk_splash);
        assertEquals(3, images.getChildCount());
        // Starts at 1 because child 0 is shown first; each 2 s of idle time should advance by
        // exactly one child.
        for (int i = 1; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(i, images.getDisplayedChild());
        }
    }
}
