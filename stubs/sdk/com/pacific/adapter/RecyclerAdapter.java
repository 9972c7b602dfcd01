// Stand-in for com.pacific.adapter.RecyclerAdapter (not served by any registry). Members carry the
// one-letter names the app's code calls them by. The adapter keeps its own copy of the items:
// callers that also hold the list they passed in (e.g. remove from it and then call b(int), or
// call e() and then c(sameList)) stay correct.
package com.pacific.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A RecyclerView adapter over a list of T with one or more item layouts. Subclasses fill each
 * row in the bind hook a(helper, item), or in convert(helper, item), which a() calls by default.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The context given to the constructor. */
    protected final Context a;
    /** Inflater for the item layouts. */
    protected final LayoutInflater b;
    /** The item layouts; the view type is an index into this array. */
    protected final int[] c;
    private final List<T> items = new ArrayList<>();
    private final Map<RecyclerView.ViewHolder, RecyclerAdapterHelper> helpers = new WeakHashMap<>();

    public RecyclerAdapter(Context context, int... layouts) {
        this(context, null, layouts);
    }

    /** Copies data (which may be null) into the adapter's own list. */
    public RecyclerAdapter(Context context, List<T> data, int... layouts) {
        if (layouts == null || layouts.length == 0) {
            throw new IllegalArgumentException("at least one item layout is needed");
        }
        a = context;
        b = LayoutInflater.from(context);
        c = layouts;
        if (data != null) {
            items.addAll(data);
        }
    }

    /** The item at position. */
    public T a(int position) {
        return items.get(position);
    }

    /** The adapter's own list of items. */
    public List<T> d() {
        return items;
    }

    /** Appends all of list and refreshes the rows. */
    public void c(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Removes every item and refreshes the rows. */
    public void e() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Removes the item at position and refreshes the rows. */
    public void b(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** Number of item layouts. */
    public int f() {
        return c.length;
    }

    /** Layout resource for a view type: the layout at that index, else the first one. */
    public int c(int viewType) {
        return viewType >= 0 && viewType < c.length ? c[viewType] : c[0];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = b.inflate(c(viewType), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerAdapterHelper helper = helpers.get(holder);
        if (helper == null) {
            helper = new RecyclerAdapterHelper(holder);
            helpers.put(holder, helper);
        }
        a(helper, items.get(position));
    }

    /** Bind hook: fills one row. By default hands over to convert(). */
    protected void a(RecyclerAdapterHelper helper, T item) {
        convert(helper, item);
    }

    /** Bind hook under its long name; override either this or a(). */
    protected void convert(RecyclerAdapterHelper helper, T item) {
    }
}
