package app.vsg3.com.vsgsdk;

import android.app.Dialog;
import android.os.Looper;

import com.game.core.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import start.StartApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host as the start does (the server stand-in on a free loopback port, the
 * JVM's HTTP and HTTPS proxies pointed at it, its certificate trusted), records what the Lua side hears, and turns System.exit into an
 * exception. Each test class runs in a JVM of its own (the SDK keeps singletons).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final StartApp host = new StartApp();
    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    /** Thrown where the app calls System.exit. */
    public static class ExitCalled extends SecurityException {
    }

    @Before
    public void startServer() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.start(0)));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(StandInServer.tunnelPort));
        System.setProperty("javax.net.ssl.trustStore", StandInServer.TLS_KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        StandInServer.REQUESTS.clear();
        stdout = System.out;
        System.setOut(new PrintStream(new TeeStream(stdout, out), true, "UTF-8"));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
    }

    @After
    public void restore() {
        System.setSecurityManager(null);
        System.setOut(stdout);
    }

    /** What was printed so far: Lua calls, the server's requests, the host's screen. */
    protected String printed() {
        try {
            return out.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void until(String what, BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) host.pump(100);
        assertTrue("waited for " + what + "\n" + printed(), done.getAsBoolean());
    }

    protected void untilPrinted(String text) throws Exception {
        until(text, () -> printed().contains(text), 15000);
    }

    protected boolean requested(String path) {
        for (String r : StandInServer.REQUESTS) if (r.contains(path)) return true;
        return false;
    }

    protected void untilRequested(String path) throws Exception {
        until(path, () -> requested(path), 15000);
    }

    /** Launch, splash, privacy consent (同意) and permissions granted: the game's first screen. */
    protected GameActivity startGame() throws Exception {
        host.start();
        until("the game activity", () -> host.top() instanceof GameActivity, 10000);
        assertTrue(host.tap("同意"));
        host.pump(200);
        host.answer(host.top(), true);
        untilPrinted("模拟初始化成功?");
        return (GameActivity) host.top();
    }

    /** The mock channel's init dialog answered 成功 and the player logged in through it. */
    protected GameActivity loggedIn() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        game.sdkLogin();
        untilPrinted("模拟登录成功?");
        assertTrue(host.tap("成功"));
        untilPrinted("sdkBackLogin(1");
        return game;
    }

    protected Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
