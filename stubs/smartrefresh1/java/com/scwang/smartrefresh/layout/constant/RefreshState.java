// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of the refresh container.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
