package com.lanrelor.monkey.rubikapp.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list inside a scrolling page: it measures all its rows and so never scrolls by itself.
 */
public class ScrollRecyclerView extends com.lanrelor.monkey.doctor.widget.ScrollRecyclerView {

    /**
     * Both constructors only pass through; all behaviour comes from the class this extends.
     */
    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
