/*
 * Static read, write and delete helpers over one private SharedPreferences file, which each call
 * fetches by name from the given context. Writes use commit, so they finish synchronously on the
 * calling thread before returning. getParam picks the typed getter from the runtime class of the
 * default value.
 */
package com.solvitro.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers over the app's preference file "uangtechconfig".
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "uangtechconfig";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveboolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getboolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void delete(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /**
     * Reads key with the type of defaultObject (String, Integer, Boolean, Float or Long).
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        // Example: a default of 0 (Integer) reads the key with getInt and returns an Integer,
        // while a default of 0L would use getLong instead.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Strings and any other type fall through to here: the default is converted with toString,
        // and a null default stays null.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
