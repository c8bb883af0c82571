// Stand-in for the app's backend (not available), its user-content and app endpoints: messages, help
// articles, feedback, push tokens, positions, app version, reward filter tags and banks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Inbox {
    private Inbox() {
    }

    static void register(Map<String, StubServer.Handler> r, final Store s) {
        // USERMESSAGE: the inbox as MessageBean, newest first.
        r.put("/api/user/messages", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : newestFirst(s.auth(req).messages)) {
                JsonArray images = m.has("images") ? m.getAsJsonArray("images").deepCopy() : new JsonArray();
                for (JsonElement i : images) {
                    i.getAsJsonObject().addProperty("mid", 0);
                }
                list.add(Json.obj("id", m.get("id"), "uid", m.get("uid"), "type", m.get("type"), "title", m.get("title"),
                        "headline", m.get("headline"), "content", m.get("content"), "contenturl", m.get("contenturl"),
                        "url", m.get("url"), "mid", m.get("mid"), "images", images, "tokenFlag", tokenFlag(m),
                        "nickname", "Admin", "nicknameUrl", "/imgs/avatar.png", "createTime", m.get("createTime"),
                        "updateTime", m.get("createTime"), "status", m.get("status"), "isApi", 0, "bag", Store.BAG));
            }
            return Json.bean(null, list);
        });

        // The same inbox as UserMessageDetails (MessageListActivity), newest first.
        r.put("/api/message/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : newestFirst(s.auth(req).messages)) {
                list.add(Json.obj("id", m.get("id"), "mid", Json.num(m, "mid", 0), "uid", m.get("uid"),
                        "title", m.get("title"), "type", m.get("type"), "flag", null,
                        "url", m.has("url") ? m.get("url") : m.get("contenturl"), "content", m.get("content"),
                        "createtime", m.get("createTime"), "status", m.get("status"), "user", "Admin",
                        "headline", m.get("headline"), "tokenflag", tokenFlag(m), "isApi", 0));
            }
            return Json.bean(null, list);
        });

        // Marks one message (id) read, or deletes it; action is "read" or "delete".
        r.put("/api/message/update", req -> {
            Store.User u = s.auth(req);
            int id = req.num("id", -1);
            String action = action(req);
            for (Iterator<JsonObject> it = u.messages.iterator(); it.hasNext(); ) {
                JsonObject m = it.next();
                if (m.get("id").getAsInt() == id) {
                    apply(it, m, action);
                    return Json.bean(null, null);
                }
            }
            throw ApiError.bad("MESSAGE_NOT_EXIST", "This message no longer exists");
        });

        // The same for every message of a type (and of mid, when mid > 0).
        r.put("/api/message/update/type", req -> {
            Store.User u = s.auth(req);
            String type = req.str("type");
            int mid = req.num("mid", 0);
            String action = action(req);
            for (Iterator<JsonObject> it = u.messages.iterator(); it.hasNext(); ) {
                JsonObject m = it.next();
                if (type.equals(Json.str(m, "type")) && (mid <= 0 || Json.num(m, "mid", 0) == mid)) {
                    apply(it, m, action);
                }
            }
            return Json.bean(null, null);
        });

        // Deletes the messages about one thing (mid).
        r.put("/api/message/delete", req -> {
            Store.User u = s.auth(req);
            int mid = req.num("mid", -1);
            for (Iterator<JsonObject> it = u.messages.iterator(); it.hasNext(); ) {
                if (Json.num(it.next(), "mid", 0) == mid) {
                    it.remove();
                }
            }
            return Json.bean(null, null);
        });

        r.put("/api/help/list", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("helps")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.addProperty("url", "/h5/help/" + h.get("id").getAsInt());
                all.add(h);
            }
            return Json.bean(null, Store.page(all, req.num("pno", 1), req.num("size", 10)));
        });

        // The user's feedback chat, oldest first, paged from 1.
        r.put("/api/feedback/list", req ->
                Json.bean(null, Store.page(s.auth(req).feedback, req.num("pno", 1), req.num("size", 20))));

        // A feedback message: text (content) and/or a photo (img, Base64), kept and served under /files/.
        r.put("/api/feedback/add", req -> {
            Store.User u = s.auth(req);
            if (!req.has("content") && !req.has("img")) {
                throw ApiError.bad("CONTENT_EMPTY", "Please write your feedback");
            }
            String img = req.has("img") ? s.putPhoto(req.str("img"), "feedback") : null;
            return Json.bean(s.addFeedback(u, req.has("content") ? req.str("content") : null, img, 0), null);
        });

        r.put("/api/push/token", req -> {
            if (req.has("pushToken")) {
                s.pushTokens.add(req.str("pushToken"));
                Store.User u = s.userOrNull(req);
                if (u != null) {
                    u.pushToken = req.str("pushToken");
                }
            }
            return Json.bean(null, null);
        });

        r.put("/api/user/position", req -> {
            Map<String, String> p = new LinkedHashMap<>(req.params);
            p.keySet().removeAll(java.util.Arrays.asList("noncestr", "sign", "token"));
            Store.User u = s.userOrNull(req);
            if (u != null) {
                p.put("phone", u.phone);
            }
            s.positions.add(p);
            return Json.bean(null, null);
        });

        // cont null = no update; else the newer version with the relative path of its apk.
        r.put("/api/app/version", req -> {
            String client = req.has("version") ? req.str("version") : "1.0.0";
            if (compare(s.latestVersion, client) <= 0) {
                return Json.bean(null, null);
            }
            return Json.bean(Json.obj("id", 1, "version", s.latestVersion, "operationSys", "android",
                    "description", s.updateDescription, "bag", Store.BAG, "url", StubServer.apkPath(s.latestVersion),
                    "channel", "default"), null);
        });

        r.put("/api/reward/shoptags", req -> Json.bean(null, s.data.getAsJsonArray("shopTags")));

        r.put("/api/reward/tags", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("rewardTags")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("isSelected", false);
                list.add(t);
            }
            return Json.bean(null, list);
        });

        r.put("/api/bank/list", req -> Json.bean(null, s.data.getAsJsonArray("banks")));

        // The banks of the user's bound cards, in the order bound.
        r.put("/api/user/banks", req -> {
            JsonArray list = new JsonArray();
            for (int id : s.auth(req).banks) {
                for (JsonElement b : s.data.getAsJsonArray("banks")) {
                    if (b.getAsJsonObject().get("id").getAsInt() == id) {
                        list.add(b);
                    }
                }
            }
            return Json.bean(null, list);
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> messages) {
        List<JsonObject> list = new ArrayList<>(messages);
        Collections.sort(list, (a, b) -> a.get("createTime").getAsLong() != b.get("createTime").getAsLong()
                ? Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong())
                : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return list;
    }

    private static int tokenFlag(JsonObject m) {
        return Json.num(m, "tokenFlag", 0);
    }

    private static String action(Req req) {
        String action = req.str("action");
        if (!"read".equals(action) && !"delete".equals(action)) {
            throw ApiError.bad("ACTION_ERR", "Unknown action");
        }
        return action;
    }

    private static void apply(Iterator<JsonObject> it, JsonObject m, String action) {
        if ("delete".equals(action)) {
            it.remove();
        } else {
            m.addProperty("status", 1);
        }
    }

    /** Compares dotted version numbers: "1.0.10" is newer than "1.0.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
