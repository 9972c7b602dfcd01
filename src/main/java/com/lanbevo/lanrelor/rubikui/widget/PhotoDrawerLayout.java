package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose children with layout_gravity left/start or right/end are drawers laid over the
 * content (put them after the content, as in a DrawerLayout). Drawers start closed (gone) and
 * open only through {@link #openDrawer}; there is no edge swipe, so a zoomable photo in the
 * content keeps all its drags. Touches on an open drawer never fall through to the content,
 * and a tap outside an open drawer closes it and goes no further.
 */
public class PhotoDrawerLayout extends FrameLayout {

    /**
     * Reused for every hit test, so a touch allocates nothing.
     */
    private final Rect drawerRect = new Rect();
    /**
     * Set while the gesture that closed a drawer is still going, so none of it reaches the content.
     */
    private boolean closingTouch;

    public PhotoDrawerLayout(Context context) {
        super(context);
    }

    public PhotoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, when the children's layout params, and so their drawer sides, are
        // known.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerSide(child) != 0) {
                child.setVisibility(GONE);
                // Takes the touches its own children leave, so they do not reach the content.
                child.setClickable(true);
            }
        }
    }

    /**
     * Whether the drawer at that side (Gravity.LEFT/RIGHT/START/END) is shown; false if there is none.
     */
    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * Shows the drawer at that side on top of the content; does nothing if there is none.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
            // bringToFront moves the drawer to the end of the child list, so it is drawn and
            // hit-tested above the content and any other drawer.
            drawer.bringToFront();
        }
    }

    /**
     * Hides the drawer at that side; does nothing if there is none.
     */
    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Checked only on DOWN, and the result holds for the whole gesture. If two drawers are
            // open, a touch inside one still closes the other and is swallowed.
            closingTouch = closeDrawersOutside((int) ev.getX(), (int) ev.getY());
        }
        // Intercepting on DOWN keeps the whole gesture from the children; onTouchEvent then
        // consumes it.
        return closingTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (closingTouch) {
            int action = ev.getActionMasked();
            // Cleared when the gesture ends; the next DOWN sets it afresh in any case.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closingTouch = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Closes every open drawer that does not contain the point; true if one was closed.
     */
    private boolean closeDrawersOutside(int x, int y) {
        boolean closed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerSide(child) != 0 && child.getVisibility() == VISIBLE) {
                // The hit rect is in this layout's coordinates, the same as the event's x and y,
                // so the point is tested directly.
                child.getHitRect(drawerRect);
                if (!drawerRect.contains(x, y)) {
                    child.setVisibility(GONE);
                    closed = true;
                }
            }
        }
        return closed;
    }

    private View findDrawer(int gravity) {
        int side = absoluteSide(gravity);
        if (side == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // If two children share a side, the first one wins.
            if (drawerSide(child) == side) {
                return child;
            }
        }
        return null;
    }

    /**
     * Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content.
     */
    private int drawerSide(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // -1 is FrameLayout's unspecified gravity, so a child without layout_gravity counts as
        // content.
        return params == null || params.gravity == -1 ? 0 : absoluteSide(params.gravity);
    }

    /**
     * Resolves start/end against the layout direction; 0 unless the gravity is left or right.
     */
    private int absoluteSide(int gravity) {
        // In a right-to-left layout START resolves to RIGHT; a horizontal centre gives 0.
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }
}
