// Stand-in for com.pacific.adapter.PagerAdapterHelper (not served by any registry): the page
// handle given to ViewPagerAdapter's bind hook.
package com.pacific.adapter;

import android.view.View;

/** Finds the views of one page. */
public class PagerAdapterHelper extends ViewCache {

    PagerAdapterHelper(View page) {
        super(page);
    }
}
