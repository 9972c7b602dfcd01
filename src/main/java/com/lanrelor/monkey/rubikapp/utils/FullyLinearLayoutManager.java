package com.lanrelor.monkey.rubikapp.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the lists that sit inside a scrolling page: the list itself
 * does not scroll, it is as tall as all its rows (see ScrollRecyclerView).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Only passes the context on; it adds nothing to a plain vertical LinearLayoutManager.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
