/*
 * Tells a refresh layout whether its content view can still load more or refresh.
 */
package ui.refresh;

import android.view.View;

/**
 * 判断内容视图能否刷新或加载更多
 */
public interface ContentChecker {
    boolean canLoadmore(View content);

    boolean canRefresh(View content);
}
