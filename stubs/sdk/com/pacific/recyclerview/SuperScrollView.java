// Stand-in for com.pacific.recyclerview.SuperScrollView (not served by any registry): the ScrollView
// inside SuperScrollRecyclerView; it tells an OnBorderListener when the scrolling reaches an end.
package com.pacific.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A ScrollView that reports reaching its bottom and its top. */
public class SuperScrollView extends ScrollView {

    private OnBorderListener onBorderListener;
    private boolean atTop = true;
    private boolean atBottom;

    public SuperScrollView(Context context) {
        super(context);
    }

    public SuperScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBorderListener(OnBorderListener listener) {
        onBorderListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        boolean bottom = t + getHeight() >= child.getBottom() + getPaddingBottom();
        boolean top = t <= 0;
        // Only the step onto an end is reported, not every pixel scrolled while there.
        if (bottom && !atBottom && onBorderListener != null) {
            onBorderListener.a_();
        }
        if (top && !atTop && onBorderListener != null) {
            onBorderListener.b_();
        }
        atBottom = bottom;
        atTop = top;
    }
}
