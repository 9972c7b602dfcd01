// Stand-in for com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder (recyclerview-stickyheaders
// 0.5.2, see StickyHeadersAdapter): the members the app calls.
package com.eowise.recyclerview.stickyheaders;

import android.support.v7.widget.RecyclerView;

public class StickyHeadersBuilder {

    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private StickyHeadersAdapter headersAdapter;

    public StickyHeadersBuilder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public StickyHeadersBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public StickyHeadersBuilder setStickyHeadersAdapter(StickyHeadersAdapter headersAdapter) {
        this.headersAdapter = headersAdapter;
        return this;
    }

    public StickyHeadersItemDecoration build() {
        if (adapter == null || recyclerView == null || headersAdapter == null) {
            throw new IllegalStateException("adapter, recycler view and headers adapter are needed");
        }
        return new StickyHeadersItemDecoration(recyclerView, adapter, headersAdapter);
    }
}
