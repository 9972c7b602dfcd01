// Stand-in for com.pacific.recyclerview.SuperScrollRecyclerView (not served by any registry): a
// RecyclerView inside a ScrollView (SuperScrollView, id "sllv" from the app's resources) together
// with footer views, an optional empty view and a "loading more" indicator; while it shows rows it
// hides the layout's empty tip beside it. One-letter member names as the app's code calls them.
package com.pacific.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pacific.recyclerview.util.ScrollRecycleLayoutManager;

/**
 * Scrolls the whole list (every item is laid out) plus the footers in one ScrollView. The
 * scroll view's child is a vertical LinearLayout: the RecyclerView, the empty view, the footers
 * and last the loading indicator.
 */
public class SuperScrollRecyclerView extends FrameLayout {

    private final SuperScrollView scrollView;
    private final LinearLayout content;
    private final RecyclerView recyclerView;
    private final ProgressBar loadingView;
    private View emptyView;
    /** The id of the layout's empty tip, "llyt_date_empty" in the app's resources. */
    private final int tipId;
    private RecyclerView.Adapter adapter;
    private final RecyclerView.AdapterDataObserver emptyWatcher = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public SuperScrollRecyclerView(Context context) {
        this(context, null);
    }

    public SuperScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollView = new SuperScrollView(context);
        int scrollId = getResources().getIdentifier("sllv", "id", context.getPackageName());
        if (scrollId != 0) {
            scrollView.setId(scrollId);
        }
        tipId = tipId(context);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new ScrollRecycleLayoutManager(context));
        content.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(loadingView, loadingParams);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(emptyWatcher);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyWatcher);
        }
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOnBorderListener(OnBorderListener listener) {
        scrollView.setOnBorderListener(listener);
    }

    /** Shows or hides the "loading more" indicator under the list. */
    public void setLoadingMore(boolean loadingMore) {
        loadingView.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    /** Adds a footer view under the list (above the loading indicator); it scrolls with the list. */
    public void b(View footer) {
        if (footer.getParent() instanceof ViewGroup) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        content.addView(footer, content.indexOfChild(loadingView));
    }

    /** Inflates a footer layout and adds it under the list. */
    public void b(int layoutRes) {
        b(LayoutInflater.from(getContext()).inflate(layoutRes, content, false));
    }

    /** Sets the layout shown in place of the rows while the adapter has no items. */
    public void c(int layoutRes) {
        if (emptyView != null) {
            content.removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutRes, content, false);
        content.addView(emptyView, content.indexOfChild(recyclerView) + 1);
        updateEmptyView();
    }

    /** Shows the list: the rows visible, the empty view and the loading indicator hidden. */
    public void a() {
        recyclerView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateEmptyView();
    }

    /**
     * Shows the empty view while the adapter has no items, and hides the layout's own empty tip
     * beside the list (id "llyt_date_empty") while the list shows rows over it.
     */
    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = adapter != null && adapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        updateTip(this, tipId, adapter);
    }

    /** The id of the layout's empty tip, "llyt_date_empty" in the app's resources; 0 if none. */
    static int tipId(Context context) {
        return context.getResources().getIdentifier("llyt_date_empty", "id", context.getPackageName());
    }

    /** Hides the empty tip beside the list (in the list's parent) while the list shows rows over it. */
    static void updateTip(View list, int tipId, RecyclerView.Adapter adapter) {
        View tip = tipId != 0 && list.getParent() instanceof View ? ((View) list.getParent()).findViewById(tipId) : null;
        if (tip != null) {
            boolean rows = adapter != null && adapter.getItemCount() > 0;
            tip.setVisibility(rows && list.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }
}
