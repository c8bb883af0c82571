// Stand-in for the app's backend (not available): the stub server's in-memory state, seeded from
// data.json: products and other content, users and their sessions, records, favourites, messages,
// feedback, comments, uploaded photos, push tokens and positions. Callers hold the lock (the server
// synchronises every request on this object).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final String BAG = "com.solvitro.app";

    /** One account and what belongs to it. */
    static final class User {
        final int id;
        final String phone;
        String password;
        String pushToken;
        /** Product id to the time of the last visit/application/favouriting, oldest first. */
        final LinkedHashMap<Integer, Long> browsed = new LinkedHashMap<>();
        final LinkedHashMap<Integer, Long> applied = new LinkedHashMap<>();
        final LinkedHashMap<Integer, Long> favourites = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
        final List<Integer> banks = new ArrayList<>();
        JsonObject smartLast;

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    final JsonObject data;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** Phone to the last SMS code sent and not yet used. */
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    /** Uploaded photos by file name, served under /files/. */
    final Map<String, byte[]> files = new HashMap<>();
    final List<String> pushTokens = new ArrayList<>();
    final List<Map<String, String>> positions = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    String lastCaptchaKey;
    String gateWay;
    String latestVersion;
    String updateDescription;
    boolean popupAds;
    private int nextUserId = 1001;
    private int nextId = 1;

    Store(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject app = data.getAsJsonObject("app");
        gateWay = System.getProperty("stubserver.gateway", Json.str(app, "gateWay"));
        latestVersion = System.getProperty("stubserver.version", Json.str(app, "latestVersion"));
        updateDescription = Json.str(app, "updateDescription");
        popupAds = Boolean.parseBoolean(System.getProperty("stubserver.popups", app.get("popupAds").getAsString()));
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("id").getAsInt();
            String apply = "/h5/apply/" + id;
            defaults(p, "androidUrl", apply, "iosUrl", "", "iosStatus", 0, "shareUrl", apply,
                    "shareTitle", Json.str(p, "name"), "shareDes", Json.str(p, "description"), "shareImg", Json.str(p, "logo"));
            products.put(id, p);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = createUser(Json.str(u, "phone"));
            user.password = Json.str(u, "password");
            for (JsonElement b : u.getAsJsonArray("banks")) {
                user.banks.add(b.getAsInt());
            }
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            User author = users.get(Json.str(c, "phone"));
            JsonObject comment = newComment(author, Json.str(c, "type"), Json.num(c, "refid", 0), 0,
                    Json.str(c, "content"), Json.num(c, "score", 0), null);
            comment.addProperty("supportnum", Json.num(c, "supportnum", 0));
            comment.addProperty("createtime", c.get("createtime").getAsLong());
        }
    }

    private static void defaults(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!o.has((String) kv[i]) || o.get((String) kv[i]).isJsonNull()) {
                o.add((String) kv[i], Json.el(kv[i + 1]));
            }
        }
    }

    int nextId() {
        return nextId++;
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---- users and sessions ----

    /** A new account; every new account gets the welcome messages of data.json in its inbox. */
    User createUser(String phone) {
        User u = new User(nextUserId++, phone);
        users.put(phone, u);
        for (JsonElement e : data.getAsJsonArray("welcomeMessages")) {
            addMessage(u, e.getAsJsonObject().deepCopy());
        }
        return u;
    }

    String newSession(User u) {
        String token = hex(16);
        sessions.put(token, u);
        return token;
    }

    /** The signed-in user, or null: public endpoints ignore a missing, stale or unknown token. */
    User userOrNull(Req r) {
        String token = r.token();
        return token.isEmpty() ? null : sessions.get(token);
    }

    /** The signed-in user; a user endpoint answers 401 without a valid token. */
    User auth(Req r) {
        User u = userOrNull(r);
        if (u == null) {
            throw new ApiError(401, "TOKEN_ERR", "Session expired, please log in again");
        }
        return u;
    }

    // ---- products ----

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) {
            throw ApiError.bad("LOAN_NOT_EXIST", "This product no longer exists");
        }
        return p;
    }

    /** The product id from the first of these params that is present. */
    JsonObject productParam(Req r, String... keys) {
        for (String k : keys) {
            if (r.has(k)) {
                return product(r.num(k, 0));
            }
        }
        throw ApiError.bad("LOAN_NOT_EXIST", "No product given");
    }

    List<JsonObject> productsBy(Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>(products.values());
        Collections.sort(list, order);
        return list;
    }

    static final Comparator<JsonObject> BY_PRIORITY = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Integer.compare(Json.num(a, "priority", 0), Json.num(b, "priority", 0));
        }
    };

    /** The daily rate in percent: dayRate, or monthRate / 30. */
    static double dailyRate(JsonObject p) {
        JsonElement d = p.get("dayRate");
        return d != null && !d.isJsonNull() ? d.getAsDouble() : Json.dbl(p, "monthRate", 0) / 30;
    }

    /** The product in the loan-bean shape (YnHotLoanBean / ShenQingBean: the same keys). */
    JsonObject loan(JsonObject p) {
        return p.deepCopy();
    }

    /** The product with the time a record was made (ShenQingBean and the favourites' ListBean). */
    JsonObject loanAt(JsonObject p, long time) {
        JsonObject o = loan(p);
        o.addProperty("createTime", time);
        return o;
    }

    /** The product in the BorrowDetails shape used by the topic, smart-loan and recommendation lists. */
    JsonObject borrowDetails(JsonObject p) {
        int id = p.get("id").getAsInt();
        JsonArray tags = new JsonArray();
        JsonArray names = p.has("tags") ? p.getAsJsonArray("tags") : new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            tags.add(Json.obj("id", i + 1, "name", names.get(i).getAsString()));
        }
        return Json.obj("id", id, "ltid", p.get("tid"), "name", p.get("name"), "img", p.get("logo"),
                "auximg", p.get("logo"), "amountmin", p.get("minMoney").isJsonNull() ? null : p.get("minMoney").getAsInt(),
                "amountmax", p.get("maxMoney").getAsInt(), "loantimestr", p.get("approvalTimeStr"),
                "deadlineStr", p.get("deadlineStr"), "dayDeadline", p.get("dayDeadline"),
                "monthDeadline", p.get("monthDeadline"), "rateday", p.get("dayRate"), "ratemonth", p.get("monthRate"),
                "description", p.get("description"), "url", p.get("androidUrl"), "urlstatus", p.get("androidStatus"),
                "applyinfo", p.get("borrowCondition"), "applycondition", p.get("borrowCondition"),
                "repayment", p.get("repaymentExplan"), "priority", p.get("priority"), "status", 1,
                "createtime", p.get("createTime"), "recommend", p.get("hot").getAsBoolean() ? 1 : 0,
                "replynum", commentCount("loancomments", id), "isApi", p.get("isApi"), "item", 0, "flag", false, "loanTags", tags);
    }

    int commentCount(String type, int refid) {
        int n = 0;
        for (JsonObject c : comments) {
            if (type.equals(Json.str(c, "type")) && Json.num(c, "refid", 0) == refid && Json.num(c, "replyid", 0) == 0) {
                n++;
            }
        }
        return n;
    }

    // ---- user content ----

    JsonObject addMessage(User u, JsonObject m) {
        m.addProperty("id", nextId());
        m.addProperty("uid", u.id);
        m.addProperty("status", 0);
        if (!m.has("createTime")) {
            m.addProperty("createTime", System.currentTimeMillis());
        }
        u.messages.add(m);
        return m;
    }

    JsonObject addFeedback(User u, String content, String img, int flag) {
        long now = System.currentTimeMillis();
        JsonObject f = Json.obj("id", nextId(), "uid", u.id, "img", img, "content", content, "createtime", now,
                "updateTime", now, "flag", flag, "status", 0);
        u.feedback.add(f);
        return f;
    }

    JsonObject newComment(User u, String type, int refid, int replyid, String content, int score, String photos) {
        String phone = u.phone;
        String nick = phone.length() > 6 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 3) : phone;
        JsonObject c = Json.obj("id", nextId(), "uid", u.id, "type", type, "refid", refid, "replyid", replyid,
                "content", content, "score", score, "createtime", System.currentTimeMillis(), "replynum", 0,
                "supportnum", 0, "status", 0, "img", null, "auximgstr", photos,
                "user", Json.obj("id", u.id, "nickname", nick, "img", "/imgs/avatar.png"));
        comments.add(c);
        return c;
    }

    /** Keeps an uploaded photo (Base64, a data: prefix allowed) and returns its path under /files/. */
    String putPhoto(String base64, String prefix) {
        String b = base64.trim();
        if (b.startsWith("data:")) {
            b = b.substring(b.indexOf(',') + 1);
        }
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            throw ApiError.bad("IMG_ERR", "The photo could not be read");
        }
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = prefix + "-" + nextId() + (png ? ".png" : ".jpg");
        files.put(name, bytes);
        return "/files/" + name;
    }

    /** Record ids newest first. */
    static List<Integer> newestFirst(LinkedHashMap<Integer, Long> records) {
        List<Integer> ids = new ArrayList<>(records.keySet());
        Collections.reverse(ids);
        return ids;
    }

    static void touch(LinkedHashMap<Integer, Long> records, int id) {
        records.remove(id);
        records.put(id, System.currentTimeMillis());
    }

    /** 1-based page of a list; past the end an empty list. */
    static <T> List<T> page(List<T> all, int pno, int size) {
        int from = Math.max(0, (pno - 1) * size);
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
