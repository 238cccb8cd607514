// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
// 1.0.x spelling of the load-more listener, which the app's older screens use.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
