// Stand-in for com.pacific.adapter.BaseFilterModel (not served by any registry): base of the items
// a RecyclerFilterAdapter can filter.
package com.pacific.adapter;

/** An item with a text that a typed key is matched against. */
public abstract class BaseFilterModel {

    /** The text the filter matches the typed key against (e.g. a doctor's name). */
    protected abstract String a();
}
