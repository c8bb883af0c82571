/*
 * Stand-in for the app's own backend, which cannot be had: a small working replacement built on the
 * JDK's com.sun.net.httpserver and gson. It serves every endpoint the app calls with real logic over
 * state kept in memory and seeded from stubs/server/data.json. Success is HTTP 200 with the bean at
 * top level ({"cont": …, "list": […]}); a business error is HTTP 400 with
 * {"errorCode", "errorMsg", "data": {"isUseMsg"}}; a user endpoint without a valid token answers 401.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Main class. Run: {@code java -cp <classes>:<gson.jar> stubserver.StubServer [port]} (port also from
 * -Dstubserver.port, default 8080). Settings: -Dstubserver.gateway=facebook (GATE_WAY answers
 * facebook instead of native), -Dstubserver.version=1.0.1 (APPVERSION offers that update),
 * -Dstubserver.popups=false (no start-up pop-up ads), -Dstubserver.data=<path of data.json>.
 * Tests use {@link #start(int)} and the accessors at the end.
 */
public final class StubServer {
    /** One endpoint: answers the JSON body of a 200, or throws ApiError. */
    interface Handler {
        JsonElement handle(Req r);
    }

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8080);
        StubServer server = start(port);
        System.out.println("[stubserver] serving on http://127.0.0.1:" + server.port() + " (gateway "
                + server.store.gateWay + ")");
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        store = new Store(dataFile());
        Account.register(routes, store);
        Loans.register(routes, store);
        Inbox.register(routes, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static File dataFile() {
        List<File> candidates = new ArrayList<>();
        if (System.getProperty("stubserver.data") != null) {
            candidates.add(new File(System.getProperty("stubserver.data")));
        }
        candidates.add(new File("stubs/server/data.json"));
        candidates.add(new File("data.json"));
        try {
            // Compiled into <project>/target/test-classes (or any folder two levels under the project).
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            candidates.add(new File(classes, "../../stubs/server/data.json"));
        } catch (Exception ignored) {
            // no code source: rely on the other places
        }
        for (File f : candidates) {
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("data.json not found; set -Dstubserver.data=<path>");
    }

    static String apkPath(String version) {
        return "/apk/app-" + version + ".apk";
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        try {
            Req req = new Req(ex, port());
            synchronized (store) {
                if (path.startsWith("/imgs/") || path.startsWith("/files/") || path.startsWith("/apk/")
                        || path.startsWith("/h5/")) {
                    Object[] file = file(path);
                    type = (String) file[0];
                    body = (byte[]) file[1];
                } else {
                    Handler h = routes.get(path);
                    if (h == null) {
                        throw new ApiError(404, "NOT_FOUND", "No such endpoint: " + path);
                    }
                    JsonElement out = h.handle(req).deepCopy();
                    // APPVERSION's url stays relative: the app prefixes it with BASE_URL itself.
                    if (!"/api/app/version".equals(path)) {
                        Json.absolute(out, req.base);
                    }
                    body = Json.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (ApiError e) {
            status = e.status;
            type = "application/json; charset=utf-8";
            body = Json.GSON.toJson(Json.error(e.code, e.getMessage(), e.isUseMsg)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "application/json; charset=utf-8";
            body = Json.GSON.toJson(Json.error("SERVER_ERR", String.valueOf(e), 0)).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stubserver] " + ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A static file: {content type, bytes}. */
    private Object[] file(String path) {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.startsWith("/imgs/")) {
            byte[] png = pictures.get(name);
            if (png == null) {
                png = Images.placeholder(name);
                pictures.put(name, png);
            }
            return new Object[]{"image/png", png};
        } else if (path.startsWith("/files/") && store.files.containsKey(name)) {
            return new Object[]{name.endsWith(".png") ? "image/png" : "image/jpeg", store.files.get(name)};
        } else if (path.startsWith("/apk/") && path.equals(apkPath(store.latestVersion))) {
            return new Object[]{"application/vnd.android.package-archive", apk(store.latestVersion)};
        } else if (path.startsWith("/h5/")) {
            String[] page = page(path);
            if (page != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(page[0])
                        + "</title></head><body><h1>" + esc(page[0]) + "</h1><p>" + esc(page[1]) + "</p></body></html>";
                return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
            }
        }
        throw new ApiError(404, "NOT_FOUND", "No such file: " + path);
    }

    /** {title, text} of /h5/page/<key>, /h5/help/<id> or /h5/apply/<product id>, or null. */
    private String[] page(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4) {
            return null;
        }
        if ("page".equals(parts[2]) && store.data.getAsJsonObject("pages").has(parts[3])) {
            JsonObject p = store.data.getAsJsonObject("pages").getAsJsonObject(parts[3]);
            return new String[]{Json.str(p, "title"), Json.str(p, "body")};
        }
        try {
            int id = Integer.parseInt(parts[3]);
            if ("help".equals(parts[2])) {
                for (JsonElement e : store.data.getAsJsonArray("helps")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == id) {
                        return new String[]{Json.str(e.getAsJsonObject(), "title"), Json.str(e.getAsJsonObject(), "content")};
                    }
                }
            } else if ("apply".equals(parts[2]) && store.products.containsKey(id)) {
                JsonObject p = store.products.get(id);
                return new String[]{Json.str(p, "name"), "Apply: " + Json.str(p, "borrowCondition")};
            }
        } catch (NumberFormatException ignored) {
            // not a page we know
        }
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The update file: a small zip that names its version (the stand-in never installs it). */
    private static byte[] apk(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(version.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- for tests: read and set the server's state ----

    /** The last SMS code sent to the phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The code drawn in the captcha of this key, or null. */
    public String captchaCode(String key) {
        synchronized (store) {
            return store.captchas.get(key);
        }
    }

    /** The key of the last captcha handed out. */
    public String lastCaptchaKey() {
        synchronized (store) {
            return store.lastCaptchaKey;
        }
    }

    /** A new session token for the phone's user (created with the given password when missing). */
    public String signIn(String phone, String password) {
        synchronized (store) {
            Store.User u = store.users.get(phone);
            if (u == null) {
                u = store.createUser(phone);
                u.password = password;
            }
            return store.newSession(u);
        }
    }

    public boolean isRegistered(String phone) {
        synchronized (store) {
            return store.users.containsKey(phone);
        }
    }

    /** Product ids the user browsed (LIULAN_RECORD), newest first. */
    public List<Integer> browseRecords(String phone) {
        synchronized (store) {
            return store.users.containsKey(phone) ? Store.newestFirst(user(phone).browsed) : new ArrayList<Integer>();
        }
    }

    /** Product ids the user applied for (RECORD_USER), newest first. */
    public List<Integer> applyRecords(String phone) {
        synchronized (store) {
            return store.users.containsKey(phone) ? Store.newestFirst(user(phone).applied) : new ArrayList<Integer>();
        }
    }

    /** The user's favourite product ids, newest first. */
    public List<Integer> favourites(String phone) {
        synchronized (store) {
            return store.users.containsKey(phone) ? Store.newestFirst(user(phone).favourites) : new ArrayList<Integer>();
        }
    }

    /** The texts of the user's feedback chat, oldest first (null for a photo-only message). */
    public List<String> feedback(String phone) {
        return feedbackField(phone, "content");
    }

    /** The photo paths (/files/…) of the user's feedback chat, oldest first (null for a text-only one). */
    public List<String> feedbackPhotos(String phone) {
        return feedbackField(phone, "img");
    }

    private List<String> feedbackField(String phone, String key) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            if (store.users.containsKey(phone)) {
                for (JsonObject f : user(phone).feedback) {
                    out.add(Json.str(f, key));
                }
            }
            return out;
        }
    }

    /** Adds a support reply (flag 1) to the user's feedback chat. */
    public void addFeedbackReply(String phone, String content) {
        synchronized (store) {
            store.addFeedback(user(phone), content, null, 1);
        }
    }

    /** The user's message ids with their status (0 unread, 1 read); deleted ones are gone. */
    public Map<Integer, Integer> messageStatus(String phone) {
        synchronized (store) {
            Map<Integer, Integer> out = new LinkedHashMap<>();
            if (store.users.containsKey(phone)) {
                for (JsonObject m : user(phone).messages) {
                    out.put(m.get("id").getAsInt(), m.get("status").getAsInt());
                }
            }
            return out;
        }
    }

    /** Puts a message (type text, h5 or loandetail; mid = product id or null) into the inbox; returns its id. */
    public int addMessage(String phone, String type, String title, String content, Integer mid) {
        synchronized (store) {
            return store.addMessage(user(phone), Json.obj("type", type, "title", title, "headline", title,
                    "content", content, "mid", mid)).get("id").getAsInt();
        }
    }

    /** The texts of the comments on one thing (type loancomments or cardcomments, refid), oldest first. */
    public List<String> comments(String type, int refid) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject c : store.comments) {
                if (type.equals(Json.str(c, "type")) && Json.num(c, "refid", 0) == refid) {
                    out.add(Json.str(c, "content"));
                }
            }
            return out;
        }
    }

    /** Every push token received (FCMTOKEN and the logins), in order. */
    public List<String> pushTokens() {
        synchronized (store) {
            return new ArrayList<>(store.pushTokens);
        }
    }

    /** Every POSITIONS report (its params, plus "phone" when signed in), in order. */
    public List<Map<String, String>> positions() {
        synchronized (store) {
            return new ArrayList<>(store.positions);
        }
    }

    /** Makes APPVERSION offer this version (served at /apk/app-<version>.apk) to older apps. */
    public void setLatestVersion(String version) {
        synchronized (store) {
            store.latestVersion = version;
        }
    }

    /** What GATE_WAY answers: "native" or "facebook". */
    public void setGateWay(String gateWay) {
        synchronized (store) {
            store.gateWay = gateWay;
        }
    }

    private Store.User user(String phone) {
        Store.User u = store.users.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("No user " + phone);
        }
        return u;
    }
}
