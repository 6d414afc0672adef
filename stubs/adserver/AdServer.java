// Stands in for the ad network's server: a plain JDK HttpServer on 127.0.0.1 that answers the
// SDK's requests (com.draririo.pipeline.AdLoader) from the data file ads.tsv beside it: an app's
// settings (GET /setting?app=), a page of its ads of one type (GET /ads?app=&type=...), action
// reports (GET /action, kept in memory and listed by GET /actions), generated PNG images
// (/images/NAME.png), APK bytes with byte ranges (/apk/NAME) and ad web pages (/page/ID.html).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class AdServer {
    public static final int DEFAULT_PORT = 18765;
    public static final int APK_SIZE = 50000;
    private static final int PAGE_SIZE = 10;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** One app of the data file: its setting lines and ad lines, split into columns. */
    private static final class App {
        final List<String[]> settings = new ArrayList<>();
        final List<String[]> ads = new ArrayList<>();
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, App> apps = new HashMap<>();
    private final List<Map<String, String>> actions = new ArrayList<>();

    private AdServer(int port, String data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        parse(data.replace("{base}", base));
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on port (0 = any free port) with the default data file. */
    public static AdServer start(int port) throws IOException {
        return start(port, defaultData());
    }

    /** Starts a server on port (0 = any free port) with the given data file. */
    public static AdServer start(int port, Path data) throws IOException {
        return new AdServer(port, Files.readString(data, StandardCharsets.UTF_8));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:18765/" (with the trailing slash). */
    public String baseUrl() {
        return base;
    }

    /** The action reports so far, oldest first; keys app, type, adId, action, device. */
    public List<Map<String, String>> actions() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    public void clearActions() {
        synchronized (actions) {
            actions.clear();
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs on port 18765 (or args[0]) with ads.tsv (or args[1]) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        AdServer s = start(port, args.length > 1 ? Paths.get(args[1]) : defaultData());
        System.out.println("ad server at " + s.baseUrl());
    }

    /** The data file: system property adserver.data, else ads.tsv beside the class, else stubs/adserver/ads.tsv. */
    private static Path defaultData() throws IOException {
        String p = System.getProperty("adserver.data");
        if (p != null) return Paths.get(p);
        try {
            java.net.URL u = AdServer.class.getResource("ads.tsv");
            if (u != null && "file".equals(u.getProtocol())) return Paths.get(u.toURI());
        } catch (java.net.URISyntaxException ignored) {
        }
        return Paths.get("stubs", "adserver", "ads.tsv");
    }

    private void parse(String data) {
        App app = null;
        for (String line : data.split("\r?\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] c = line.split("\t", -1);
            if (c[0].equals("app")) {
                apps.put(c[1], app = new App());
            } else if (c[0].equals("setting") && app != null && c.length == 6) {
                for (int i : new int[] {1, 3, 4}) Integer.parseInt(c[i]);
                app.settings.add(c);
            } else if (c[0].equals("ad") && app != null && c.length == 16) {
                for (int i : new int[] {1, 2, 3, 4, 5, 10, 11, 12, 13}) Integer.parseInt(c[i]);
                app.ads.add(c);
            } else {
                throw new IllegalArgumentException("bad data line: " + line);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/setting")) {
                json(ex, 200, settings(apps.get(q.get("app"))));
            } else if (path.equals("/ads")) {
                App app = apps.get(q.get("app"));
                if (app == null) json(ex, 403, "{\"error\":\"unknown app\"}");
                else json(ex, 200, ads(app, q));
            } else if (path.equals("/action")) {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("app", q.getOrDefault("app", ""));
                for (String k : new String[] {"type", "adId", "action"}) a.put(k, String.valueOf(num(q, k)));
                a.put("device", q.getOrDefault("device", ""));
                synchronized (actions) {
                    actions.add(a);
                }
                json(ex, 200, "{\"ok\":true}");
            } else if (path.equals("/actions")) {
                StringBuilder sb = new StringBuilder("{\"actions\":[");
                for (Map<String, String> a : actions()) {
                    if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                    sb.append("{\"app\":").append(str(a.get("app"))).append(",\"type\":").append(a.get("type"))
                            .append(",\"adId\":").append(a.get("adId")).append(",\"action\":").append(a.get("action"))
                            .append(",\"device\":").append(str(a.get("device"))).append('}');
                }
                json(ex, 200, sb.append("]}").toString());
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(8)), null);
            } else if (path.startsWith("/apk/") && path.length() > 5) {
                apk(ex, path.substring(5));
            } else if (path.matches("/page/\\d+\\.html")) {
                String id = path.substring(6, path.length() - 5);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Ad " + id + "</title></head>"
                        + "<body><h1>Ad " + id + "</h1><p>The web page of ad " + id + ".</p>"
                        + "<p><a id=\"go\" href=\"#\" onclick=\"window.adInterface && adInterface.onAdClicked();"
                        + " return false;\">Open</a></p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
            } else {
                json(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            json(ex, 500, "{\"error\":" + str(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    private String settings(App app) {
        StringBuilder sb = new StringBuilder("{\"settings\":[");
        for (String[] s : app == null ? List.<String[]>of() : app.settings) {
            if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
            sb.append("{\"type\":").append(s[1]).append(",\"value\":").append(str(base + "images/"))
                    .append(",\"group\":").append(str(s[5])).append(",\"maxCount\":").append(s[3])
                    .append(",\"interval\":").append(s[4]).append(",\"timeRange\":").append(str(s[2])).append('}');
        }
        return sb.append("]}").toString();
    }

    /** Ads of a type; category (when not 0) filters, and with adId leaves that ad out (related ads). */
    private String ads(App app, Map<String, String> q) {
        int type = num(q, "type"), style = num(q, "style"), category = num(q, "category");
        int adId = num(q, "adId"), page = num(q, "page");
        List<String[]> all = new ArrayList<>();
        for (String[] a : app.ads) {
            if (Integer.parseInt(a[1]) != type) continue;
            if (category != 0 && Integer.parseInt(a[2]) != category) continue;
            if (category != 0 && adId != 0 && Integer.parseInt(a[3]) == adId) continue;
            all.add(a);
        }
        List<String[]> items = all;
        if (type == 5) { // app wall: page = index of the first item
            int from = Math.min(Math.max(page, 0), all.size());
            items = all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
        }
        StringBuilder list = new StringBuilder("[");
        for (String[] a : items) {
            if (list.length() > 1) list.append(',');
            list.append("{\"id\":").append(a[3]).append(",\"title\":").append(str(a[14]))
                    .append(",\"text\":").append(str(a[15])).append(",\"type\":").append(a[4])
                    .append(",\"clickType\":").append(a[5]).append(",\"url\":").append(str(a[6]))
                    .append(",\"imagePath\":").append(str(a[7])).append(",\"imageName\":").append(str(a[7]))
                    .append(",\"imageUrls\":").append(str(a[8])).append(",\"packageName\":").append(str(a[9]))
                    .append(",\"duration\":").append(a[10]).append(",\"interval\":").append(a[11])
                    .append(",\"showSeconds\":").append(a[12]).append(",\"switches\":").append(a[13]).append('}');
        }
        list.append(']');
        return "{\"ad\":{\"adType\":" + type + ",\"showStyle\":" + style + ",\"category\":" + category
                + ",\"adId\":" + adId + ",\"adList\":" + list + "},\"page\":{\"index\":" + page
                + ",\"total\":" + all.size() + ",\"items\":" + list + "}}";
    }

    /** HEAD: the length only; GET: all bytes, or 206 with the bytes of a "bytes=A-B" Range. */
    private void apk(HttpExchange ex, String name) throws IOException {
        byte[] b = apkBytes(name);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, "application/vnd.android.package-archive", b, null);
            return;
        }
        int n = b.length, from, to;
        if (m.group(1).isEmpty()) { // "bytes=-N": the last N bytes
            from = (int) Math.max(0, n - Math.min(Long.parseLong(m.group(2)), n));
            to = n - 1;
        } else {
            from = (int) Math.min(Long.parseLong(m.group(1)), n);
            to = m.group(2).isEmpty() ? n - 1 : (int) Math.min(Long.parseLong(m.group(2)), n - 1);
        }
        if (from >= n || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
            send(ex, 416, "text/plain", new byte[0], null);
            return;
        }
        send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(b, from, to + 1),
                "bytes " + from + "-" + to + "/" + n);
    }

    /** The deterministic APK_SIZE bytes served for an APK name. */
    public static byte[] apkBytes(String name) {
        byte[] b = new byte[APK_SIZE];
        int x = name.hashCode();
        for (int i = 0; i < b.length; i++) {
            x = x * 1103515245 + 12345;
            b[i] = (byte) (x >>> 16);
        }
        return b;
    }

    /** A 64x40 PNG in one colour derived from the name. */
    public static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 40; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), null);
    }

    /** Sends a whole answer; a HEAD request gets the headers (with Content-Length) and no body. */
    private static void send(HttpExchange ex, int code, String type, byte[] body, String contentRange)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (contentRange != null) ex.getResponseHeaders().set("Content-Range", contentRange);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** An int query value; missing or not a number = 0. */
    private static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON string literal. */
    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
