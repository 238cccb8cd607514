/*
 * Footer component that also serves as the refresh library's footer and gets the pull-up and
 * release callbacks.
 */
package ui.refresh;

/**
 * 加载更多组件接口，实现类可以有不同的实现
 */
public interface LoadmoreFooter extends RefreshComponent, com.scwang.smartrefresh.layout.api.RefreshFooter {
    /**
     * The noMoreData flag marks the end of the data.
     */
    boolean setLoadmoreFinished(boolean noMoreData);

    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    void onLoadmoreReleased(RefreshLayout layout, int footerHeight, int extendHeight);
}
