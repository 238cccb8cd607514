// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which the registry does not serve.
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells a multi-type adapter which row layout it needs.
 * The app's newer code implements getListItemType(), its older code getItemType(); each one
 * answers with the other, so an implementation overrides at least one of them.
 */
public interface MultiItemEntity {

    default int getListItemType() {
        return getItemType();
    }

    default int getItemType() {
        return getListItemType();
    }
}
