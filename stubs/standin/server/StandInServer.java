/*
 * Stand-in for the vendor's servers (passport, www, pay and notice hosts) and the DC server,
 * which cannot be had. Plain JDK HTTP server on 127.0.0.1 only; the app keeps its real host
 * names and reaches it through the JVM settings http.proxyHost=127.0.0.1 / http.proxyPort=<port>,
 * so requests are routed by path and any host works. Its https side: https.proxyHost=127.0.0.1 /
 * https.proxyPort=<port + 1> (port 0: tunnelPort) tunnels each CONNECT to an HTTPS server whose
 * certificate, for the app's https hosts, is stubs/standin/server/standin-tls.p12 (password
 * "standin"); the app trusts it with javax.net.ssl.trustStore=<that file>. It decrypts the RSA `data` field with the
 * private key whose public half is the manifest's Vsg_appKey and answers `data` encrypted with
 * that private key; it also plays the game server's part: an order (JSON) -> `paydata`.
 *
 * Start: java -cp target/classes:<gson jar> standin.server.StandInServer [port]
 * Settings (static fields for tests, system properties for the start command):
 *   renewal  / -Dstandin.renewal=1|0     hot-fix renewal plan offered by the start report (default on)
 *   clearance/ -Dstandin.clearance=0|-6  result of the clearance check; -6 = server closed
 *   offline  / -Dstandin.offline=0|1     `offline` answered by the online report
 *   FAIL     / -Dstandin.fail=<path end>:<code>,...  requests whose path ends so are answered
 *                                         with that HTTP status (400 and up), else that result
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request on the plain or the TLS listener goes through handle, which merges query, form or
 * JSON body fields, decrypts and flattens an RSA `data` field into a second map, and records the
 * request in REQUESTS. route then dispatches on the path ending with trailing slashes removed, and
 * checks FAIL before any other ending. Unmatched non-GET requests fall to dc, which answers with a
 * state/code/msg/data envelope rather than result/msg/data. start and stop are synchronized, and
 * both listeners and the CONNECT tunnel share one daemon pool; the tunnel's accept loop ends when
 * stop closes its socket.
 */
public class StandInServer {
    public static volatile boolean renewal = !"0".equals(System.getProperty("standin.renewal", "1"));
    public static volatile String clearance = System.getProperty("standin.clearance", "0");
    public static volatile String offline = System.getProperty("standin.offline", "0");
    public static final int DEFAULT_PORT = 18080;
    /** What each request carried, decrypted, in arrival order. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    public static final String PATCH_VERSION = "v2.1.3";
    /** Path endings answered as failing: an HTTP status (400 and up), else that result with no data. */
    public static final Map<String, Integer> FAIL = new ConcurrentHashMap<>();
    public static final String TLS_KEYSTORE = "stubs/standin/server/standin-tls.p12";
    public static volatile int tunnelPort;

    static {
        for (String f : System.getProperty("standin.fail", "").split(",")) {
            if (f.contains(":")) FAIL.put(f.substring(0, f.lastIndexOf(':')), Integer.valueOf(f.substring(f.lastIndexOf(':') + 1)));
        }
    }

    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgVDDeYQTGoIbM4Xud024xpx9RQQ4Q4dLMMfEDle7yQ2uKUy31bGIJlNGyZz66CYcr1ZWNagPfkOxoRe68UjPZYGzEGOBXqCiZQgEVkx5rvyP0uMs1gMkzcZR9TK7nQGczs2Q6RYhL4Btatfe5EIWX1wMZMsuxgwZjnSikkz/wcEvwHY26zjRfRYIIGNvYNZr4aApeU5+RsdVNmjwHjdk+fgI/yeENWtetISpX5dfp2oc4dltC4yF3zgXMYoUsCA8hV5r3Kyl5KaRguv6/MOeb/rtC2x/KI7ePn+6H1ptqZwK37W/O82aw+2Oyj6MrL4CakH9+hn59TiX8uPJxNwYM1yCL0JxcDFu2L2BXxWRPXDCYtmgtRbGIzIQkRxlfC6emHIeDXYsvUQ4937Jx1zuckV2aGUsRR7Mci1RG2wJXCna6XovWrCZf4jrfMc9skM5OsZQSCZj/AD6/7G0mKsvAgk6PQjk9YH1+ruL4Yf7wyhHz/nF46T7OLma1HlTCGlRuvdiUiUPaLFz4DgHueeKqmi/+u0GxFUaXhJpbZDQmDFsxy1nUImJhmIm0aU8oVkWc415Mr2yTeB3GTLQ5rVsUQRzK9TVwZsTi3KW8q5ZzHekUWw7ynyCuGYqrXIgwzXQaHm903SzBnM5t39dUNFWCjEs9ggKKdB1Ad44PYy3AjvyODo2rZozaB5FUgorD5GesrB39SdvZcVxRQMOVPCGugS8PpfWvClkmaflW0/PQ+CGTbpdav/T0EUGLFboI++apSzwDQdJy+xfxny5xg2tnOh1mPnlteyQgqj58m=";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() / 1000);
    private static final byte[] PATCH = makePatch();
    private static HttpServer server;
    private static HttpsServer tls;
    private static ServerSocket tunnel;
    private static ExecutorService pool;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        start(port);
        System.out.println("[server] stand-in listening on 127.0.0.1:" + server.getAddress().getPort() + " (https tunnel " + tunnelPort + ")");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one); returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/", StandInServer::handle);
        tls.setExecutor(pool);
        tls.start();
        tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
        tunnelPort = tunnel.getLocalPort();
        pool.execute(StandInServer::tunnel);
        return server.getAddress().getPort();
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(TLS_KEYSTORE)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            return c;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The https proxy: answers each CONNECT, then carries its bytes to and from the HTTPS server. */
    private static void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void connect(Socket client) {
        try (Socket c = client; Socket s = new Socket("127.0.0.1", tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) n = b == '\r' || b == '\n' ? n + 1 : 0; // the CONNECT head
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            pool.execute(() -> pipe(s, c));
            pipe(c, s);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        server = null;
    }

    /** The game server's part: an order JSON -> the paydata the game hands VsgSDK.pay. */
    public static String paydata(String orderJson) {
        Map<String, String> o = new LinkedHashMap<>();
        if (orderJson != null && orderJson.trim().startsWith("{")) flatten(JsonParser.parseString(orderJson).getAsJsonObject(), o);
        return paydata(o);
    }

    static String paydata(Map<String, String> order) {
        Map<String, String> o = new LinkedHashMap<>(order);
        o.putIfAbsent("cpOrderId", o.containsKey("game_trade_no") ? o.get("game_trade_no") : "GS" + SEQ.incrementAndGet());
        o.putIfAbsent("game_trade_no", o.get("cpOrderId"));
        o.putIfAbsent("openUID", o.getOrDefault("uid", ""));
        o.putIfAbsent("price", "1");
        o.putIfAbsent("productId", o.get("cpOrderId"));
        o.putIfAbsent("productName", o.get("productId"));
        o.putIfAbsent("productDesc", o.get("productName"));
        o.putIfAbsent("roleID", "");
        o.putIfAbsent("roleName", "");
        o.putIfAbsent("serverID", "");
        o.putIfAbsent("is_real_name", "0");
        if ("1".equals(o.get("is_real_name"))) o.putIfAbsent("token", md5(o.get("openUID") + ":" + o.get("game_trade_no")));
        String json = GSON.toJson(o);
        System.out.println("[server] paydata for " + json);
        return encrypt(json);
    }

    // ---- RSA, the scheme of VsgRsa: PKCS1 padding, 117-byte pieces out, 128-byte pieces in, base64 no wrap ----
    private static PrivateKey key() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }

    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), 117));
    }

    public static String decrypt(String b64) {
        return new String(rsa(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(b64), 128), StandardCharsets.UTF_8);
    }

    private static byte[] rsa(int mode, byte[] in, int block) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(mode, key());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += block) out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException("rsa: " + e, e);
        }
    }

    // ---- HTTP ----
    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = uri.getHost();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) flatten(JsonParser.parseString(body).getAsJsonObject(), p);
            else parseForm(body, p);
            Map<String, String> d = new LinkedHashMap<>();
            String logged = p.toString();
            if (p.containsKey("data")) {
                try {
                    String plain = decrypt(p.get("data"));
                    logged = plain;
                    if (plain.trim().startsWith("{")) flatten(JsonParser.parseString(plain).getAsJsonObject(), d);
                } catch (Exception e) {
                    logged = p + " (data not decryptable)";
                }
            }
            System.out.println("[server] " + host + path + " " + logged);
            REQUESTS.add(host + path + " " + logged);
            route(ex, (ex instanceof HttpsExchange ? "https://" : "http://") + host, path.replaceAll("/+$", ""), p, d);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void route(HttpExchange ex, String base, String path, Map<String, String> p, Map<String, String> d) throws IOException {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> f : FAIL.entrySet()) {
            if (!path.endsWith(f.getKey())) continue;
            if (f.getValue() >= 400) send(ex, f.getValue(), "text/plain", "failing");
            else json(ex, f.getValue(), "refused", null);
            return;
        }
        if (path.endsWith("/member_stay/boot")) {
            m.put("id", SEQ.incrementAndGet());
            boolean plan = renewal && !PATCH_VERSION.equals(p.get("sv"));
            m.put("renewal_plan_status", plan ? "1" : "0");
            m.put("is_community", "0");
            if (plan) {
                m.put("renewal_plan_url", base + "/standin/VsgPatch.jar");
                m.put("renewal_plan_version", PATCH_VERSION);
                m.put("renewal_plan_model", "1");
                m.put("renewal_plan_hash", md5(PATCH));
                m.put("renewal_plan_body", "stand-in patch " + PATCH_VERSION + " for game " + d.get("gameid"));
                m.put("renewal_plan_id", "1");
            }
            json(ex, 0, "success", encrypt(GSON.toJson(m)));
        } else if (path.endsWith("/member_stay/quit")) {
            m.put("id", d.get("id"));
            m.put("uid", d.get("uid"));
            m.put("quit_time", ts);
            json(ex, 0, "success", encrypt(GSON.toJson(m)));
        } else if (path.endsWith("/online/record")) {
            m.put("uid", d.get("uid"));
            m.put("game_id", d.get("game_id"));
            m.put("offline", offline);
            json(ex, 0, "success", encrypt(GSON.toJson(m)));
        } else if (path.endsWith("/member/achievement")) {
            m.put("uid", d.get("uid"));
            m.put("roleID", d.get("roleID"));
            m.put("dataType", d.get("dataType"));
            json(ex, 0, "success", encrypt(GSON.toJson(m)));
        } else if (path.endsWith("/renewal_plan_log/index")) {
            json(ex, 0, "hot-fix status " + d.get("status") + " of " + d.get("version") + " recorded", null);
        } else if (path.endsWith("/sdk_action/add")) {
            json(ex, 0, "success", null);
        } else if (path.endsWith("/notice/close")) {
            if ("-6".equals(clearance)) {
                m.put("html", "<html><body><h3>服务器维护中</h3><p>游戏 " + p.get("game_id") + " 停服维护，请稍后再来。</p></body></html>");
                json(ex, -6, "停服维护", m);
            } else {
                m.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                json(ex, 0, "success", m);
            }
        } else if (path.endsWith("/sdk/notice")) {
            m.put("html", "<html><body><p>欢迎回来 (" + d.get("uuid") + ")</p></body></html>");
            json(ex, 0, "success", m);
        } else if (path.endsWith("/sdk_notify_box/get_config")) {
            String n = base + "/sdkv2/sdk_notify_box/get_notice?type=";
            m.put("level", new Object[]{item(n + "level", 10, 1000, 300)});
            m.put("login", new Object[]{item(n + "login", null, null, null)});
            m.put("recharge", new Object[]{item(n + "recharge", null, null, null)});
            m.put("retry_time", 1200);
            json(ex, 0, "success", m);
        } else if (path.endsWith("/sdk_notify_box/get_notice")) {
            m.put("url", base + "/standin/page?notice=" + p.get("type") + "&openuid=" + p.get("openuid") + "&level=" + p.get("level"));
            m.put("retry", 1);
            json(ex, 0, "success", m);
        } else if (path.endsWith("/kefu_window_v2/get_config")) {
            for (int i = 1; i <= 4; i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("status", 1);
                t.put("num", i == 4 ? 10 : 1);
                t.put("time", 300);
                m.put("type" + i, t);
            }
            json(ex, 0, "success", m);
        } else if (path.endsWith("/kefu_window_v2/get_status")) {
            m.put("url", base + "/standin/page?kefu=" + p.get("type") + "&openuid=" + p.get("openuid"));
            json(ex, 0, "success", m);
        } else if (path.endsWith("/member/jump") || path.endsWith("/member/jump_third")) {
            String to = d.getOrDefault("jump_url", "");
            send(ex, 200, "text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to
                    + "\"></head><body><a href=\"" + to + "\">" + to + "</a></body></html>");
        } else if (path.endsWith("/standin/VsgPatch.jar")) {
            send(ex, 200, "application/java-archive", PATCH);
        } else if (path.endsWith(".apk")) { // a page's app download: a small zip standing in for the APK
            send(ex, 200, "application/vnd.android.package-archive", PATCH);
        } else if (path.endsWith("/standin/paydata")) {
            send(ex, 200, "text/plain; charset=utf-8", paydata(p));
        } else if (path.endsWith("/pay/index") || path.startsWith("/standin/") || "GET".equals(ex.getRequestMethod())) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>" + path + "</h3><p>" + p + "</p></body></html>");
        } else {
            dc(ex, path.toLowerCase(), p, ts);
        }
    }

    /** The DC server: auth, bill point, order id, order params, device and user info. */
    private static void dc(HttpExchange ex, String path, Map<String, String> p, String ts) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        Object data = "";
        if (path.contains("auth") || path.contains("verify") || path.contains("login") || path.contains("token")) {
            // the DC user id is the channel's user id (the game makes its own 3_76_ id from it); sign is
            // the DC token for that user
            String userId = first(p, "userId", "userID", "uid");
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("userId", userId);
            u.put("sign", md5("userId=" + userId + "&token=" + first(p, "token") + "&t=" + ts));
            u.put("exInfo", first(p, "exInfo"));
            Map<String, Object> fcm = new LinkedHashMap<>();
            fcm.put("needFcm", false);
            fcm.put("authenticationStatus", first(p, "realUserInfo").isEmpty() ? 0 : 2);
            fcm.put("controlAuthentication", 0);
            fcm.put("limitInAuthentication", false);
            fcm.put("ltMinimumAge", false);
            fcm.put("idCard", first(p, "realUserInfo"));
            u.put("fcm", fcm);
            Map<String, Object> tips = new LinkedHashMap<>();
            tips.put("DYXXZF", "您未达到最低充值年龄，暂时无法充值。");
            u.put("tips", tips);
            data = u;
        } else if (path.contains("bill")) {
            data = "BP" + first(p, "channelID", "channelId", "channel") + "_" + first(p, "productID", "productId");
        } else if (path.contains("param")) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[]{"userId", "cpOrderId", "extension", "money", "productDesc", "productId", "productName",
                    "roleId", "roleName", "serverId", "serverName", "roleLevel", "currency", "vip"}) o.put(k, p.getOrDefault(k, ""));
            if ("".equals(o.get("cpOrderId"))) o.put("cpOrderId", "DC" + SEQ.incrementAndGet());
            o.put("money", Long.parseLong(first(p, "money", "price").isEmpty() ? "0" : first(p, "money", "price")));
            if ("".equals(o.get("currency"))) o.put("currency", "RMB");
            data = o;
        } else if (path.contains("order")) {
            data = "DC" + SEQ.incrementAndGet();
        }
        m.put("state", 1);
        m.put("code", 200);
        m.put("msg", "success");
        m.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m));
    }

    // ---- helpers ----
    private static Map<String, Object> item(String url, Integer level, Integer maxLevel, Integer retry) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", url);
        if (level != null) m.put("level", level);
        if (maxLevel != null) m.put("max_level", maxLevel);
        if (retry != null) m.put("retry_time", retry);
        return m;
    }

    private static void json(HttpExchange ex, int result, String msg, Object data) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        return "";
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Top-level fields as strings (whole numbers without ".0", objects as JSON text). */
    private static void flatten(JsonObject o, Map<String, String> into) {
        o.entrySet().forEach(e -> into.put(e.getKey(), e.getValue().isJsonNull() ? null
                : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A made-up patch: a small jar whose one entry names the version. */
    private static byte[] makePatch() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bos)) {
                ZipEntry e = new ZipEntry("vsg_patch.txt");
                e.setTime(0);
                z.putNextEntry(e);
                z.write(("stand-in patch " + PATCH_VERSION).getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
