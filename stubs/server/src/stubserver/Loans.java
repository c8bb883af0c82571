// Stand-in for the app's backend (not available), its loan endpoints: banners, hot list, list with
// sort and type, product detail, favourites, browsing and application records, recommendations,
// quick/new loan categories and their products, today's picks, the smart-loan questionnaire, hot
// banners and comments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Loans {
    private Loans() {
    }

    static void register(Map<String, StubServer.Handler> r, final Store s) {
        r.put("/api/banner/list", req -> {
            String position = req.str("position");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("banners")) {
                boolean popup = "adpositionid_banner".equals(position);
                if (position.equals(Json.str(e.getAsJsonObject(), "position")) && (!popup || s.popupAds)) {
                    list.add(e);
                }
            }
            return Json.bean(null, list);
        });

        r.put("/api/loan/hot", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : s.productsBy(Store.BY_PRIORITY)) {
                if (p.get("hot").getAsBoolean()) {
                    list.add(s.loan(p));
                }
            }
            return Json.bean(null, list);
        });

        r.put("/api/loan/list", req -> {
            JsonArray list = new JsonArray();
            int tid = req.num("tid", -1);
            for (JsonObject p : s.productsBy(order(req.str("sort")))) {
                if (tid == -1 || Json.num(p, "tid", 0) == tid) {
                    list.add(s.loan(p));
                }
            }
            return Json.bean(null, list);
        });

        r.put("/api/loan/sorts", req -> Json.bean(null, s.data.getAsJsonArray("sorts")));
        r.put("/api/loan/types", req -> Json.bean(null, s.data.getAsJsonArray("types")));

        // Other products of the same type (tid, else the product's own), else the hot ones.
        r.put("/api/loan/recommend", req -> {
            int id = req.num("id", -1);
            JsonObject self = s.products.get(id);
            int tid = req.num("tid", self == null ? -1 : Json.num(self, "tid", -1));
            List<JsonObject> same = new ArrayList<>();
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject p : s.productsBy(Store.BY_PRIORITY)) {
                if (p.get("id").getAsInt() != id) {
                    (Json.num(p, "tid", 0) == tid ? same : hot).add(p);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : same.isEmpty() ? hot : same) {
                if (!same.isEmpty() || p.get("hot").getAsBoolean()) {
                    list.add(s.loan(p));
                }
            }
            return Json.bean(null, list);
        });

        r.put("/api/loan/detail", req -> detail(s, s.productParam(req, "id"), s.userOrNull(req)));

        r.put("/api/collection/add", req -> {
            Store.User u = s.auth(req);
            JsonObject p = s.productParam(req, "id");
            Store.touch(u.favourites, p.get("id").getAsInt());
            return detail(s, p, u);
        });

        r.put("/api/collection/remove", req -> {
            Store.User u = s.auth(req);
            JsonObject p = s.productParam(req, "id");
            u.favourites.remove(p.get("id").getAsInt());
            return detail(s, p, u);
        });

        r.put("/api/user/collection", req -> records(s, s.auth(req).favourites));

        r.put("/api/record/browse", req -> {
            Store.User u = s.auth(req);
            Store.touch(u.browsed, s.productParam(req, "loanId", "lid").get("id").getAsInt());
            return Json.bean(null, null);
        });

        r.put("/api/record/click", req -> {
            Store.User u = s.auth(req);
            Store.touch(u.applied, s.productParam(req, "lid").get("id").getAsInt());
            return Json.bean(null, null);
        });

        r.put("/api/record/browse/list", req -> records(s, s.auth(req).browsed));
        r.put("/api/record/apply/list", req -> records(s, s.auth(req).applied));

        r.put("/api/loan/quick/categories", req -> categories(s, req, "quickCategories"));
        r.put("/api/loan/new/categories", req -> categories(s, req, "newCategories"));

        // The products of one quick- or new-loan category (id), paged, as BorrowResponse: cont = total.
        r.put("/api/loan/topic", req -> {
            JsonObject c = category(s, req.num("id", -1));
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement id : c.getAsJsonArray("products")) {
                all.add(s.borrowDetails(s.product(id.getAsInt())));
            }
            return Json.bean(all.size(), Store.page(all, req.num("pno", 1), req.num("size", 10)));
        });

        // Today's picks: the ones for every day (weekday 0) and for today (1 = Monday … 7 = Sunday).
        r.put("/api/loan/today", req -> {
            int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("todayPicks")) {
                int day = Json.num(e.getAsJsonObject(), "weekday", 0);
                if (day == 0 || day == today) {
                    list.add(e.getAsJsonObject());
                }
            }
            Collections.sort(list, Store.BY_PRIORITY);
            return Json.bean(null, list);
        });

        // The questionnaire's pickers: option type -> [{name (shown), type, value (sent back)}].
        r.put("/api/loan/smart/options", req -> {
            JsonObject map = new JsonObject();
            for (Map.Entry<String, JsonElement> en : s.data.getAsJsonObject("smartOptions").entrySet()) {
                JsonArray options = new JsonArray();
                for (JsonElement o : en.getValue().getAsJsonArray()) {
                    JsonObject opt = o.getAsJsonObject().deepCopy();
                    opt.addProperty("type", en.getKey());
                    options.add(opt);
                }
                map.add(en.getKey(), options);
            }
            return Json.bean(map, null);
        });

        // The user's last answers (LoanDetailBean), null when logged out or never answered.
        r.put("/api/loan/smart/last", req -> {
            Store.User u = s.userOrNull(req);
            return Json.bean(u == null ? null : u.smartLast, null);
        });

        // Keeps the answers as the user's last ones and answers SmartRecommends (the envelope that
        // SmartRecommendActivity parses from its "response" extra): the products whose amount range
        // holds the asked amount, cheapest first.
        r.put("/api/loan/smart/recommend", req -> {
            Store.User u = s.auth(req);
            int money = req.num("money", -1);
            if (money <= 0) {
                throw ApiError.bad("MONEY_EMPTY", "Please choose the loan amount");
            }
            JsonObject opts = s.data.getAsJsonObject("smartOptions");
            u.smartLast = Json.obj("money", money, "moneyValue", label(opts, "loanMoney", req.str("money")),
                    "deadline", req.num("deadline", 0), "deadlineValue", label(opts, "loanLimit", req.str("deadline")),
                    "incomerange", req.str("incomerange"), "incomerangeValue", label(opts, "loanIncome", req.str("incomerange")),
                    "woketype", req.str("woketype"), "loantype", req.str("loantype"), "name", req.str("name"),
                    "identity", req.str("identity"), "province", req.str("province"), "citty", req.str("citty"),
                    "iscard", yesNo(req.str("iscard")), "issecurityfund", yesNo(req.str("issecurityfund")));
            List<JsonObject> fit = new ArrayList<>();
            for (JsonObject p : s.productsBy(Comparator.comparingDouble(Store::dailyRate))) {
                if (Json.dbl(p, "minMoney", 0) <= money && money <= Json.dbl(p, "maxMoney", 0)) {
                    fit.add(s.borrowDetails(p));
                }
            }
            return Json.obj("code", 1, "msg", "success", "response", Json.bean(null, fit));
        });

        r.put("/api/banner/hot", req -> {
            String position = req.has("position") ? req.str("position") : "home_page_banner";
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("hotBanners")) {
                if (position.equals(Json.str(e.getAsJsonObject(), "position"))) {
                    all.add(e.getAsJsonObject());
                }
            }
            Collections.sort(all, Store.BY_PRIORITY);
            return Json.bean(null, Store.page(all, req.num("pno", 1), req.num("size", 10)));
        });

        // Comments on one thing (type + refid), newest first; nextid continues after that comment.
        r.put("/api/comment/list", req -> {
            String type = req.str("type");
            int refid = req.num("refid", -1);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : s.comments) {
                if (type.equals(Json.str(c, "type")) && Json.num(c, "refid", 0) == refid && Json.num(c, "replyid", 0) == 0) {
                    all.add(c);
                }
            }
            Collections.sort(all, (a, b) -> a.get("createtime").getAsLong() != b.get("createtime").getAsLong()
                    ? Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong())
                    : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
            int from = 0;
            if (req.has("nextid")) {
                int next = req.num("nextid", 0);
                from = all.size();
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).get("id").getAsInt() == next) {
                        from = i + 1;
                    }
                }
            }
            int size = req.num("size", 10);
            return Json.bean(null, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        });

        // A comment (type, refid) or a reply (replyid), with up to 9 photos as Base64 params img0…img8.
        r.put("/api/comment/add", req -> {
            Store.User u = s.auth(req);
            String type = req.str("type");
            int refid = req.num("refid", -1);
            int replyid = req.num("replyid", 0);
            if (replyid > 0) {
                JsonObject parent = null;
                for (JsonObject c : s.comments) {
                    if (c.get("id").getAsInt() == replyid) {
                        parent = c;
                    }
                }
                if (parent == null) {
                    throw ApiError.bad("COMMENT_NOT_EXIST", "This comment no longer exists");
                }
                parent.addProperty("replynum", parent.get("replynum").getAsInt() + 1);
                type = Json.str(parent, "type");
                refid = parent.get("refid").getAsInt();
            } else if (type.isEmpty() || refid < 0) {
                throw ApiError.bad("REFID_EMPTY", "Nothing to comment on");
            }
            JsonArray photos = new JsonArray();
            for (int i = 0; i < 9; i++) {
                if (req.has("img" + i)) {
                    String path = s.putPhoto(req.str("img" + i), "comment");
                    int[] wh = Images.size(s.files.get(path.substring("/files/".length())));
                    photos.add(Json.obj("url", path, "width", wh[0], "height", wh[1]));
                }
            }
            if (!req.has("content") && photos.size() == 0) {
                throw ApiError.bad("CONTENT_EMPTY", "Please write a comment");
            }
            int score = Math.max(0, Math.min(5, req.num("score", 0)));
            JsonObject c = s.newComment(u, type, refid, replyid, req.str("content"), score,
                    photos.size() == 0 ? null : Json.GSON.toJson(photos));
            return Json.bean(c, null);
        });
    }

    private static Comparator<JsonObject> order(String sort) {
        switch (sort) {
            case "amount_desc":
                return (a, b) -> Double.compare(Json.dbl(b, "maxMoney", 0), Json.dbl(a, "maxMoney", 0));
            case "rate_asc":
                return Comparator.comparingDouble(Store::dailyRate);
            case "newest":
                return (a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            default:
                return Store.BY_PRIORITY;
        }
    }

    /** YnLoanDetailV2: the product plus state, 1 when the user has it among the favourites. */
    private static JsonObject detail(Store s, JsonObject p, Store.User u) {
        JsonObject o = s.loan(p);
        o.addProperty("state", u != null && u.favourites.containsKey(p.get("id").getAsInt()) ? 1 : 0);
        return Json.bean(o, null);
    }

    private static JsonObject records(Store s, java.util.LinkedHashMap<Integer, Long> records) {
        JsonArray list = new JsonArray();
        for (int id : Store.newestFirst(records)) {
            JsonObject p = s.products.get(id);
            if (p != null) {
                list.add(s.loanAt(p, records.get(id)));
            }
        }
        return Json.bean(null, list);
    }

    private static JsonObject category(Store s, int id) {
        for (String kind : new String[]{"quickCategories", "newCategories"}) {
            for (JsonElement e : s.data.getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw ApiError.bad("CATEGORY_NOT_EXIST", "This category no longer exists");
    }

    /** FastLoan: the categories as FastLoanBean, amounts and lowest rates taken from their products. */
    private static JsonObject categories(Store s, Req req, String kind) {
        List<JsonObject> all = new ArrayList<>();
        int priority = 0;
        for (JsonElement e : s.data.getAsJsonArray(kind)) {
            JsonObject c = e.getAsJsonObject();
            Integer min = null;
            Integer max = null;
            Double day = null;
            Double month = null;
            for (JsonElement id : c.getAsJsonArray("products")) {
                JsonObject p = s.product(id.getAsInt());
                int lo = p.get("minMoney").getAsInt();
                int hi = p.get("maxMoney").getAsInt();
                min = min == null ? lo : Math.min(min, lo);
                max = max == null ? hi : Math.max(max, hi);
                day = lower(day, p.get("dayRate"));
                month = lower(month, p.get("monthRate"));
            }
            all.add(Json.obj("id", c.get("id"), "name", c.get("name"), "img", c.get("img"), "amountmin", min,
                    "amountmax", max, "iscard", 0, "isidentity", 1, "rateday", day, "ratemonth", month,
                    "loantime", c.get("loantime"), "deadlineunit", c.get("deadlineunit"), "deadlineshort", c.get("deadlineshort"),
                    "deadlinelong", c.get("deadlinelong"), "status", 1, "priority", ++priority));
        }
        return Json.bean(null, req.has("pno") ? Store.page(all, req.num("pno", 1), req.num("size", 10)) : all);
    }

    private static Double lower(Double current, JsonElement rate) {
        if (rate == null || rate.isJsonNull()) {
            return current;
        }
        return current == null ? rate.getAsDouble() : Math.min(current, rate.getAsDouble());
    }

    private static String label(JsonObject options, String type, String value) {
        for (JsonElement o : options.getAsJsonArray(type)) {
            if (value.equals(Json.str(o.getAsJsonObject(), "value"))) {
                return Json.str(o.getAsJsonObject(), "name");
            }
        }
        return value;
    }

    /** 1 for "1" or the picker's yes, 0 for anything else given, null when not given. */
    private static Integer yesNo(String v) {
        return v.isEmpty() ? null : "1".equals(v) || "\u662f".equals(v) ? 1 : 0;
    }
}
