/*
 * Small working replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
 * which no registry here serves: only the members this app calls.
 */
package com.chad.library.adapter.base.entity;

/** An item whose view type the multi-type adapter reads. */
public interface MultiItemEntity {
    int getItemType();
}
