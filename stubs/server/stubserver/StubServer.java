// Stand-in for the app's backend: the HTTP server core (routing, JSON replies, auth, files, OSS uploads).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves the app's API on 127.0.0.1. Replies are the bare JSON of the bean the app expects; a fault
 * is a non-2xx status with {"code","message","data"} (OtherApi answers in its own shape). Routes are
 * registered by API classes ({@link MainApi}, {@link OtherApi}); all of them share one {@link Store}.
 * Unrouted PUTs store an uploaded object (Aliyun OSS path style: /bucket/key), unrouted GETs serve
 * stored objects and /img/*.png pictures.
 */
public final class StubServer {

    /** One endpoint's work; returns a JsonElement (sent as JSON) and throws ApiError for faults. */
    public interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    /** A fault with its HTTP status; the message goes to the app (in body, when given, else the fault shape). */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonElement body;

        public ApiError(int status, String message) {
            this(status, message, null);
        }

        public ApiError(int status, String message, JsonElement body) {
            super(message);
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        String method;
        String[] segs;
        int literals;
        Handler handler;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<Route>();
    private final Map<String, byte[]> objects = new HashMap<String, byte[]>();
    private final Map<String, String> objectTypes = new HashMap<String, String>();
    final Store store;

    public static void main(String[] args) throws Exception {
        StubServer server = start(Integer.getInteger("tea.server.port", 18080));
        System.out.println("Stand-in server on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the data file's content. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
            store = new Store(JsonParser.parseString(text).getAsJsonObject(), "http://127.0.0.1:" + port() + "/");
        } catch (IOException | RuntimeException e) {
            http.stop(0);
            throw e;
        }
        MainApi.register(this);
        OtherApi.register(this);
        // Qiniu stand-in uploads (stubs/qiniu UploadManager): the raw bytes, served back at GET /upload/<key>.
        route("POST", "/upload/{key}", r -> {
            // Any caller may store bytes here, since no upload token is read or checked, unlike
            // Qiniu, which refuses an upload that lacks a valid upload token.
            String path = "/upload/" + r.var("key");
            synchronized (objects) {
                objects.put(path, r.body);
                String type = java.net.URLConnection.guessContentTypeFromName(r.var("key"));
                objectTypes.put(path, type == null ? "application/octet-stream" : type);
            }
            return Js.o("key", r.var("key"), "hash", MainApi.md5(r.body));
        });
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds an endpoint, e.g. route("GET", "/courses/sz/{id}", h). Literal segments win over {vars}. */
    public void route(String method, String pattern, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.segs = split(pattern);
        for (String s : r.segs) if (!s.startsWith("{")) r.literals++;
        r.handler = handler;
        routes.add(r);
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<String>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = ex.getRequestURI().getRawPath();
            String[] raw = split(rawPath);
            String[] segs = new String[raw.length];
            for (int i = 0; i < raw.length; i++) segs[i] = decode(raw[i].replace("+", "%2B"));
            byte[] body = readAll(ex.getRequestBody());

            Route best = null;
            Map<String, String> vars = null;
            for (Route r : routes) {
                if (!r.method.equals(method) || r.segs.length != segs.length) continue;
                Map<String, String> v = new HashMap<String, String>();
                boolean ok = true;
                for (int i = 0; i < segs.length && ok; i++) {
                    if (r.segs[i].startsWith("{")) v.put(r.segs[i].substring(1, r.segs[i].length() - 1), segs[i]);
                    else ok = r.segs[i].equals(segs[i]);
                }
                if (ok && (best == null || r.literals > best.literals)) {
                    best = r;
                    vars = v;
                }
            }
            if (best == null) {
                serveFile(ex, method, "/" + String.join("/", segs), body);
                return;
            }
            Req req = new Req(this, method, vars, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                req.params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            JsonElement result;
            synchronized (store) {
                result = best.handler.handle(req);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            if (e.body == null) sendError(ex, e.status, e.getMessage());
            else send(ex, e.status, "application/json; charset=utf-8", GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client went away (or the server is stopping): nothing to answer
        } catch (Exception e) {
            e.printStackTrace();
            sendError(ex, 500, "服务器错误");
        } finally {
            ex.close();
        }
    }

    static void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = Js.o("code", String.valueOf(status), "message", message, "data", null);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    /** Uploaded objects (PUT, OSS path style /bucket/key), their GET, and generated /img/*.png pictures. */
    private void serveFile(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if ("PUT".equals(method)) {
            String reqId = Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String stsToken = ex.getRequestHeaders().getFirst("x-oss-security-token");
            boolean allowed;
            synchronized (store) {
                // Only the key id before the colon, that key's expiry and the security token are
                // checked. The signature after the colon is never verified, unlike Aliyun OSS,
                // which rejects a PUT whose signature does not match.
                allowed = store.ossAllowed(auth, stsToken);
            }
            if (!allowed || path.length() < 2) {
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                        + "<Message>Missing or unknown access key</Message><RequestId>" + reqId
                        + "</RequestId><HostId>127.0.0.1</HostId></Error>";
                ex.getResponseHeaders().set("x-oss-request-id", reqId);
                send(ex, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (objects) {
                objects.put(path, body);
                objectTypes.put(path, type == null ? "application/octet-stream" : type);
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", reqId);
            send(ex, 200, null, new byte[0]);
            return;
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] bytes;
            String type;
            synchronized (objects) {
                bytes = objects.get(path);
                type = objectTypes.get(path);
            }
            if (bytes == null && path.startsWith("/img/") && path.endsWith(".png")) {
                bytes = picture(path);
                type = "image/png";
            }
            if (bytes != null) {
                send(ex, 200, type, "HEAD".equals(method) ? new byte[0] : bytes);
                return;
            }
        }
        sendError(ex, 404, "Not Found");
    }

    /** A plain solid picture whose colour follows its name, for the data file's image URLs. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        int h = path.hashCode();
        Color c = new Color(120 + (h & 0x7f), 120 + ((h >> 8) & 0x7f), 120 + ((h >> 16) & 0x7f));
        int[] pixels = new int[240 * 160];
        java.util.Arrays.fill(pixels, c.getRGB());
        img.setRGB(0, 0, 240, 160, pixels, 0, 240);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            if (i < 0) m.put(decode(kv), "");
            else m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    /** One API request: path variables, query/form parameters, JSON body and the caller's token. */
    public static final class Req {
        final StubServer server;
        final String method;
        final Map<String, String> vars;
        final Map<String, String> params;
        final Headers headers;
        final byte[] body;
        private JsonObject json;

        Req(StubServer server, String method, Map<String, String> vars, Map<String, String> params, Headers headers, byte[] body) {
            this.server = server;
            this.method = method;
            this.vars = vars;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String var(String name) {
            return vars.get(name);
        }

        /** A query or form parameter; "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        /** The JSON body as an object (empty when there is none); 400 when it is not JSON. */
        public JsonObject json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    json = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(400, "请求格式错误");
                }
            }
            return json;
        }

        /** A field of the JSON body as text; "" when absent. */
        public String field(String name) {
            return Js.s(json(), name);
        }

        /** The token the app sends in "Authorization" ("Bearer " optional) or, failing that, "token". */
        public String token() {
            String t = headers.getFirst("Authorization");
            if (t == null || t.trim().isEmpty()) t = headers.getFirst("token");
            if (t == null) return "";
            t = t.trim();
            if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
            return t;
        }

        /** The signed-in account, or 401. */
        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new ApiError(401, "登录已失效，请重新登录");
            return u;
        }

        /** The signed-in account, or null for an anonymous (or unknown-token) caller. */
        public JsonObject userOrNull() {
            return server.store.userByToken(token());
        }
    }

    /** Small JSON helpers on Gson. */
    public static final class Js {
        private Js() {
        }

        /** A member as text: "" when missing or null. */
        public static String s(JsonObject o, String key) {
            if (o == null) return "";
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public static JsonArray a(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            if (e == null || !e.isJsonArray()) {
                JsonArray arr = new JsonArray();
                if (o != null) o.add(key, arr);
                return arr;
            }
            return e.getAsJsonArray();
        }

        /** An object from key, value pairs (String, Number, Boolean, JsonElement or null). */
        public static JsonObject o(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
            return o;
        }

        public static JsonElement el(Object v) {
            if (v == null) return JsonNull.INSTANCE;
            if (v instanceof JsonElement) return (JsonElement) v;
            if (v instanceof Number) return new JsonPrimitive((Number) v);
            if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
            return new JsonPrimitive(v.toString());
        }

        /** The named members of src as text ("" when missing), so every String field of a bean is filled. */
        public static JsonObject pick(JsonObject src, String... keys) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, s(src, k));
            return o;
        }

        public static JsonArray arr(Collection<? extends JsonElement> items) {
            JsonArray a = new JsonArray();
            for (JsonElement e : items) a.add(e);
            return a;
        }

        public static List<JsonObject> list(JsonArray a) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonElement e : a) out.add(e.getAsJsonObject());
            return out;
        }

        public static JsonPrimitive text(String s) {
            return new JsonPrimitive(s);
        }
    }
}
