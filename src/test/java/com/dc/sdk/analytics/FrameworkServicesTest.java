/*
 * Checks the framework's services behind DCSDK: the device and signed user reports sent to the DC
 * server, and the download (type 6) and id-card (type 8) plugins with their fallbacks. It also
 * covers the bill point fetch and its failure. Plugins are named by class in the SDK's props and
 * picked up by each manager's init, so the static CALLS list collects what they were asked. One
 * test points http.proxyPort at a local HttpServer to script a device-report answer, and the other
 * stops StandInServer to make the bill point fail, restoring the port both times.
 */
package com.dc.sdk.analytics;

import android.view.View;

import com.dc.sdk.DCSDK;
import com.dc.sdk.DownloadPlugin;
import com.dc.sdk.IdCardPlugin;
import com.dc.sdk.PayParams;
import com.dc.sdk.RecordingListener;
import com.dc.sdk.base.ResultCallback;
import com.dc.sdk.platform.DCPlatform;
import com.dc.sdk.plugin.DownloadManager2;
import com.dc.sdk.plugin.IdCardManager;
import com.game.core.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.vsg3.com.vsgsdk.AppTestBase;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The framework's DC reports, plugins (types 6 and 8) with their fallbacks, and the bill point. */
public class FrameworkServicesTest extends AppTestBase {
    /**
     * Static because plugin instances are created from class names in the config, not by the test.
     */
    static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static class Download implements DownloadPlugin {
        @Override
        public void download(String url, boolean isForceDownload, boolean isUseNeUpdateUrl) {
            CALLS.add("download " + url + " " + isForceDownload + " " + isUseNeUpdateUrl);
        }
    }

    /**
     * Only setMode and startVerify are recorded, and startVerify never runs its callback.
     */
    public static class IdCard implements IdCardPlugin {
        public void setMode(int mode) { CALLS.add("mode " + mode); }
        public void setDebug(boolean isDebug) { }
        public void startVerify(ResultCallback callback) { CALLS.add("verify"); }
        public void startVerifyWithFlags(boolean orient, boolean isDebug, ResultCallback callback) { }
        public void showDialog(boolean isFull, boolean hasCloseButton, String title, String msg, View.OnClickListener l) { }
        public void close() { }
    }

    /**
     * Returns the first logged request containing path, or null when none does.
     */
    private static String request(String path) {
        for (String r : StandInServer.REQUESTS) if (r.contains(path)) return r;
        return null;
    }

    /** The posted fields of a logged request "host/path {k=v, k=v}". */
    private static TreeMap<String, String> fields(String logged) {
        TreeMap<String, String> m = new TreeMap<>();
        // Takes the text between the first '{' and the last '}', splits on ", " and then at the
        // first '=', so "h/p {a=1, b=x=y}" gives a→1 and b→x=y; TreeMap keeps keys sorted for
        // signing.
        for (String kv : logged.substring(logged.indexOf('{') + 1, logged.lastIndexOf('}')).split(", ")) {
            m.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return m;
    }

    private static String md5(String s) throws Exception {
        // Lower-case hex zero-padded to 32 digits, so a digest with leading zero bytes keeps its
        // length.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    private static Properties config() {
        // The live Properties behind the SDK params; a changed DC_PLUGIN entry takes effect only
        // at the next manager init.
        return ReflectionHelpers.getField(DCSDK.getInstance().getSDKParams(), "props");
    }

    @Test
    public void deviceAndSignedUserReports() throws Exception {
        GameActivity game = loggedIn();
        // device report at channel start (first start: no device identifiers)
        untilRequested("dcsdk.example/api/analytics/device");
        TreeMap<String, String> device = fields(request("dcsdk.example/api/analytics/device"));
        assertEquals("1001", device.get("appId"));
        assertEquals("76", device.get("channelId"));
        assertEquals("3", device.get("sdkId"));
        // On a first start no device identifier exists yet, so deviceId is sent empty.
        assertEquals("", device.get("deviceId"));
        assertTrue(device.get("deviceDpi"), device.get("deviceDpi").matches("\\d+×\\d+"));
        assertTrue(device.get("osVersion").startsWith("android"));

        // the game's role data goes to the DC server (DC_ANALYTICS=true), signed with the app key
        game.submitExtraData("{\"dataType\":3,\"account\":\"a1\",\"roleId\":\"r5\",\"roleName\":\"五号\",\"serverId\":\"5\","
                + "\"serverName\":\"五服\",\"roleLev\":10,\"roleCTime\":\"1700000000\"}");
        untilRequested("dcsdk.example/api/analytics/user");
        TreeMap<String, String> user = fields(request("dcsdk.example/api/analytics/user"));
        assertEquals("r5", user.get("roleId"));
        assertEquals("五号", user.get("roleName"));
        assertEquals(DCSDK.getInstance().getUToken().getUserID(), user.get("userId"));
        // Signature: sorted keys joined as k=v with '&', the app key appended, then MD5, e.g.
        // {a=1, b=2} signs "a=1&b=2dc_app_key_1001".
        String sign = user.remove("sign");
        StringBuilder joined = new StringBuilder();
        for (String k : user.keySet()) joined.append(joined.length() == 0 ? "" : "&").append(k).append('=').append(user.get(k));
        assertEquals(md5(joined + "dc_app_key_1001"), sign);
    }

    @Test
    public void pluginsAndTheirFallbacksAndBillPoint() throws Exception {
        GameActivity game = startGame();
        assertTrue(host.tap("成功"));
        host.pump(300);
        // a device report answered with a download: no download plugin -> dropped; type 6 -> it downloads
        HttpServer named = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with code 200 whose data is itself a JSON string holding a download
        // url and status 1.
        named.createContext("/", ex -> {
            byte[] b = "{\"code\":200,\"data\":\"{\\\"url\\\":\\\"http://cdn.example/new.apk\\\",\\\"status\\\":1}\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        named.start();
        String port = System.getProperty("http.proxyPort");
        try {
            // The SDK's HTTP requests go through the proxy port, so swapping it sends them to this
            // local server; the old value is restored in finally.
            System.setProperty("http.proxyPort", String.valueOf(named.getAddress().getPort()));
            DCDevice device = DataReporter.getInstance().buildDevice(game, 3, 1001, 76, 0);
            DataReporter.getInstance().submitDeviceInfo("http://dcsdk.example/api/analytics/device", "POST", device);
            // With no type-6 plugin configured, the download answer is dropped and nothing is
            // recorded.
            assertTrue(CALLS.isEmpty());
            config().setProperty("DC_PLUGIN_6", Download.class.getName());
            // The manager is initialised again after the property is set so it loads the new
            // plugin class.
            DownloadManager2.getInstance().init();
            DataReporter.getInstance().submitDeviceInfo("http://dcsdk.example/api/analytics/device", "POST", device);
            assertEquals("[download http://cdn.example/new.apk true true]", CALLS.toString());
        } finally {
            System.setProperty("http.proxyPort", port);
            named.stop(0);
        }

        // id card: no plugin -> verification completes at once and the close listener fires; type 8 -> the plugin verifies
        List<String> done = new ArrayList<>();
        // Without a type-8 plugin both calls fall back at once: verification completes and the
        // dialog's close listener fires synchronously.
        IdCardManager.getInstance().startVerify(() -> done.add("complete"));
        IdCardManager.getInstance().showDialog(false, true, "t", "m", v -> done.add("closed"));
        assertEquals("[complete, closed]", done.toString());
        config().setProperty("DC_PLUGIN_8", IdCard.class.getName());
        IdCardManager.getInstance().init();
        // Cleared so only the id-card plugin's calls remain in CALLS.
        CALLS.clear();
        IdCardManager.getInstance().setMode(2);
        IdCardManager.getInstance().startVerify(() -> done.add("complete"));
        assertEquals("[mode 2, verify]", CALLS.toString());
        // Still 2, because the plugin's startVerify does not call back.
        assertEquals(2, done.size());

        // bill point: fetched from the DC server for the channel and product; no answer -> pay failure 11
        RecordingListener heard = new RecordingListener();
        // The recording listener is installed so the pay failure code of the last step can be
        // seen.
        DCPlatform.getInstance().init(game, heard);
        host.pump(300);
        PayParams pay = new PayParams();
        pay.setProductId("p1");
        List<String> points = new CopyOnWriteArrayList<>();
        DCSDK.getInstance().requestBillPoint(pay, points::add);
        // A progress dialog is shown while the bill point is fetched and dismissed once it
        // arrives.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        until("bill point", () -> !points.isEmpty(), 5000);
        // The bill point StandInServer returns combines the channel 76 and the product p1.
        assertEquals("[BP76_p1]", points.toString());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(request("dcsdk.example/api/pay/billPoint"));
        // With the server stopped the second fetch gets no answer.
        StandInServer.stop();
        try {
            DCSDK.getInstance().requestBillPoint(pay, points::add);
            // The failure reaches the listener as pay 11 and no new bill point is delivered.
            until("pay 11", () -> heard.heard.contains("pay 11"), 8000);
            assertEquals(1, points.size());
        } finally {
            // StandInServer is restarted on a free port and the proxy port is pointed at it for
            // the rest of the run.
            System.setProperty("http.proxyPort", String.valueOf(StandInServer.start(0)));
        }
        // The failure is reported only as code 11, never as pay 10.
        assertFalse(heard.heard.contains("pay 10"));
    }
}
