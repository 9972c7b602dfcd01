/*
 * Helpers for the chat screen's views. One helper enables or disables a whole view tree
 * recursively. The others restart or hide the soft keyboard for whichever view holds the
 * activity's focus, and both keyboard calls do nothing when no view is focused.
 */
package com.lanrelor.tencent.im.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lanrelor.tencent.im.ui.ChatInput;

/**
 * 视图工具
 */
public class ViewUtils {

    /** Enables or disables the input panel and everything in it. */
    public static void setInputEnabled(ChatInput input, boolean enabled) {
        setEnabled(input, enabled);
    }

    /**
     * Depth-first: the view itself, then each child in index order, so the leaves of a nested
     * layout change state too.
     */
    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setEnabled(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }

    /** Lets the keyboard take up the focused field again after the list changed. */
    public static void refreshSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager(activity).restartInput(focus);
        }
    }

    /**
     * Hides the keyboard through the focused view's window token, passing no extra flags.
     */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
