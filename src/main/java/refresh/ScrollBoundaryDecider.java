package refresh;

import android.view.View;

/**
 * Both checks receive the current content view, so the decision can depend on that view.
 */
public interface ScrollBoundaryDecider {

    /**
     * 是否可以加载
     *
     * @param content 当前内容视图
     */
    boolean canLoadMore(View content);

    /**
     * 是否可以刷新
     *
     * @param content 当前内容视图
     */
    boolean canRefresh(View content);


}
