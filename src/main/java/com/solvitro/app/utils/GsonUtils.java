package com.solvitro.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /**
     * @return the bean, or null when json is null, empty or not valid for the class
     */
    public static <T> T json2bean(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Gson returns null for an empty string, so the caller sees it like a parse failure.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param type a list type, e.g. new TypeToken&lt;ArrayList&lt;X&gt;&gt;(){}.getType()
     * @return the list, or null when json cannot be read as that type
     */
    public static List<?> json2List(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            // The element type comes only from type; a TypeToken that does not match the caller's
            // list shows up later as a ClassCastException at the caller.
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JSON of the bean with every non-ASCII character written as a \\uXXXX escape, so the result
     * can be sent as an HTTP header value.
     */
    public static String beantoJson(Object bean) {
        String json = GSON.toJson(bean);
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
