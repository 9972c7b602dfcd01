// Stand-in for com.pacific.adapter.ViewPagerAdapter (not served by any registry): a PagerAdapter
// with one page per item, each page inflated from one layout and filled by the bind hook a().
package com.pacific.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Pages over a list of T; keeps its own copy of the items. */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    private final LayoutInflater inflater;
    private final int layout;
    private final List<T> items = new ArrayList<>();

    public ViewPagerAdapter(Context context, int layout) {
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    /** Appends all of list and rebuilds the pages. */
    public void c(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Bind hook: fills the page of one item. */
    protected abstract void a(PagerAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(layout, container, false);
        a(new PagerAdapterHelper(page), items.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are made again after a data change, since items may have moved. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
