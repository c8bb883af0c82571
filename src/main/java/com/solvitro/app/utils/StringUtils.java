/*
 * Static text helpers: an emptiness test, and two builders that add foreground colour spans to the
 * text, one for a single range and one for every match of given keywords.
 */
package com.solvitro.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return text with the characters [start, end) in the given colour
     */
    public static CharSequence getHighLightText(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // An invalid or empty range is skipped, so the text comes back uncoloured instead of
        // setSpan throwing.
        if (start >= 0 && end <= text.length() && start < end) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * @return text with every occurrence of each keyword in the given colour
     */
    public static SpannableStringBuilder setKeyWordColor(int color, String text, String... keywords) {
        if (text == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (keywords == null) {
            return builder;
        }
        for (String keyword : keywords) {
            // An empty keyword would match at every index without advancing, so the loop would
            // never end.
            if (isEmpty(keyword)) {
                continue;
            }
            int index = text.indexOf(keyword);
            while (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the whole match, so matches never overlap: in "aaaa"
                // the keyword "aa" is coloured at 0 and 2 only.
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        return builder;
    }
}
