/*
 * Operations a refresh component can call on its host layout. It can ask whether refresh or
 * load-more is allowed, fetch the root and scrollable views, move the spinner and watch
 * touch-down. It can also set the scroll-boundary check and whether load-more may be pulled when
 * content doesn't fill the view.
 */
package refresh;

import ui.refresh.RefreshComponent;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshKernel {

    /**
     * 是否可以加载更多
     */
    boolean canLoadMore();

    /**
     * 是否可以刷新
     */
    boolean canRefresh();

    /**
     * 获取内容视图
     */
    @NonNull
    View getScrollableView();

    /**
     * 获取根视图
     */
    @NonNull
    View getView();

    /**
     * Takes the spinner offset together with separate header and footer translations.
     */
    void moveSpinner(int spinner, int headerTranslation, int footerTranslation);

    /**
     * 监视ACTION_DOWN事件
     */
    void onActionDown(MotionEvent ev);

    /**
     * 设置当完成时候滚动内容 ValueAnimator
     */
    ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner);

    /**
     * 设置当内容不满拉出加载开关
     */
    void setEnableLoadMoreWhenContentNotFull(boolean enable);

    /**
     * 设置滚动边界判断
     */
    void setScrollBoundaryDecider(ScrollBoundaryDecider boundary);

    /**
     * Registers a component with its header and footer views.
     */
    void setUpComponent(RefreshComponent kernel, View headerView, View footerView);
}
