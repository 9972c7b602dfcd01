/*
 * Drives a list widget from a list whose items each report their own view type, with the subclass
 * supplying the type count, a layout for each type and a holder factory for each type. getView
 * inflates a layout and creates a holder only when no recycled view is given, and keeps that
 * holder in the view's tag. It then binds the item at that position through the holder on every
 * call, passing the adapter along.
 */
package com.lanrelor.tencent.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collection;
import java.util.List;

/**
 * 工厂方式的MutiType Adapter，通过MutiType的接口，对ViewType进行区分和设置
 */
public abstract class MultiTypeFactoryAdapter<E extends MultiTypeViewTypeListener> extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The list given to the two-argument constructor is kept by reference, so addItem and addItems
     * write into that same list; getCount treats an unset list as zero rows.
     */
    protected List<E> items;

    public MultiTypeFactoryAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }

    public MultiTypeFactoryAdapter(Context context, List<E> items) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Null items are ignored; otherwise notifyDataSetChanged follows so the list view redraws.
     */
    public void addItem(E item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(Collection<E> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public E getEntry(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public abstract int getViewTypeCount();

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        final MultiTypeViewHolderFactory vh;
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(viewType), parent, false);
            vh = createViewHolderFactory(convertView, viewType);
            convertView.setTag(vh);
        } else {
            // A recycled view is handed back only for the same view type, so its tag holds a
            // holder created for this type.
            vh = (MultiTypeViewHolderFactory) convertView.getTag();
        }

        vh.bind(getEntry(position), position, this);
        return convertView;
    }

    protected abstract MultiTypeViewHolderFactory<E> createViewHolderFactory(View itemView, int viewType);

    protected abstract int getLayoutId(int viewType);

    public interface MultiTypeViewHolderFactory<E> {
        void bind(E item, int position, MultiTypeFactoryAdapter<?> adapter);
    }
}
