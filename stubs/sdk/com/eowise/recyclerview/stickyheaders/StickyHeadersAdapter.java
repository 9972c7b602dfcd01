// Stand-in for com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter (recyclerview-stickyheaders
// 0.5.2; the served aar is built on the real RecyclerView library and does not run on the
// RecyclerView stand-in in stubs/sdk). Makes and binds the header view of an item's group.
package com.eowise.recyclerview.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeadersAdapter<HeaderViewHolder extends RecyclerView.ViewHolder> {

    HeaderViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(HeaderViewHolder headerViewHolder, int position);

    /** Items next to each other with one header id share one header. */
    long getHeaderId(int position);
}
