/*
 * Static helpers for views: reading an EditText as null when it is empty, switching a view between
 * GONE or INVISIBLE and VISIBLE, and showing or hiding the soft keyboard for the view that has
 * focus in an activity.
 */
package com.lanrelor.monkey.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 控件相关工具类
 */

public class ViewUtils {
    private ViewUtils() {
    }

    /**
     * 获取文本，当文本为空则返回null
     *
     * @param editText 编辑框
     * @return
     */
    public static String getTextOrNull(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText is null");
        }

        String temp = editText.getText().toString();
        // Empty text gives null rather than "", so callers test a single case; whitespace-only
        // text is returned unchanged.
        return TextUtils.isEmpty(temp) ? null : temp;
    }

    /**
     * 改变不存在状态(GONE)
     *
     * @param view      View对象；
     * @param hideValue 判断条件，true隐藏掉控件即GONE，false显示控件即VISIBLE；
     * @param <V>       View或其子类
     * @return View
     */
    public static <V extends View> V setGoneState(V view, boolean hideValue) {
        // A null view is ignored and null is returned, so the call can be made on views that may
        // be absent.
        if (view != null) {
            if (hideValue) { // 条件为真时，不存在该控件
                // setVisibility is only called when the view is not already in the wanted state.
                if (View.GONE != view.getVisibility()) {
                    view.setVisibility(View.GONE);
                }
            } else { // 条件为假时，显示出该控件
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        return view;
    }

    /**
     * 改变不可见状态(INVISIBLE)
     *
     * @param view      View对象；
     * @param hideValue 判断条件，true隐藏掉控件即INVISIBLE，false显示控件即VISIBLE；
     * @param <V>       View或其子类
     * @return View
     */
    public static <V extends View> V setInvisibleState(V view, boolean hideValue) {
        // Works like setGoneState, but INVISIBLE keeps the view's space in the layout.
        if (view != null) {
            if (hideValue) {
                if (View.INVISIBLE != view.getVisibility()) {
                    view.setVisibility(View.INVISIBLE);
                }
            } else {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        return view;
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideSoftInput(final Activity activity) {

        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the focused view's window token; with nothing
            // focused, nothing happens.
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
            }
        } catch (Exception e) {
            // Any exception, such as one from a null activity, is printed and swallowed, so the
            // caller never sees it.
            e.printStackTrace();
        }
    }

    /**
     * 显示键盘
     *
     * @param activity
     */
    public static void showSoftInput(final Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden; with no focused
            // view the call is skipped.
            if (view != null) {
                //显示键盘
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
