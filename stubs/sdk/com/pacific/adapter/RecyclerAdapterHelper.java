// Stand-in for com.pacific.adapter.RecyclerAdapterHelper (not served by any registry): the row
// handle given to RecyclerAdapter's bind hook, with the one-letter names and the long names the
// app's code calls.
package com.pacific.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Finds and fills the views of one bound row. */
public class RecyclerAdapterHelper extends ViewCache {

    private final RecyclerView.ViewHolder holder;

    public RecyclerAdapterHelper(RecyclerView.ViewHolder holder) {
        super(holder.itemView);
        this.holder = holder;
    }

    public View getView(int viewId) {
        return a(viewId);
    }

    /** Sets the text of the TextView with viewId; returns this helper. */
    public RecyclerAdapterHelper a(int viewId, CharSequence text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    public RecyclerAdapterHelper setText(int viewId, CharSequence text) {
        return a(viewId, text);
    }

    /** Sets the image of the ImageView with viewId from a drawable resource; returns this helper. */
    public RecyclerAdapterHelper b(int viewId, int drawableRes) {
        ((ImageView) a(viewId)).setImageResource(drawableRes);
        return this;
    }

    /** Marks whether the row's holder may be recycled; returns this helper. */
    public RecyclerAdapterHelper a(boolean recyclable) {
        holder.setIsRecyclable(recyclable);
        return this;
    }

    /** The row's root view. */
    public View a() {
        return root;
    }

    /** The row's view type. */
    public int b() {
        return holder.getItemViewType();
    }

    /** The row's current adapter position (read live, so it follows later changes). */
    public int c() {
        return holder.getAdapterPosition();
    }
}
