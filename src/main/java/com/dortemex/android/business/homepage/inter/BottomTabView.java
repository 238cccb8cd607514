/*
 * Contract for a bottom tab view that takes tab data and a new height.
 */
package com.dortemex.android.business.homepage.inter;

import com.dortemex.android.business.homepage.model.TabInfo;

public interface BottomTabView {


    void setBottomTabInfo(TabInfo info);


    void resetHeight(int height);

}
