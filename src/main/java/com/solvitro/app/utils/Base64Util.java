package com.solvitro.app.utils;

import android.util.Base64;

/**
 * Base64 codec (standard alphabet, no line breaks).
 */
public class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line break after every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Accepts text with or without line breaks and padding.
     */
    public static byte[] decode(String data) {
        // Malformed input makes android.util.Base64 throw IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
