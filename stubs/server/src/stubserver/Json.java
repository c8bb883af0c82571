// Stand-in for the app's backend (not available): small JSON helpers of the stub server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Keys whose values are links the app opens or loads as they stand: made absolute on the way out. */
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("logo", "img", "auximg", "url", "androidUrl",
            "nicknameUrl", "contenturl", "imgurl", "titLogo", "shareImg", "shareUrl", "shareimg", "shareurl"));

    private Json() {
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) {
                a.add(el(o));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** The app's success shape: the bean itself at top level, {"cont": …, "list": […]}. */
    static JsonObject bean(Object cont, Object list) {
        return obj("cont", cont, "list", list == null ? new JsonArray() : list);
    }

    static JsonObject error(String code, String msg, int isUseMsg) {
        return obj("errorCode", code, "errorMsg", msg, "data", obj("isUseMsg", isUseMsg));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static double dbl(JsonObject o, String key, double def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    /** Turns every relative link ("/…") under a URL key into base + link, in place. */
    static void absolute(JsonElement e, String base) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                absolute(c, base);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (URL_KEYS.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    en.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v, base);
                }
            }
        }
    }
}
