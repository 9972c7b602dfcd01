package com.lanbevo.lanrelor.rubikui.utils;

/**
 * Local checks on user input, made before anything is sent to the server.
 */
public final class ValidUtils {

    /**
     * 6 to 16 characters, only ASCII letters and digits, with at least one of each.
     */
    private static final String PASSWORD_PATTERN = "^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{6,16}$";

    private ValidUtils() {
    }

    /**
     * Whether a new password may be set: 6-16 letters and digits, mixing both
     * ("abc123" passes; "123456", "abcdef", "abc 12" and null do not).
     */
    public static boolean isValidPassword(String password) {
        // matches() needs the whole string to fit, and the lookaheads demand a letter and a digit;
        // non-ASCII letters such as ü fail.
        return password != null && password.matches(PASSWORD_PATTERN);
    }
}
