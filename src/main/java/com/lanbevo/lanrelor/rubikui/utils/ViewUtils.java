package com.lanbevo.lanrelor.rubikui.utils;

import android.view.View;

/**
 * Visibility switches; a null view is left alone.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * true: GONE, false: VISIBLE.
     */
    public static void setGone(View view, boolean gone) {
        setVisibility(view, gone ? View.GONE : View.VISIBLE);
    }

    /**
     * true: INVISIBLE, false: VISIBLE.
     */
    public static void setInvisible(View view, boolean invisible) {
        setVisibility(view, invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * true: GONE, false: VISIBLE.
     */
    public static void setHidden(View view, boolean hidden) {
        // Same as setGone, under another name.
        setGone(view, hidden);
    }

    /**
     * true: VISIBLE, false: GONE.
     */
    public static void setVisible(View view, boolean visible) {
        // The opposite of setGone: it hides with GONE, never INVISIBLE.
        setGone(view, !visible);
    }

    private static void setVisibility(View view, int visibility) {
        // setVisibility is called only on a real change, so repeating the same state does nothing.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
