/*
 * Provides a pull-to-refresh header that shows a loading animation across the header. Construction
 * adds a centered horizontal wrapper holding a THLoadingPullView. onMeasure asks for a height from
 * DensityUtils2.dp2px(56.0f), and onLayout and each pull-down update stretch every visible child
 * to the header's bounds. The header returns itself as its view with the Translate spinner style;
 * the other callbacks are empty or return constants.
 */
package com.dortemex.android.lib.uikit.smartrefresh.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dortemex.android.lib.uikit.loading.THLoadingPullView;
import com.dortemex.android.lib.uikit.smartrefresh.constant.RefreshState;
import com.dortemex.android.lib.uikit.smartrefresh.constant.SpinnerStyle;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

import ui.refresh.RefreshHeader;
import ui.refresh.RefreshKernel;
import ui.refresh.RefreshLayout;

/**
 * 下拉刷新Header
 */
public class LanHuRefreshHeader extends LinearLayout implements RefreshHeader {
    /**
     * The shorter constructors delegate with null attributes and zero styles, ending in the
     * four-argument constructor.
     */
    public LanHuRefreshHeader(Context context) {
        this(context, null);
    }

    public LanHuRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanHuRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    /**
     * Needs API 21 for the four-argument LinearLayout constructor, and the loading view is added
     * right after super.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LanHuRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addLoadingView(context);
    }

    /**
     * Only one child is added, the wrapper, and its centered gravity keeps the spinner in the
     * middle after it is stretched.
     */
    private void addLoadingView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        THLoadingPullView view = new THLoadingPullView(context);
        linearLayout.addView(view);

        addView(linearLayout);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }


    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }


    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // Each pull update also makes every visible child fill the header.
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                view.layout(0, 0, getWidth(), getHeight());
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {

    }


    /**
     * Height is resolveSize(DensityUtils2.dp2px(56.0f), spec). Under AT_MOST the spec size caps
     * that value, under EXACTLY the spec size wins, and under UNSPECIFIED the value is used as is.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtils2.dp2px(56.0f), heightMeasureSpec)
        );
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    /**
     * Always returns 0 and ignores the success flag.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {

        return 0;

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    /**
     * Lays every non-GONE child over the header's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed at 0,0 with the header's own width (r - l) and height (b - t), so
        // any child added later also covers the whole header.
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                view.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {

    }
}
