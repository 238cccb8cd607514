/*
 * Supplies a load-more footer that shows a loading animation and leaves most refresh callbacks
 * empty. Construction adds one centered horizontal LinearLayout holding a THLoadingPullView.
 * Layout and each pull-up update stretch every visible child over the footer's whole area. The
 * footer hands itself out as its view and reports the Translate spinner style; the other callbacks
 * do nothing or return fixed values.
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

import ui.refresh.LoadmoreFooter;
import ui.refresh.RefreshKernel;
import ui.refresh.RefreshLayout;

public class LanHuRefreshFooter extends LinearLayout implements LoadmoreFooter {
    /**
     * Every shorter constructor chains into the four-argument one, so each construction path adds
     * the loading view.
     */
    public LanHuRefreshFooter(Context context) {
        this(context, null);
    }

    public LanHuRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanHuRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);

    }

    /**
     * Uses the four-argument LinearLayout constructor, which the annotation limits to API 21 and
     * up.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LanHuRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addLoadingView(context);
    }

    /**
     * The wrapper's centered gravity keeps the spinner in the middle once onLayout stretches the
     * wrapper over the footer.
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
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
        // Each drag update also stretches every visible child to the footer's full width and
        // height.
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                view.layout(0, 0, getWidth(), getHeight());
            }
        }
    }

    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }


    /**
     * The super call measures the children first, and the footer's own size then comes from
     * resolveSize. For example, a suggested minimum of 0 under an AT_MOST 300 spec yields 0, while
     * an EXACTLY 120 spec yields 120.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Returns 0 whatever the success flag is, and changes no state.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {

        return 0;

    }

    /**
     * Always answers false and keeps no no-more-data flag, so the footer looks the same either
     * way.
     */
    @Override
    public boolean setLoadmoreFinished(boolean noMoreData) {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    /**
     * Lays every non-GONE child over the footer's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l and b - t are the footer's width and height, so each child starts at the footer's
        // own origin; for example, l=0 and r=1080 give width 1080. LinearLayout's stacking by
        // orientation is not applied.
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
    public void onLoadmoreReleased(RefreshLayout layout, int footerHeight, int extendHeight) {
    }
}
