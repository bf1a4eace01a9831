/*
 * Drives FloatViewManager on the game activity through show, hide, recycle and a new init, finding
 * the button among host's window roots and feeding it raw MotionEvents. It checks the button's 50
 * dp size and left-edge start, the slide animation after 3 s, and that a drag moves the window. It
 * also checks that release snaps the button back to x 0, that a tiny move counts as a tap, and
 * that after recycle nothing shows until initBiuFloatView runs again.
 */
package app.vsg3.com.vsgsdk.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.game.core.GameActivity;

import org.junit.Test;

import app.vsg3.com.vsgsdk.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The float button as a game drives FloatViewManager on its activity. */
public class FloatButtonTest extends AppTestBase {

    /**
     * Returns the first FloatView window root, or null when none is attached.
     */
    private FloatView shown() {
        for (View root : host.roots()) if (root instanceof FloatView) return (FloatView) root;
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same and meta state is 0; the event is recycled after
        // dispatch to return it to the pool.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void showEdgeAnimationDragTapHideAndRecycle() throws Exception {
        GameActivity game = startGame();
        FloatViewManager bar = FloatViewManager.getInstance();
        bar.initBiuFloatView(game);
        bar.show();
        // The second show must not add a window, so exactly one FloatView root is counted below.
        bar.show(); // shown once only
        host.pump(200);
        FloatView fv = shown();
        assertNotNull("the button is on screen", fv);
        assertEquals(1, host.roots().stream().filter(r -> r instanceof FloatView).count());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) fv.getLayoutParams();
        // 50 dp converted to pixels and rounded: at density 1.0 this is 50, at 1.5 it is 75.
        int size = (int) (50 * game.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(size, lp.width);
        assertEquals(0, lp.x);
        ImageView img = (ImageView) fv.getChildAt(0);
        assertNotNull("its picture", img.getDrawable());
        assertNull("no animation before 3 s", img.getAnimation());

        // 3200 ms passes the 3 s delay, after which an AnimationSet containing a
        // TranslateAnimation is set on the image.
        host.pump(3200); // then it slides half off the left edge and fades
        Animation anim = img.getAnimation();
        assertTrue(anim instanceof AnimationSet);
        assertTrue(((AnimationSet) anim).getAnimations().stream().anyMatch(a -> a instanceof TranslateAnimation));

        touch(fv, MotionEvent.ACTION_DOWN, 100, 300); // a drag moves the window with the finger
        assertNull("touching stops the animation", img.getAnimation());
        // From (100, 300) to (160, 420) the finger moves by (60, 120), added to the window's start
        // at (0, 0).
        touch(fv, MotionEvent.ACTION_MOVE, 160, 420);
        lp = (WindowManager.LayoutParams) fv.getLayoutParams();
        assertEquals(60, lp.x);
        assertEquals(120, lp.y);
        // Release keeps the y the drag reached and resets x to the left edge.
        touch(fv, MotionEvent.ACTION_UP, 160, 420); // released: it snaps back to the left edge
        lp = (WindowManager.LayoutParams) fv.getLayoutParams();
        assertEquals(0, lp.x);
        assertEquals(120, lp.y);

        // The move is 3 px in x and 2 px in y, under the 5 px limit, so the window stays put and
        // the touch is handled as a click.
        touch(fv, MotionEvent.ACTION_DOWN, 50, 420); // a tap (under 5 px) is a click, not a move
        touch(fv, MotionEvent.ACTION_UP, 53, 418);
        lp = (WindowManager.LayoutParams) fv.getLayoutParams();
        assertEquals(0, lp.x);
        assertEquals(120, lp.y);
        assertTrue(printed(), game == host.top() && !game.isFinishing());

        bar.hide();
        host.pump(200);
        assertNull("hidden", shown());
        bar.show();
        host.pump(200);
        assertNotNull("shown again", shown());

        bar.recycle();
        // 3500 ms lets the edge animation scheduled before recycle come due after its view is
        // gone.
        host.pump(3500); // the pending edge animation finds nothing to run on
        assertNull("recycled", shown());
        bar.show();
        assertNull("nothing to show after recycle", shown());
        // Only a new init makes show work again, and it creates a different FloatView instance.
        bar.initBiuFloatView(game);
        bar.show();
        host.pump(200);
        assertNotNull("a new button after init", shown());
        assertTrue(shown() != fv);
        bar.recycle();
    }
}
