/*
 * Pull-to-refresh header that shows the same inflated image layout as the footer and spins it
 * while refreshing. Each constructor runs initView to build the view and one looping rotation
 * animator. The start, finish and detach callbacks all share that animator. The refresh layout
 * calls onStartAnimator to begin the spin and onFinish to stop it, and onPullingDown lays the
 * child out again during pulls. Several other callbacks have empty bodies.
 */
package com.dortemex.scwang.smartrefresh.layout.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.uikit.smartrefresh.constant.RefreshState;
import com.dortemex.android.lib.uikit.smartrefresh.constant.SpinnerStyle;

import ui.refresh.RefreshHeader;
import ui.refresh.RefreshKernel;
import ui.refresh.RefreshLayout;

public class LanHuRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * The rotating image found in the inflated layout.
     */
    private ImageView imageView;
    private static final int DURATION = 800;
    /**
     * A single animator built in initView and reused by every refresh cycle.
     */
    private ObjectAnimator animator;

    public LanHuRefreshHeader(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * attrs is passed in but never read here.
     */
    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated without attaching and then added explicitly, so it becomes this
        // header's child.
        addView(LayoutInflater.from(context).inflate(R.layout.business_welcome_refresh_header_hu_layout, this, false));
        imageView = findViewById(R.id.iv_refresh_header_img);
        // Stopping at 359 degrees avoids drawing the 0/360 angle twice when each repeat restarts.
        animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 359f);
        // With an infinite repeat count the spin never stops by itself; only onFinish or a detach
        // ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Each full revolution lasts 800 ms.
        animator.setDuration(DURATION);
        // The linear timing gives a steady spin with no slowdown at the repeat boundary.
        animator.setInterpolator(new LinearInterpolator());
    }

    public LanHuRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LanHuRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LanHuRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @NonNull
    @Override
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
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size becomes the suggested minimum resolved against the specs. An exact 150
        // px height gives 150, and an unspecified height gives the minimum.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * Lays every non-GONE child over the header's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Subtracting l and t converts the parent coordinates into local width and height.
                child.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The spin is cancelled before the view leaves the window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // This guard skips start when the animator is already running, so the angle is not reset
        // mid-spin.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (animator.isRunning()) {
            // end() moves the image to the end rotation value before stopping, unlike cancel().
            animator.end();
        }
        // Returns 0 for both successful and failed refreshes.
        return 0;
    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        // Each pull update also lays every non-GONE child over the header's full current
        // bounds.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // The width and height used here come from the most recent layout pass.
                child.layout(0, 0, getWidth(), getHeight());
            }
        }
    }

    @Override
    public void onRefreshReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is reported as unsupported.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
}
