/*
 * Static helpers with no state: mul multiplies doubles through their decimal string forms, and
 * addComma3 inserts thousands separators into a number string.
 */
package com.solvitro.app.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic and number formatting.
 */
public class ArithUtil {

    private ArithUtil() {
    }

    /**
     * Multiplies through BigDecimal, so 0.1 * 3 gives 0.3.
     */
    public static double mul(double v1, double v2) {
        // Going through Double.toString gives BigDecimal the short decimal text, "0.1", rather
        // than the exact binary value of the double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Groups the integer digits in threes: "1500000" gives "1,500,000", "-1234.5" gives "-1,234.5".
     */
    public static String addComma3(String number) {
        if (number == null) {
            return null;
        }
        String sign = "";
        String digits = number;
        if (digits.startsWith("-") || digits.startsWith("+")) {
            sign = digits.substring(0, 1);
            digits = digits.substring(1);
        }
        String fraction = "";
        int point = digits.indexOf('.');
        if (point >= 0) {
            fraction = digits.substring(point);
            digits = digits.substring(0, point);
        }
        StringBuilder sb = new StringBuilder(digits);
        // Commas are inserted right to left, so earlier positions stay valid. For "12345": i=2
        // gives "12,345", then i=-1 ends the loop.
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            sb.insert(i, ',');
        }
        return sign + sb + fraction;
    }
}
