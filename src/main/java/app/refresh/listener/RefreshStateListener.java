package app.refresh.listener;

import com.dortemex.android.lib.uikit.smartrefresh.constant.RefreshState;

import ui.refresh.RefreshLayout;

/**
 * Each transition carries both the old and the new state, so implementers can react to specific
 * changes.
 */
public interface RefreshStateListener {

    /**
     * 刷新状态改变
     *
     * @param refreshlayout 刷新布局
     * @param oldstate 旧的划拉状态
     * @param newstate 新的划拉状态
     */
    void onStateChanged(RefreshLayout refreshlayout, RefreshState oldstate, RefreshState newstate);

}
