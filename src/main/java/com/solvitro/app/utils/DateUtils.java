package com.solvitro.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * @param pattern e.g. "yyyy-MM-dd"
     * @param millis  epoch milliseconds
     */
    public static String formatData(String pattern, long millis) {
        // SimpleDateFormat is not thread-safe, so each call builds its own; the default locale
        // decides month and day names.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * @param millis  epoch milliseconds
     * @param pattern e.g. "yyyy-MM-dd"
     */
    public static String getStringDateByFormat(long millis, String pattern) {
        return formatData(pattern, millis);
    }

    /**
     * @return the current time as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getStringDate() {
        return formatData("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }
}
