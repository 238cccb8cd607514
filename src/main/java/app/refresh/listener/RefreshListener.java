/*
 * Callback that is handed the RefreshLayout through onRefresh.
 */
package app.refresh.listener;

import ui.refresh.RefreshLayout;

/**
 * @description：<p> 下拉刷新 </p>
 */

public interface RefreshListener {

    void onRefresh(RefreshLayout refreshlayout);

}
