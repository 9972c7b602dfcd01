// Stand-in for com.pacific.recyclerview.util.ScrollRecycleLayoutManager (not served by any
// registry): a vertical LinearLayoutManager for a RecyclerView inside a scrolling parent.
package com.pacific.recyclerview.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Lays items out vertically and never scrolls itself, so the outer ScrollView does. */
public class ScrollRecycleLayoutManager extends LinearLayoutManager {

    public ScrollRecycleLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
