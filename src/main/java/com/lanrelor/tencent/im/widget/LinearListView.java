package com.lanrelor.tencent.im.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;

public class LinearListView extends LinearLayout {
    private ListAdapter adapter;

    private OnItemClickListener onItemClickListener;
    private SparseArray<View> viewCache;
    private SparseArray<InternalOnClickListener> listenerCache;
    private View emptyView;

    /**
     * Interface definition for a callback to be invoked when an item in this
     * view has been clicked.
     */
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this view has been
         * clicked.
         *
         * @param parent The LinearListView where the click happened
         * @param view The view within the LinearListView that was clicked
         * @param position The position of the view in the adapter
         * @param id The id of the item in the adapter
         */
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    /**
     * Constructor
     */
    public LinearListView(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return The ListAdapter associated with this LinearListView.
     */
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Register a callback to be invoked when an item in this LinearListView has
     * been clicked.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    final public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Set a view to show if the adapter is empty.
     *
     * @param emptyView
     *            The view to show if the adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        final ListAdapter adapter = getAdapter();
        updateEmptyState(adapter == null || adapter.isEmpty());
    }

    /**
     * Sets the data behind this LinearListView.
     *
     * @param adapter
     *            The adapter to set.
     */
    public void setAdapter(ListAdapter adapter) {
        // The observer must leave the old adapter, or its later data changes would still rebuild
        // this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            // The view cache is emptied on every new adapter because its views were made by the
            // old one and may not fit the new one's getView.
            if (viewCache == null) {
                viewCache = new SparseArray<View>(this.adapter.getCount());
            } else {
                viewCache.clear();
            }
            // Listeners are kept across adapters: each holds only a position that is reset below,
            // so it reads the current adapter on click.
            if (listenerCache == null) {
                listenerCache = new SparseArray<InternalOnClickListener>(this.adapter.getCount());
            }
        }

        // Also runs for a null adapter, which removes all children and leaves the empty state
        // showing.
        populateItems();
    }

    /**
     * Populate inflatedItems into the LinearListView.
     */
    private void populateItems() {
        // Every change rebuilds all children; views are reused only through viewCache, passed to
        // getView as the convert view.
        removeAllViews();

        updateEmptyState(adapter == null || adapter.isEmpty());

        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {

                // Position i gets back the view it had last time, or null on the first pass.
                View view = adapter.getView(i, viewCache.get(i), this);

                if (adapter.isEnabled(i)) {
                    view.setClickable(true);

                    InternalOnClickListener clickListener = listenerCache.get(i);
                    if (clickListener == null) {
                        clickListener = new InternalOnClickListener();
                        listenerCache.put(i, clickListener);
                    }
                    // The position is set on every pass because the same listener may be reused
                    // after the data changed.
                    clickListener.setPosition(i);
                    view.setOnClickListener(clickListener);

                } else {
                    // A disabled position clears any listener left on a reused view, so it no
                    // longer reports clicks.
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }

                viewCache.put(i, view);
                addView(view);
            }
        }
    }

    /**
     * Private helper to manage showing/hiding the emptyView and updating the
     * visibility of LinearListView accordingly.
     * */
    private void updateEmptyState(boolean isEmpty) {
        // With an empty adapter and an emptyView, this list is set to GONE and the emptyView takes
        // its place; without an emptyView the list stays visible.
        if (isEmpty) {
            // Child adapter is empty, so let's show our emptyView, if we can.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                this.setVisibility(View.GONE);
            } else {
                // Make sure LinearListView is visible, since we don't have an
                // emptyView to show.
                this.setVisibility(View.VISIBLE);
            }
        } else {
            // Child adapter is not empty, let's make sure to show LinearListView
            // and hide emptyView.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Data set observer used to update LinearListView contents when the
     * underlying ListAdapter changes.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateItems();
        }

        @Override
        public void onInvalidated() {
            populateItems();
        }
    };

    /**
     * Internal listeners to forward view's OnClick to LinearListView's
     * OnItemClickListener
     */
    @Instrumented
    private class InternalOnClickListener implements View.OnClickListener {

        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        	CrashTrail.getInstance().onClickEventEnter(v, LinearListView.class);
            // A click with no listener or no adapter is ignored; the item id is read from the
            // adapter current at click time.
            if (onItemClickListener != null && adapter != null) {
            	onItemClickListener.onItemClick(LinearListView.this, v, this.position, adapter.getItemId(this.position));
            }
        }
    }
}
