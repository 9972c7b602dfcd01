/*
 * Keeps process-wide settings for the hybrid WebView in static fields, plus a SharedPreferences
 * file named by CONFIG that is bound lazily. checkConfig must run before getAll or either update
 * method, because they use the preferences field without a null check; getBoolean and getString
 * catch that failure and return their defaults instead. The debug and local-JS flags can only be
 * switched from false to true. The bridge classes build their URL prefixes from the schema
 * returned here.
 */
package com.lanrelor.monkey.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.lanrelor.monkey.hybird.utils.WebViewUtils;

import java.util.Iterator;
import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public class MonkeyHyBirdConfig {
    public static final String CONFIG = "monkey_webview_config";
    public static final String CONFIG_WEBVIEW_DEBUG = "config_webview_debug";
    public static final String TAG = "MonkeyHyBird";
    private static boolean DEBUG = false;
    private static boolean LOCAL_JS = false;
    private static String userAgent = "MonkeyCenter/1.0.0 rubikui";
    private static String schema = "rubik://";
    private static String JSObject = "RbJSBridge";
    private static SharedPreferences sharedPreferences = null;

    /**
     * Binds the preferences only on the first call; later calls keep that instance even when given
     * another Context.
     */
    public static void checkConfig(@NonNull Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public static boolean debug() {
        return DEBUG;
    }

    public static Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * Reads the flag whether it was stored as a boolean or as a string; any other stored type
     * lands in the catch, giving false.
     */
    public static boolean getBoolean(String key) {
        boolean isDebug = false;
        try {
            // getAll returns a map, so a missing key gives null, which is not a Boolean and falls
            // through to the string read with the default "false".
            Object stored = sharedPreferences.getAll().get(key);
            if (stored instanceof Boolean)
                return (Boolean) stored;
            isDebug = WebViewUtils.toBoolean(sharedPreferences.getString(key, "false"));
        } catch (Exception e) {
            return isDebug;
        }
        return isDebug;
    }

    public static String getJSObject() {
        return JSObject;
    }

    public static String getSchema() {
        return schema;
    }

    public static String getString(String key) {
        String value = "";
        try {
            value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static boolean isLocalJs() {
        return LOCAL_JS;
    }

    public static void openDebug() {
        DEBUG = true;
    }

    public static void setSchema(String schema) {
        MonkeyHyBirdConfig.schema = schema;
    }

    public static void setUserAgent(String userAgent) {
        MonkeyHyBirdConfig.userAgent = userAgent;
    }

    public static void update(String key, String string) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sharedPreferences.edit().putString(key, string).commit();
    }

    public static void update(Map<String, Object> configMap) {
        if (configMap != null) {
            Iterator<String> it = configMap.keySet().iterator();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = configMap.get(key);
                // Booleans stay booleans, and any Number is narrowed to int: a Double 2.7 is
                // stored as 2, and a Long beyond int range is truncated. Everything else is stored
                // through toString, so a null value throws NullPointerException before commit and
                // nothing from the map is written.
                if (obj instanceof Boolean)
                    editor.putBoolean(key, (Boolean) obj);
                else if (obj instanceof Integer || obj instanceof Number)
                    editor.putInt(key, ((Number) obj).intValue());
                else
                    editor.putString(key, obj.toString());
            }
            // All entries share one editor, so they are committed together.
            editor.commit();
        }
    }

    public static void updateBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static void userLocalJs() {
        LOCAL_JS = true;
    }
}
