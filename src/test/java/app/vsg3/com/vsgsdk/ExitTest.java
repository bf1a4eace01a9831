/*
 * Gets the game past the channel init, then raises the exit question twice: once by the back key
 * and once by sdkexit. Printed prompts are counted so the second wait only ends on a new prompt.
 * The process end surfaces as ExitCalled out of the pump.
 */
package app.vsg3.com.vsgsdk;

import com.game.core.GameActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The back key or Lua sdkexit asks "是否退出？"; 取消 keeps the game, 确定 finishes it and ends the process. */
public class ExitTest extends AppTestBase {

    @Test
    public void exitAsksThenEndsTheGame() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        host.pump(500);

        host.back(game);
        untilPrinted("是否退出？");
        assertTrue(host.tap("取消"));
        host.pump(500);
        assertFalse(game.isFinishing());
        assertTrue(host.top() == game);

        // The piece count is only a before/after comparison: split drops trailing empty pieces, so
        // it is not an exact count of prompts.
        int asked = printed().split("是否退出？").length;
        game.sdkexit();
        until("the exit question again", () -> printed().split("是否退出？").length > asked, 5000);
        assertTrue(host.tap("确定"));
        try {
            host.pump(1000);
            fail("the process should end");
        } catch (ExitCalled expected) {
        }
        assertTrue(game.isFinishing());
    }
}
