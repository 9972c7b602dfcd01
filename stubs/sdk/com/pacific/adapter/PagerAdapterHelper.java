// Stand-in for com.pacific.adapter.PagerAdapterHelper (not served by any registry): the page
// handle given to ViewPagerAdapter's bind hook.
package com.pacific.adapter;

import android.util.SparseArray;
import android.view.View;

/** Finds the views of one page. */
public class PagerAdapterHelper {

    private final View page;
    private final SparseArray<View> views = new SparseArray<>();

    PagerAdapterHelper(View page) {
        this.page = page;
    }

    /** The view with viewId inside the page (looked up once). */
    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = page.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
