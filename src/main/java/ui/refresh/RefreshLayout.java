package ui.refresh;

import app.refresh.listener.LoadMoreListener;
import app.refresh.listener.RefreshListener;

/**
 * 刷新布局接口：头部、底部组件和刷新 / 加载更多的回调都挂在实现类上
 */
public interface RefreshLayout {

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(LoadmoreFooter footer);

    /**
     * false 时不能上拉加载更多
     */
    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setOnRefreshListener(RefreshListener listener);

    RefreshLayout setOnLoadmoreListener(LoadMoreListener listener);

    /**
     * 结束刷新，头部收回
     */
    RefreshLayout finishRefresh();

    /**
     * 结束加载更多，底部收回
     */
    RefreshLayout finishLoadmore();
}
