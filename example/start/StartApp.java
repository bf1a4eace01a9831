/*
 * Drives an Android app inside Robolectric as an interactive console. run starts the manifest's
 * launcher activity, then takes one command per stdin line while pumping the main looper between
 * commands. pump advances the looper's clock by real elapsed time and calls show. show turns
 * started intents into activities on a controller stack, holds permission requests for answering,
 * retires finished activities and prints each window's visible text whenever it changes. tap,
 * type, back, js and download walk the window roots topmost first and act on the first match. The
 * stdin reader thread touches only its queue; everything else runs on the thread running run.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.core.GameActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, played by Robolectric: starts the app from its manifest, shows on standard output
 * what the screen shows, and takes a player's input from standard input. Not a test.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(sdk = 35, shadows = StartApp.Browser.class)
public class StartApp {
    /**
     * Controllers of the live activities in launch order; the last is the resumed top and those
     * below were stopped when covered. launch appends, show removes finished ones and quit clears
     * it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Last line printed for each window root, keyed by identity so equal-looking views stay
     * distinct; report compares against it so only changes print. Entries are never removed.
     */
    private final Map<Object, String> seen = new IdentityHashMap<>();
    /** The permission request the system shows for an activity (one at a time; a second is refused). */
    private final Map<Activity, ShadowActivity.IntentForResult> asked = new IdentityHashMap<>();
    /**
     * Number of toasts already printed. When ShadowToast's count grows, show prints only the
     * latest toast's text, so several toasts within one tick give one line.
     */
    private int toasts;
    /**
     * Wall time up to which the main looper's clock has been advanced. pump resets it on entry, so
     * time spent outside pump (waiting for or running a command) is never replayed onto the
     * looper.
     */
    private long clock;

    /** The host's browser: a page it is given loads at once, as the clients of a WebView hear. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        /**
         * The real WebView this shadow belongs to, handed to onProgressChanged.
         */
        @RealObject
        private WebView web;

        /**
         * Each load override first lets ShadowWebView record the load, which texts later reads
         * back, then schedules the page-finished callbacks.
         */
        @Override
        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            loaded();
        }

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            loaded();
        }

        @Override
        @Implementation
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            loaded();
        }

        /**
         * Posts rather than calls, so the client hears the page finish only on a later looper run,
         * after the load call has returned. The chrome client, if one is set, is then told
         * progress reached 100.
         */
        private void loaded() {
            new Handler(Looper.getMainLooper()).post(() -> {
                performSuccessfulPageLoadClientCallbacks();
                if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(web, 100);
            });
        }
    }

    /**
     * Runs run() through JUnit under the Robolectric runner, prints the stack trace of each
     * failure and exits with 0 on success, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) failure.getException().printStackTrace();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the manifest's launcher activity, as the host does when the player opens the app. */
    public void start() throws Exception {
        // If the manifest declares no launcher activity, this intent is null and start throws. The
        // 500 ms pump lets work posted by the first activity run and prints its first screen.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("app " + app.getClass().getName() + " started; launcher " + launch.getComponent().getClassName());
        launch(launch);
        pump(500);
    }

    /**
     * Each stdin line is one command, acted on by this thread; whenever no line is waiting, the
     * looper is pumped in 100 ms slices.
     */
    @Test
    public void run() throws Exception {
        start();
        say("commands: tap <text> (tap icon: a picture button) | type <text> | allow | deny | back | js <Name.method> [args] | download <url> | wait <seconds> | login | pay <paydata> | role <json> | exit | quit");
        // Blocking readLine runs on its own thread and only fills this queue, so the looper keeps
        // advancing while the player is idle.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // End of input or a read error queues quit, so closing stdin tears the app down and
            // ends run.
            lines.add("quit");
        });
        // Daemon, so a reader still blocked in readLine cannot keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll();
            if (line == null) {
                pump(100);
                continue;
            }
            line = line.trim();
            // cmd is the first word and arg the trimmed rest: "js FromSDK.hideWindow true" gives
            // cmd "js" and arg "FromSDK.hideWindow true". A blank line gives cmd "" and is
            // ignored.
            String cmd = line.split(" ", 2)[0], arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
            // The scan runs bottom to top, so game ends as the highest GameActivity and asking as
            // the highest activity with a pending permission request, whether or not either is the
            // top.
            Activity top = top(), game = null, asking = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get() instanceof GameActivity) game = c.get();
                if (asked.containsKey(c.get())) asking = c.get();
            }
            // Commands are tried in order. login, pay, role and exit apply only while a
            // GameActivity is on the stack and otherwise fall through to "unknown here". A
            // non-numeric wait argument throws out of run and ends the session as a failure.
            if (cmd.equals("quit")) {
                quit();
                break;
            }
            else if (cmd.equals("tap")) say(tap(arg) ? "tapped " + arg : "no button " + arg);
            else if (cmd.equals("type")) type(arg);
            else if (cmd.equals("allow") || cmd.equals("deny")) answer(asking, cmd.equals("allow"));
            else if (cmd.equals("back")) back(top);
            else if (cmd.equals("js")) say(script(arg) ? "page called " + arg : "no page with " + arg);
            else if (cmd.equals("download")) say(download(arg) ? "downloaded " + arg : "no page takes downloads");
            else if (cmd.equals("wait")) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
            else if (game != null && cmd.equals("login")) ((GameActivity) game).sdkLogin();
            else if (game != null && cmd.equals("pay")) ((GameActivity) game).pay(arg);
            else if (game != null && cmd.equals("role")) ((GameActivity) game).submitExtraData(arg);
            else if (game != null && cmd.equals("exit")) ((GameActivity) game).sdkexit();
            else if (!cmd.isEmpty()) say("unknown here: " + line);
        }
    }

    /**
     * Pushes an activity for an explicit intent. The activity below is paused before the new one
     * is set up (created, started and resumed) and stopped only afterwards, the order Android uses
     * when one activity covers another. The class is loaded by the component's name, so it must be
     * on the classpath.
     */
    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        say("activity started: " + c.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(c, intent).setup());
        if (below != null) {
            below.stop();
            say("activity paused and stopped: " + below.get().getClass().getName());
        }
    }

    /** Ends the app as the system does when the player removes it, once its last requests went out. */
    public void quit() throws Exception {
        // Destroys from top to bottom. Only the top is still resumed, so only it is paused and
        // stopped first; the rest were stopped when they were covered. The final 2 s pump lets
        // work posted during teardown run.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i == stack.size() - 1) stack.get(i).pause().stop();
            stack.get(i).destroy();
        }
        stack.clear();
        pump(2000);
    }

    /**
     * The resumed activity, or null once the stack is empty.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, its clock following real time while it runs, and shows what changed. */
    public void pump(long millis) throws Exception {
        // The do-while ticks at least once even for 0 ms. Each 50 ms tick advances the looper by
        // the real time since the last tick and then prints changes, so pump(100) is about two
        // ticks of about 50 ms each.
        long end = System.currentTimeMillis() + millis;
        clock = System.currentTimeMillis();
        do {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            // max(0, ...) keeps a backward wall-clock step from passing a negative duration.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            show();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Walks a copy of the stack because launching and finishing below change it mid-loop.
     */
    private void show() throws Exception {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity s = shadowOf(c.get());
            // Intents with a component become activities on the stack; those without one, such as
            // viewing a URL, are only printed.
            for (Intent next; (next = s.getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) launch(next);
                else say("intent: " + next.getAction() + " " + next.getData());
            }
            // Only permission requests are kept; other intents started for a result are dropped. A
            // new request from the same activity replaces an unanswered one.
            for (ShadowActivity.IntentForResult r; (r = s.getNextStartedActivityForResult()) != null; ) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())) continue;
                asked.put(c.get(), r);
                say("permission request: " + Arrays.toString(names(r)) + " (allow | deny)");
            }
            // wasTop must be taken before the removal changes the last index.
            boolean wasTop = !stack.isEmpty() && c == stack.get(stack.size() - 1);
            // remove returns true only once, so a finishing activity is torn down once. For the
            // top one the order is: pause it, restart and resume the one now on top, then stop and
            // destroy it. A finishing activity lower down was already stopped, so it is only
            // destroyed.
            if (c.get().isFinishing() && stack.remove(c)) {
                say("activity finished: " + c.get().getClass().getName());
                if (wasTop) c.pause();
                if (wasTop && !stack.isEmpty()) {
                    say("activity restarted and resumed: " + stack.get(stack.size() - 1).restart().resume().get().getClass().getName());
                }
                if (wasTop) c.stop();
                c.destroy();
            }
        }
        if (toasts < ShadowToast.shownToastCount()) say("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        // Every window is described again on each tick, topmost first, and report prints it only
        // if its text changed.
        for (View root : roots()) {
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            String owner = "";
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getWindow().getDecorView() == root) owner = " " + c.get().getClass().getSimpleName();
            }
            // Window type decides the label. A base application window is an activity's screen,
            // named after its owner when that activity is on the stack. An application window is a
            // dialog. Types 1000 to 1999, the platform's sub-window range, are popups, and
            // anything else is a window.
            String kind = type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "screen" + owner
                    : type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : type >= 1000 && type < 2000 ? "popup" : "window";
            report(root, kind + ": " + texts(root));
        }
    }

    /** Prints a line for a thing the first time it shows or when what it shows changes. */
    private boolean report(Object thing, String text) {
        // Returns whether a line was printed; a thing shown again with the same text stays silent.
        if (text.equals(seen.get(thing))) return false;
        seen.put(thing, text);
        say(text);
        return true;
    }

    /**
     * Flattens a view tree into one line, depth-first in child order. A WebView shows its last
     * URL, else its last loaded data. An EditText shows {text|hint}, and a clickable ImageView
     * shows [icon]. A non-empty TextView shows [text] if clickable and "text" otherwise, so a
     * clickable button reading OK gives "[OK] ". An invisible or gone view hides its whole
     * subtree. EditText is tested before its superclass TextView, so fields never appear as plain
     * text.
     */
    public String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            b.append("[web ").append(url != null ? url : shadowOf((WebView) v).getLastLoadData() != null
                    ? shadowOf((WebView) v).getLastLoadData().data : shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) v).getLastLoadDataWithBaseURL().data : "").append("] ");
        } else if (v instanceof EditText) {
            b.append("{input ").append(((EditText) v).getText()).append("|").append(((EditText) v).getHint()).append("} ");
        } else if (v instanceof ImageView && v.isClickable()) {
            b.append("[icon] ");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(v.isClickable() ? "[" + ((TextView) v).getText() + "] " : "\"" + ((TextView) v).getText() + "\" ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Every window on screen, the topmost first. */
    public List<View> roots() {
        // WindowManagerGlobal's private mViews holds window roots in the order they were added. A
        // copy is reversed, so the newest window, taken as topmost, comes first and the global
        // list is left unchanged.
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        Collections.reverse(roots);
        return roots;
    }

    /**
     * Depth-first search for the first visible view of the given type. With text null, any
     * instance matches, except that an ImageView must also be clickable. With text, the view's
     * trimmed text must equal it exactly, so type must be a TextView type whenever text is given.
     */
    private View find(View v, String text, Class<?> type) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v) && (text == null ? type != ImageView.class || v.isClickable() : ((TextView) v).getText().toString().trim().equals(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches windows topmost first. "icon" selects the first clickable ImageView; any other text
     * selects a TextView with exactly that text. The climb then reaches the nearest clickable
     * ancestor, so a label inside a clickable row taps the row; if nothing on the way is
     * clickable, it stops at the window root and clicks that. The first window with a match
     * decides the result, and clickable spans are tried only in windows without one.
     */
    public boolean tap(String text) {
        for (View root : roots()) {
            View v = text.equals("icon") ? find(root, null, ImageView.class) : find(root, text, TextView.class);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            if (v != null) return v.performClick();
            if (link(root, text)) return true;
        }
        return false;
    }

    /** Taps a link inside a text: the clickable span whose words contain the given text. */
    private boolean link(View v, String text) {
        // Matches by containment, not equality, so "terms" hits a span reading "the terms of
        // service". The first matching span found depth-first gets the click, with its TextView
        // passed as the view.
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned t = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : t.getSpans(0, t.length(), ClickableSpan.class)) {
                if (t.subSequence(t.getSpanStart(span), t.getSpanEnd(span)).toString().contains(text)) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (link(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Plays the page's script: calls a method of the object a page sees under a name, e.g. FromSDK.hideWindow. */
    private boolean script(String call) throws Exception {
        // call has the form "Name.method arg...". Name picks the object that the first WebView in
        // a window exposes under that name, and the method is matched by name and argument count.
        // Arguments become boolean or int where the parameter needs it and stay strings otherwise;
        // Boolean.valueOf reads anything but "true" as false, and a non-number for an int throws.
        // setAccessible lets a public method of a non-public class be invoked. Only the first
        // match is called, at once, on this thread.
        String[] words = call.split(" ");
        String[] name = words[0].split("\\.");
        for (View root : roots()) {
            View web = find(root, null, WebView.class);
            Object bridge = web == null ? null : shadowOf((WebView) web).getJavascriptInterface(name[0]);
            for (Method m : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
                if (m.getName().equals(name[1]) && m.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[m.getParameterCount()];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> t = m.getParameterTypes()[i];
                        args[i] = t == boolean.class ? Boolean.valueOf(words[i + 1]) : t == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The host's browser and download service: the page on screen gets a file link through its
     * DownloadListener; then each download the service was given is fetched into its destination
     * and reported complete.
     */
    public boolean download(String url) throws Exception {
        // Takes the download listener of the first WebView that has one, topmost window first.
        // With none, there is nothing to hand the link to and false is returned.
        DownloadListener listener = null;
        for (View root : roots()) {
            View web = find(root, null, WebView.class);
            if (listener == null && web != null) listener = shadowOf((WebView) web).getDownloadListener();
        }
        if (listener == null) return false;
        // Reading the headers performs the request, which gives the listener the
        // Content-Disposition, content type and length to pass on.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        listener.onDownloadStart(url, "Mozilla/5.0", page.getHeaderField("Content-Disposition"), page.getContentType(), page.getContentLengthLong());
        page.disconnect();
        DownloadManager service = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Then acts as the download service. It scans ids 0 through the request count and skips
        // ids with no request and requests already successful or failed, so each request is
        // fetched at most once across calls.
        for (long id = 0; id <= shadowOf(service).getRequestCount(); id++) {
            DownloadManager.Request request = shadowOf(service).getRequest(id);
            int status = request == null ? 0 : shadowOf(request).getStatus();
            if (request == null || status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) continue;
            // The destination's parent directories are created, and the fetched content replaces
            // any existing file.
            File file = new File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
                say("download complete: " + file);
            } catch (IOException e) {
                shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
                say("download failed: " + shadowOf(request).getUri() + " (" + e + ")");
            }
            // The completion broadcast carries the id and goes out for failures too; the 300 ms
            // pump that follows lets receivers run.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        pump(300);
        return true;
    }

    /**
     * Replaces the text of the first visible EditText, topmost window first. No key events are
     * sent.
     */
    public void type(String text) {
        for (View root : roots()) {
            View v = find(root, null, EditText.class);
            if (v != null) {
                ((EditText) v).setText(text);
                return;
            }
        }
        say("no input field");
    }

    /**
     * Answers the pending request of the given activity, which run passes as the highest asking
     * one. A null or unasked activity finds nothing, because the identity map accepts a null key
     * and returns null. Allow grants every requested permission to the application and leaves each
     * result 0 (granted); deny reports -1 (denied) for each. The request is removed before
     * answering, so each is answered once.
     */
    public void answer(Activity top, boolean allow) {
        ShadowActivity.IntentForResult p = asked.remove(top);
        if (p == null) {
            say("no permission request");
            return;
        }
        int[] results = new int[names(p).length];
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names(p));
        else Arrays.fill(results, -1);
        // the request is over, as the system's answer would end it (else the next one is refused at once)
        ReflectionHelpers.setField(Activity.class, top, "mHasCurrentPermissionsRequest", false);
        top.onRequestPermissionsResult(p.requestCode, names(p), results);
    }

    /**
     * The requested permission names, read from the extra of the platform's permission request
     * intent.
     */
    private static String[] names(ShadowActivity.IntentForResult request) {
        return request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    /**
     * Back goes to the highest window above the top activity's screen that can take it. The latest
     * popup is dismissed if it is showing and focusable; otherwise a showing dialog gets
     * onBackPressed. Windows below the top screen are not considered. If neither is found, a back
     * key down and up go to the top activity.
     */
    public void back(Activity top) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (View root : roots()) {
            if (top != null && root == top.getWindow().getDecorView()) break;
            if (popup != null && popup.isShowing() && popup.isFocusable() && popup.getContentView().getRootView() == root) {
                popup.dismiss();
                return;
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow().getDecorView() == root) {
                    d.onBackPressed();
                    return;
                }
            }
        }
        if (top != null) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Every console line starts with "> "; empty text prints nothing.
     */
    private static void say(String s) {
        if (!s.isEmpty()) System.out.println("> " + s);
    }
}
