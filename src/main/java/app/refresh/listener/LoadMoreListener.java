/*
 * Load-more callback that is handed the RefreshLayout through onLoadmore.
 */
package app.refresh.listener;

import ui.refresh.RefreshLayout;

/**
 * @description：<p> 加载更多监听 </p>
 */

public interface LoadMoreListener {

    void onLoadmore(RefreshLayout refreshLayout);

}
