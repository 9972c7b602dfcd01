/*
 * Lets each list item report which row layout it needs.
 */
package com.lanrelor.tencent.im.adapter;

public interface MultiTypeViewTypeListener {
    int getViewType();
}
