// Stand-in for com.pacific.recyclerview.SuperRecyclerView (not served by any registry): a
// RecyclerView that scrolls by itself (vertical LinearLayoutManager unless one is set) and asks an
// OnMoreListener for more items when scrolled to its last item; while it shows rows it hides the
// layout's empty tip beside it, as SuperScrollRecyclerView does. One-letter member names as the
// app's code calls them.
package com.pacific.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A framed RecyclerView with item decorations and "more" paging. */
public class SuperRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private OnMoreListener onMoreListener;
    /** Set once the listener was asked; cleared when the data changes. */
    private boolean moreAsked;
    /** The id of the layout's empty tip, "llyt_date_empty" in the app's resources. */
    private final int tipId;
    private final RecyclerView.AdapterDataObserver dataWatcher = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            moreAsked = false;
            SuperScrollRecyclerView.updateTip(SuperRecyclerView.this, tipId, adapter);
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tipId = SuperScrollRecyclerView.tipId(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                askForMore();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataWatcher);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataWatcher);
        }
        moreAsked = false;
        recyclerView.setAdapter(adapter);
        SuperScrollRecyclerView.updateTip(this, tipId, adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOnMoreListener(OnMoreListener listener) {
        onMoreListener = listener;
    }

    /** Adds an item decoration to the list. */
    public void a(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    /** Removes an item decoration from the list. */
    public void b(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
    }

    /** Shows the list and lets the next scroll to the end ask for more again. */
    public void a() {
        recyclerView.setVisibility(VISIBLE);
        moreAsked = false;
    }

    private void askForMore() {
        if (onMoreListener == null || moreAsked || adapter == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int total = adapter.getItemCount();
        if (total > 0 && last >= total - 1) {
            moreAsked = true;
            onMoreListener.a(total, total - 1 - last, last);
        }
    }
}
