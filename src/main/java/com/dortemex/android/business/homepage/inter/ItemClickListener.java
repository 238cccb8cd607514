/*
 * Single callback reporting the position of a clicked item.
 */
package com.dortemex.android.business.homepage.inter;

public interface ItemClickListener {
    void onItemClick(int position);
}
