package com.dortemex.android.lib.uikit.smartrefresh.constant;

/**
 * 下拉刷新/上拉加载容器的状态，状态变化时通知 Header / Footer。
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
