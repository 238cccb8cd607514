package com.dortemex.android.business.order.dialog;

/**
 * Told when the count of a gift line changes in the list.
 */
public interface NumUpdateListener {
    void update(int position, int num);
}
