package com.scwang.smartrefresh.layout.a;

import android.view.View;

/**
 * 检查是否可以手势操作
 */
public interface i {
    /**
     * 是否可加载更多
     * @param content 滚动视图
     */
    boolean canLoadmore(View content);

    /**
     * 是否可刷新
     * @param content 滚动视图
     */
    boolean canRefresh(View content);
}
