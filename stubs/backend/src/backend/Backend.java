// Stand-in for the app's PHP backend, which can't be had: one in-memory HTTPS server for the hosts
// service-host.example, chat.example, api.example, chatapp.example and sync.example (certificate: backend.p12).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Map<String, Handler> routes = new HashMap<>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();
    private static int fileSeq;
    private static HttpsServer server;
    /** Tests set this for a device without network: every request then fails. */
    static volatile boolean offline;
    /** Test switch: while down, both sync endpoints fail (HTTP 500); refused counts the failed calls. */
    private static boolean syncDown;
    private static int refused;
    /** Routes that tests make answer with an HTTP error status, as a failing server does. */
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();

    /** Starts the server once, on the address the hosts file gives the app's hosts; returns quietly when the port is already taken. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("service-host.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
            routes.put("test/syncdown.php", r -> {
                syncDown = r.p("down").equals("1");
                return map("refused", refused);
            });
            Accounts.register();
            Profile.register();
            Chat.register();
            Groups.register();
            Reminders.register();
            s.createContext("/", Backend::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            // another class loader or process already serves the port
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The TLS context of the server certificate in backend.p12 (the test JVM trusts it through javax.net.ssl.trustStore). */
    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "backend").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/backend/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** One request: form, multipart or JSON fields; uploaded file parts are stored and replaced by their file name. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonElement json;
        String auth = "";

        String p(String k) {
            return v(p, k);
        }
    }

    static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s;
    }

    /** The user id of a "Bearer <id>" Authorization value. */
    static String bearer(String auth) {
        return auth.replaceFirst("(?i)^Bearer\\s*", "").trim();
    }

    static Map<String, Object> fail(String message) {
        return map("success", message, "error", message, "notification", message);
    }

    private static void serve(HttpExchange ex) throws IOException {
        // tests switch the server off and on through this path, whichever class loader started it
        if (ex.getRequestURI().getPath().endsWith("/test/offline.php")) {
            offline = "down=1".equals(ex.getRequestURI().getQuery());
            send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (ex.getRequestURI().getPath().endsWith("/test/failing.php")) {
            String route = ex.getRequestURI().getQuery().replaceFirst("^route=", "").replaceFirst("&down=.*$", "");
            if (ex.getRequestURI().getQuery().endsWith("&down=1")) failing.add(route); else failing.remove(route);
            send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (offline) {
            ex.close();
            return;
        }
        try {
            String path = ex.getRequestURI().getPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (ex.getRequestMethod().equals("GET") && files.containsKey(last)) {
                send(ex, 200, type(last), files.get(last));
                return;
            }
            Handler h = routes.get(path.replaceFirst("^/(app/)?", ""));
            if (failing.contains(path.replaceFirst("^/(app/)?", ""))) {
                send(ex, 500, "text/plain", "Internal Server Error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (h == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            Object out;
            synchronized (LOCK) {
                out = h.handle(r);
            }
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.auth = auth == null ? "" : auth;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.p);
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        byte[] body = readAll(in);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.startsWith("multipart/")) {
            multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), r.p);
        } else if (ct.contains("json")) {
            r.json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start > body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                p.put(name, save(head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), data));
            } else {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Stores an uploaded file and returns the name it is served under. */
    static String save(String original, byte[] data) {
        String name = System.currentTimeMillis() + "_" + (++fileSeq) + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        return name;
    }

    /** A stored file name or URL is kept, Base64 image data is stored as a new file, anything else gives "". */
    static String image(String v, String ext) {
        if (v.isEmpty() || files.containsKey(v) || v.startsWith("http")) return v;
        try {
            return save("image." + ext, Base64.getMimeDecoder().decode(v));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Copies the given keys of a row, "" for missing ones. */
    static Map<String, Object> pick(Map<String, String> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row == null || row.get(k) == null ? "" : row.get(k));
        return m;
    }

    /** Ids from a comma list, with the quotes of the group member format ('a','b') removed. */
    static Set<String> ids(String s) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : s.split("[,'\"\\s]+")) if (!id.isEmpty()) out.add(id);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A date or date-time ("yyyy-MM-dd H:m:s", unpadded allowed) as "yyyy-MM-dd HH:mm:ss"; "" when empty or unreadable. */
    static String date(String s) {
        for (String f : new String[]{"yyyy-MM-dd H:m:s", "yyyy-MM-dd H:m", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat(f).parse(s.trim()));
            } catch (ParseException ignored) {
            }
        }
        return "";
    }

    /** Offline rows sent by a sync worker (HTTP 500 while syncDown): a row is stored once per sender and client id; store gives null for a row it refuses. */
    static Object sync(String json, Set<String> seen, String sender, String id, Function<Map<String, String>, String> store) {
        if (syncDown) {
            refused++;
            throw new IllegalStateException("sync unavailable");
        }
        for (Map<String, String> p : rows(json)) {
            String key = v(p, sender) + "#" + v(p, id);
            if (!seen.contains(key) && store.apply(p) != null) seen.add(key);
        }
        return map("status", "success");
    }

    /** The flat JSON objects of a JSON array text, values as strings. */
    private static List<Map<String, String>> rows(String json) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            Map<String, String> m = new HashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                m.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().isJsonNull() ? "" : f.getValue().toString());
            out.add(m);
        }
        return out;
    }
}
