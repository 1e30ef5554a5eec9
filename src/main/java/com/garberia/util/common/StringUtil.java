/*
 * Holds static string checks: a blank test, and two password tests built on the PASSWORD_MIN and
 * PASSWORD_MAX bounds.
 */
package com.garberia.util.common;

/**
 * String checks: empty text and the password rules (6 to 16 letters or digits).
 */
public final class StringUtil {

    public static final int PASSWORD_MIN = 6;
    public static final int PASSWORD_MAX = 16;

    private StringUtil() {
    }

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String s) {
        // trim() strips chars up to the space char, so tabs and newlines count as blank too.
        return s == null || s.trim().length() == 0;
    }

    /** A password longer than allowed. */
    public static boolean isInvalidPassword(String password) {
        // True only for text longer than 16 chars; a password that is too short or not
        // alphanumeric returns false here, and isValidPassword covers those cases.
        return password != null && password.length() > PASSWORD_MAX;
    }

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String password) {
        // The pattern becomes [A-Za-z0-9]{6,16}, and matches() needs the whole string to fit it,
        // so "abc12" (5 chars) fails.
        return password != null && password.matches("[A-Za-z0-9]{" + PASSWORD_MIN + "," + PASSWORD_MAX + "}");
    }
}
