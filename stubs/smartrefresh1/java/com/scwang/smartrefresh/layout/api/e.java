// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Refresh header (the library's shortened name): the view shown above the content while pulling
 * down and while refreshing. The kernel type of onInitialized is the tree's g.
 */
public interface e {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(g kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    void onRefreshReleased(h refreshLayout, int headerHeight, int extendHeight);

    void onStartAnimator(h refreshLayout, int height, int extendHeight);

    /** Returns how long (ms) the finished state stays on screen. */
    int onFinish(h refreshLayout, boolean success);

    void onStateChanged(h refreshLayout, RefreshState oldState, RefreshState newState);
}
