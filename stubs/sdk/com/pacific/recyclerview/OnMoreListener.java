// Stand-in for com.pacific.recyclerview.OnMoreListener (not served by any registry): asked for more
// items when a SuperRecyclerView is scrolled to its last item.
package com.pacific.recyclerview;

/** Called once per reached end, until the adapter's data changes. */
public interface OnMoreListener {

    /**
     * @param overallItemsCount      items in the adapter
     * @param itemsBeforeMore        items after the last visible one
     * @param maxLastVisiblePosition position of the last visible item
     */
    void a(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
