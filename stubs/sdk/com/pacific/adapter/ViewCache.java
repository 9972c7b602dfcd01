// Part of the com.pacific.adapter stand-in: the view lookup that its row and page handles share.
package com.pacific.adapter;

import android.util.SparseArray;
import android.view.View;

/** Finds the views inside one root view, each looked up once. */
public abstract class ViewCache {

    final View root;
    private final SparseArray<View> views = new SparseArray<>();

    ViewCache(View root) {
        this.root = root;
    }

    /** The view with viewId inside the root (looked up once). */
    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
