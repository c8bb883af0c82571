package com.solvitro.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks resident identity card numbers of the 15-digit and the 18-digit form.
 */
public class IdcardValidator {

    /**
     * One weight per body digit, index by index; CHECK_CODES is indexed by the weighted sum mod
     * 11.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdcardValidator() {
    }

    /**
     * @return true for a valid 15-digit or 18-digit number
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim();
        if (id.length() == 15) {
            return isValidate15Idcard(id);
        }
        // Any other length, including 0 after trim, is invalid.
        return id.length() == 18 && isValidate18Idcard(id);
    }

    /**
     * 18 digits: 6 area digits (first two a province code), birth date yyyyMMdd, 3 sequence
     * digits and a check character (0-9 or X) from the weighted sum of the first 17 digits.
     */
    private static boolean isValidate18Idcard(String id) {
        String body = id.substring(0, 17);
        // Digits are checked first so that parseInt in isProvince never sees a non-digit; the
        // 15-digit check relies on the same order.
        if (!isDigits(body) || !isProvince(body.substring(0, 2)) || !isDate(body.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 222 gives 222 % 11 = 2, so the last character must be 'X';
        // lower-case 'x' is accepted too.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * 15 digits: 6 area digits, birth date yyMMdd (1900s) and 3 sequence digits.
     */
    private static boolean isValidate15Idcard(String id) {
        // A two-digit year is read as 19yy, so a 15-digit number can only carry a 1900s birth
        // date.
        return isDigits(id) && isProvince(id.substring(0, 2)) && isDate("19" + id.substring(6, 12), "yyyyMMdd");
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Province codes run from 11 to 82.
     */
    private static boolean isProvince(String code) {
        int value = Integer.parseInt(code);
        return value >= 11 && value <= 82;
    }

    private static boolean isDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            // A birth date in the future is invalid.
            return date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
