/*
 * Notified with the new index when the selected tab changes.
 */
package com.dortemex.android.business.homepage.inter;

public interface TabSelectedListener {

    void onTabSelectedChange(int index);
}
