/*
 * A frame holding a spinning image and a second image, both tinted one color, starting with
 * ThemeManager's theme color. The rotation is an endless linear turn every 800ms, started when the
 * view is built. stopAnimation cancels it on detach and on LoadingDialog's dismiss, and it starts
 * again when the view is attached.
 */
package com.dortemex.android.lib.uikit.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;

/**
 * 加载动画View，脱离窗口时停止动画
 */
public class THLoadingView extends FrameLayout {
    private ObjectAnimator animator;
    private ImageView spinnerImage;
    private ImageView huziImage;

    public THLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public THLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_loading_view, this);
        spinnerImage = view.findViewById(R.id.imv_lutlv_loading);
        huziImage = view.findViewById(R.id.imv_lutlv_loading_huzi);

        animator = ObjectAnimator.ofFloat(spinnerImage, "rotation", 0f, 359f);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        // Reads the theme color once, at construction. A later theme change reaches an existing
        // view only if setLoadingColor is called again.
        setLoadingColor(ThemeManager.getInstance().themeColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted keeps an animator that is already running from restarting at angle 0.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * 加载颜色
     */
    public void setLoadingColor(@ColorInt int color) {
        // Tints only when both images were found; if either is missing, neither is tinted.
        if (spinnerImage != null && huziImage != null) {
            spinnerImage.setColorFilter(color);
            huziImage.setColorFilter(color);
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // The animator is kept, so attaching the view again starts the spinner again.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
