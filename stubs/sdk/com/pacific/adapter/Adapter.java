// Stand-in for com.pacific.adapter.Adapter (not served by any registry): a ListAdapter for
// GridView/ListView over a list of T, with the bind hook names the app's code uses.
package com.pacific.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a row through a(helper, item), or convert(helper, item), which a() calls by default.
 * Keeps its own copy of the items. With several layouts, override getItemViewType to pick one.
 */
public abstract class Adapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int[] layouts;
    private final List<T> items = new ArrayList<>();

    public Adapter(Context context, List<T> data, int... layouts) {
        if (layouts == null || layouts.length == 0) {
            throw new IllegalArgumentException("at least one item layout is needed");
        }
        this.inflater = LayoutInflater.from(context);
        this.layouts = layouts;
        if (data != null) {
            items.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return layouts.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object tag = convertView == null ? null : convertView.getTag();
        AdapterHelper helper = tag instanceof AdapterHelper ? (AdapterHelper) tag : null;
        if (helper == null || helper.type != type) {
            View view = inflater.inflate(layouts[type < layouts.length ? type : 0], parent, false);
            helper = new AdapterHelper(view, type);
            view.setTag(helper);
        }
        helper.position = position;
        a(helper, items.get(position));
        return helper.a();
    }

    /** Bind hook: fills one row. By default hands over to convert(). */
    protected void a(AdapterHelper helper, T item) {
        convert(helper, item);
    }

    /** Bind hook under its long name; override either this or a(). */
    protected void convert(AdapterHelper helper, T item) {
    }
}
