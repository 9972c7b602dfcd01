// Stand-in for com.pacific.adapter.AdapterHelper (not served by any registry): the row handle
// given to Adapter's bind hook, with the one-letter and long names the app's code calls.
package com.pacific.adapter;

import android.view.View;
import android.widget.TextView;

/** Finds and fills the views of one row of an Adapter. */
public class AdapterHelper extends ViewCache {

    final int type;
    int position;

    AdapterHelper(View itemView, int type) {
        super(itemView);
        this.type = type;
    }

    public View getView(int viewId) {
        return a(viewId);
    }

    /** Sets the text of the TextView with viewId; returns this helper. */
    public AdapterHelper a(int viewId, CharSequence text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    public AdapterHelper setText(int viewId, CharSequence text) {
        return a(viewId, text);
    }

    /** The row's root view. */
    public View a() {
        return root;
    }

    public View getItemView() {
        return root;
    }

    /** The position of the item the row shows now. */
    public int b() {
        return position;
    }
}
