package com.android.tuhukefu.callback;

/**
 * Generic over the item type, so one callback shape fits any list.
 */
public interface ItemClickCallback<T> {

    /**
     * Item 被点击了
     *
     * @param t item
     */
    void onItemClick(T t);

}
