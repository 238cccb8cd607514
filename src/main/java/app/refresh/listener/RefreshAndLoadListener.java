package app.refresh.listener;

/**
 * @description：<p> 下拉刷新 + 上拉加载 </p>
 */

public interface RefreshAndLoadListener extends RefreshListener, LoadMoreListener {

}
