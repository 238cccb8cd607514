/*
 * Tab strip contract: register selection listeners, fill it from a TabInfo list and pick the
 * default tab.
 */
package com.dortemex.android.business.homepage.inter;

import com.dortemex.android.business.homepage.model.TabInfo;

import java.util.List;

public interface TabView {

    void addTabSelectedChangeListener(TabSelectedListener listener);

    void defaultSelected(TabInfo tabInfo);

    void inflateInfo(List<TabInfo> tabInfos);


}
