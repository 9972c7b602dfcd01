package com.lanbevo.lanrelor.rubikui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Reads and writes the app's settings, all kept in one private SharedPreferences file.
 * A missing string reads as "" and a missing boolean as false unless a default is given.
 */
public final class SharePreferenceUtils {

    /**
     * Name of the preferences file shared by every module.
     */
    public static final String PREFERENCES_NAME = "rubik_preferences";

    /**
     * Key of the logged-in user's open id; the same key as UserConfig.openIdKey, written by
     * UserUtils.setAccount at login and cleared to "" at logout.
     */
    public static final String SESSION_ID_KEY = "UserOpenId";

    /**
     * Key of the login token (the "S" of the login reply); the same key as UserConfig.sessionKey,
     * written by UserUtils.setUserParams.
     */
    public static final String USER_SESSION_KEY = "UserSession";

    private SharePreferenceUtils() {
    }

    /**
     * Every accessor uses this one file, so all modules share one key space; reading a key as a
     * type other than the one it was written as throws ClassCastException.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored string, or "" when there is none.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * The stored string, or defValue when the key was never written. A stored "" is returned as is.
     */
    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    /**
     * The stored string, or defValue when there is none or it is empty.
     */
    public static String getStringOrDefault(Context context, String key, String defValue) {
        // Read with a null default, so a key that was never written and a stored "" both fall back
        // to defValue.
        String value = preferences(context).getString(key, null);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /**
     * Storing null removes the key, which then reads as the default.
     */
    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value can be read at once in this
        // process.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The stored boolean, or false when there is none.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reads a flag written by {@link #putValue} or {@link #putBoolean}; false when unset.
     */
    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * Sets or clears a flag; the same entry as {@link #putBoolean}.
     */
    public static void putValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * Open id of the logged-in user, "" when logged out.
     */
    public static String getSessionId(Context context) {
        // Empty rather than null when never written, so callers can test it with isEmpty.
        return getString(context, SESSION_ID_KEY);
    }

    /**
     * Login token of the logged-in user, "" when logged out.
     */
    public static String getUserSession(Context context) {
        return getString(context, USER_SESSION_KEY);
    }
}
