// Stand-in for com.pacific.adapter.RecycleFilter (not served by any registry): the Filter behind
// RecyclerFilterAdapter.getFilter(). It keeps every item it was given and shows in its adapter
// those whose filter text contains the typed key (ignoring case); an empty key shows them all.
package com.pacific.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Filters a fixed list of items by their filter text. */
public class RecycleFilter extends Filter {

    private final List<BaseFilterModel> all = new ArrayList<>();
    private RecyclerFilterAdapter<?> adapter;

    /** Keeps a copy of items: the full set every key is matched against. */
    public RecycleFilter(List<? extends BaseFilterModel> items) {
        if (items != null) {
            all.addAll(items);
        }
    }

    /** Called by the adapter that shows this filter's results. */
    void attach(RecyclerFilterAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence key) {
        String wanted = key == null ? "" : key.toString().trim().toLowerCase(Locale.ROOT);
        List<BaseFilterModel> found = new ArrayList<>();
        for (BaseFilterModel item : all) {
            String text = item.a();
            if (wanted.isEmpty() || (text != null && text.toLowerCase(Locale.ROOT).contains(wanted))) {
                found.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence key, FilterResults results) {
        if (adapter != null) {
            adapter.show((List<?>) results.values);
        }
    }
}
