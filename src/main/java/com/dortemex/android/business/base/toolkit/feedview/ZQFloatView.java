/*
 * Floating image button that opens a router URL on tap and whose close button stores false under
 * prefKey. The host forwards its touch events to setDispatchTouchEvent, which drives the
 * slide-out, and a posted runnable drives the animated slide back. isDocked is true whenever the
 * button sits fully in place. showCompleteViewNow snaps it back without animation and runs when
 * the window moves, is hidden or is shown again. isLeftSide, set by the dock hooks, picks the
 * slide direction.
 */
package com.dortemex.android.business.base.toolkit.feedview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.view.FloatWindow;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.lang.ref.WeakReference;

/**
 * 可拖动的图片浮动按钮：页面滑动时收向屏幕边缘，手指抬起1.5秒后恢复显示。
 */
public class ZQFloatView extends FloatWindow {

    private LinearLayout floatButtonLayout;
    private Handler handler = MainHandlerUtil.getHandler();

    /**
     * True when the button is at translationX 0 and full alpha; the slide-out methods clear it and
     * the slide-in paths set it.
     */
    private boolean isDocked = true;
    private float downY;
    private String imageUrl;
    private String jumpUrl;
    private final WeakReference<Activity> activityRef;
    private String trackId;

    private String prefKey;
    private boolean isLeftSide;

    private AnimatorSet slideInAnimator;
    private AnimatorSet slideOutAnimator;
    private final int animDuration = 300;
    /**
     * Shared by both directions: left slides to -slideDistance, right to +slideDistance, and the
     * slide-in starts from the matching value.
     */
    private final int slideDistance = DensityUtils2.dp2px(66f);

    public ZQFloatView(Activity activity, final String jumpUrl, final String imageUrl, final String trackId, final String prefKey) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.trackId = trackId;
        this.prefKey = prefKey;
        this.initViews();
    }

    /**
     * One instance, so that removeCallbacks in destroyFloatView, ACTION_DOWN and
     * showCompleteViewNow all cancel the same posted restore.
     */
    private Runnable autoShowRunnable = this::showCompleteView;

    private void slideOutLeft() {
        // Each slide-out builds a new AnimatorSet and overwrites slideOutAnimator, which
        // showCompleteViewNow later cancels if it is still running.
        slideOutAnimator = new AnimatorSet();
        slideOutAnimator.setDuration(animDuration);
        slideOutAnimator.playTogether(
                ObjectAnimator.ofFloat(floatButtonLayout, "translationX", 0f, -slideDistance),
                ObjectAnimator.ofFloat(floatButtonLayout, "alpha", 1f, 0.6f)
        );
        slideOutAnimator.start();
        isDocked = false;
    }

    private void slideOutRight() {
        slideOutAnimator = new AnimatorSet();
        slideOutAnimator.setDuration(animDuration);
        slideOutAnimator.playTogether(
                ObjectAnimator.ofFloat(floatButtonLayout, "translationX", 0f, slideDistance),
                ObjectAnimator.ofFloat(floatButtonLayout, "alpha", 1f, 0.6f)
        );
        slideOutAnimator.start();
        isDocked = false;
    }

    private void initViews() {
        floatButtonLayout = findViewById(R.id.ll_lzfbv_float_button);
        ImageView floatButtonImage = findViewById(R.id.iv_lzfbv_image);
        if (ObjectUtil.checkNotNull(imageUrl)) {
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(floatButtonImage, imageUrl, R.drawable.uikit_placeholder_zhuque);
        }
        View closeButton = findViewById(R.id.tv_lzfbv_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        SensorBuryData.trackClickElement("click_suspended_frame_close", this.trackId, "", "clickElement");
        this.hideView();
        // The preference is written only when the activity is still referenced and prefKey is set;
        // the view is hidden either way.
        if (activityRef.get() != null && ObjectUtil.checkNotNull(this.prefKey)) {
            MmkvStore.setBoolean(activityRef.get(), prefKey, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void dockLeft(View floatView) {
        // isLeftSide decides which way the next slide-out and slide-in go; the 16dp padding goes
        // on the edge side.
        isLeftSide = true;
        if (floatButtonLayout != null) {
            floatButtonLayout.setPadding(DensityUtils2.dp2px(16f), 0, 0, 0);
        }
    }

    @Override
    protected void dockRight(View floatView) {
        isLeftSide = false;
        if (floatButtonLayout != null) {
            floatButtonLayout.setPadding(0, 0, DensityUtils2.dp2px(16f), 0);
        }
    }

    public void destroyFloatView() {
        // Dropping the pending restore first keeps it from animating a view that has been taken
        // off the window.
        handler.removeCallbacks(autoShowRunnable);
        if (windowManager != null && getParent() != null) {
            windowManager.removeViewImmediate(ZQFloatView.this);
        }
    }

    @Override
    protected Location getLocation() {
        return Location.RIGHT;
    }

    @Override
    protected void onPositionChanged(int x, int y) {
        super.onPositionChanged(x, y);
        // Any position change snaps the button fully in place, so a drag never leaves it slid out
        // or faded.
        showCompleteViewNow();
    }

    @Override
    protected void onClick(View v) {
        SensorBuryData.trackClickElement("click_suspended_frame", this.trackId, "jump_to_" + this.jumpUrl, "clickElement");
        // The click is tracked even when the activity is gone or jumpUrl is unset; only the
        // navigation is skipped.
        if (activityRef.get() != null && ObjectUtil.checkNotNull(jumpUrl)) {
            RouterHelper.goAnyActivityByRouterUrl(activityRef.get(), jumpUrl);
        }
    }

    @Override
    protected void layoutLeft(View floatView, int x, int y) {

    }

    @Override
    protected void layoutRight(View floatView, int x, int y) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_zq_float_button_view;
    }

    public void hideView() {
        setVisibility(View.GONE);
        // Snapping back while hidden means the next showView starts from the full position rather
        // than a slid-out one.
        showCompleteViewNow();
    }

    public void setDispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: press at y 300, then move to y 289. Since 11 > 10 while docked, a
                // right-side button slides to +slideDistance at alpha 0.6 and isDocked becomes
                // false, so later moves in the same gesture do nothing more.
                if (Math.abs(downY - event.getY()) > 10 && isDocked) {
                    if (!isLeftSide) {
                        slideOutRight();
                    } else {
                        slideOutLeft();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (!isDocked) {
                    handler.removeCallbacks(autoShowRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDocked) {
                    // Each lift while slid out posts the restore 1500 ms later; the next
                    // ACTION_DOWN removes any such post.
                    handler.postDelayed(autoShowRunnable, 1500);
                }
                break;

        }
    }

    /**
     * Always starts from the fully slid-out values for the current side, and marks the button
     * docked before the 300 ms animation ends.
     */
    public void showCompleteView() {
        if (!isLeftSide) {
            slideInAnimator = new AnimatorSet();
            slideInAnimator.setDuration(animDuration);
            slideInAnimator.playTogether(
                    ObjectAnimator.ofFloat(floatButtonLayout, "translationX", slideDistance, 0f),
                    ObjectAnimator.ofFloat(floatButtonLayout, "alpha", 0.6f, 1f)
            );
        } else {
            slideInAnimator = new AnimatorSet();
            slideInAnimator.setDuration(animDuration);
            slideInAnimator.playTogether(
                    ObjectAnimator.ofFloat(floatButtonLayout, "translationX", -slideDistance, 0f),
                    ObjectAnimator.ofFloat(floatButtonLayout, "alpha", 0.6f, 1f)
            );
        }
        slideInAnimator.start();
        isDocked = true;
    }

    public void showCompleteViewNow() {
        // Does nothing when already docked. Otherwise it cancels the pending restore and both
        // animators before forcing translation 0 and alpha 1, so a running animation cannot
        // overwrite the snap.
        if (!isDocked) {
            handler.removeCallbacks(autoShowRunnable);

            if (slideInAnimator != null && slideInAnimator.isRunning()) {
                slideInAnimator.cancel();
                slideInAnimator = null;
            }

            if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
                slideOutAnimator.cancel();
                slideOutAnimator = null;
            }

            floatButtonLayout.setTranslationX(0f);
            floatButtonLayout.setAlpha(1f);
            isDocked = true;
        }
    }

    /**
     * Snaps before making the view visible, so it never appears mid-slide.
     */
    public void showView() {
        this.showCompleteViewNow();
        setVisibility(View.VISIBLE);
    }
}
