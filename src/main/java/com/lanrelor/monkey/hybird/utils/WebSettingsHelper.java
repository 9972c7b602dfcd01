/*
 * Turns on JavaScript for a WebSettings object. On Android 4.2 (API 17) it first tries to switch
 * the AccessibilityManager off through reflection, and every failure is printed and swallowed.
 */
package com.lanrelor.monkey.hybird.utils;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;

import java.lang.reflect.Method;

/**
 * <p>Title:WebSettings辅助工具</p>
 * <p>Description: WebSettings辅助工具</p>
 */
public class WebSettingsHelper {
    /**
     * 禁止智能辅助功能（TalkBack功能）
     * Android 4.2 disable accessibility (TalkBack etc.)
     **/
    private static void disableAccessibilityState(Context context) {
        // Runs only on API 17 with a non-null context. setState is looked up reflectively, made
        // accessible and called with 0, and only when the manager reports itself enabled; any
        // reflection error lands in the catch below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
            try {
                AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (manager.isEnabled()) {
                    Method setStateMethod = manager.getClass().getDeclaredMethod("setState", new Class<?>[]{int.class});
                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(manager, new Object[]{0});
                }
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
        }
    }

    public static void enableJavaScript(Context context, WebSettings webSettings) {
        // A null webSettings makes the whole call a no-op, so the accessibility step is skipped
        // too.
        if (webSettings != null) {
            //禁止智能辅助功能
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                disableAccessibilityState(context);
            }
            try {
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
