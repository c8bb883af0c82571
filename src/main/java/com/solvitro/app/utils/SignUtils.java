package com.solvitro.app.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: a nonce per request, and an MD5 over the sorted parameters.
 */
public class SignUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SignUtils() {
    }

    /**
     * @return a fresh 32-character hex nonce
     */
    public static String getRandom() {
        // The 16 random bytes read as a positive number and zero-padded, so leading zero bytes
        // still give 32 digits.
        return String.format("%032x", new BigInteger(1, randomBytes()));
    }

    /**
     * Upper-case MD5 hex of "k1=v1&k2=v2..." over the entries sorted by key, leaving out "sign"
     * and entries without a value.
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by String.compareTo, case-sensitively ('Z' before 'a'); a null key
        // makes this copy throw NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, c=, sign=x} signs the text "a=1&b=2".
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            // %032X restores the leading zeros that BigInteger drops.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
