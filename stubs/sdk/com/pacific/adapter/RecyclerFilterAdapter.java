// Stand-in for com.pacific.adapter.RecyclerFilterAdapter (not served by any registry): a
// RecyclerAdapter with one item layout whose rows can be narrowed by a RecycleFilter.
package com.pacific.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

/** Shows the items of T that the filter's last key matched (all of them at first). */
public abstract class RecyclerFilterAdapter<T extends BaseFilterModel> extends RecyclerAdapter<T>
        implements Filterable {

    private final RecycleFilter filter;

    public RecyclerFilterAdapter(Context context, List<T> data, int layout, RecycleFilter filter) {
        super(context, data, layout);
        this.filter = filter;
        filter.attach(this);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /** Replaces the shown items with the filter's result. */
    @SuppressWarnings("unchecked")
    void show(List<?> matched) {
        d().clear();
        d().addAll((List<T>) matched);
        notifyDataSetChanged();
    }
}
