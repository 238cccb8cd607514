/*
 * Base contract for refresh headers and footers: supplies the view and the spinner style, takes
 * colors, and gets the init, drag, animation and finish calls.
 */
package ui.refresh;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.refresh.listener.RefreshStateListener;

import com.dortemex.android.lib.uikit.smartrefresh.constant.SpinnerStyle;

/**
 * 组件接口，实现类可以有不同的实现
 */
public interface RefreshComponent extends RefreshStateListener {

    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /**
     * Passes the kernel and sizes before any drag.
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when a refresh or load ends, with whether it succeeded.
     */
    int onFinish(RefreshLayout layout, boolean success);

}
