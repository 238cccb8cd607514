/*
 * Home-screen floating button that switches between a default feedback icon and left or right
 * arrow icons while it is dragged, and opens the suggestion page when clicked.
 * setDispatchTouchEvent, fed with touch events by its caller, shows an arrow after a vertical move
 * of more than 10 pixels; draggingRight, set by the onMoveToLeft and onMoveToRight callbacks,
 * picks which arrow. Lifting the finger schedules showflb after 1.5 seconds to restore the default
 * icon. isIdle records whether the default icon is showing and gates both the switch and the
 * delayed restore.
 */
package com.dortemex.android.midlib.lanhu.feedview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dortemex.android.lib.widget.view.FloatWindow;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.util.JumpUtils;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeFeedBackFloatView extends FloatWindow {
    private List<OperationModel> operations;
    private final WeakReference<Activity> activityRef;
    private ImageView rightIcon;
    private ImageView leftIcon;
    private ImageView feedbackIcon;
    private float touchStartY;

    private boolean draggingRight;
    /**
     * True while the plain feedback icon is showing; showing an arrow sets it false, and showflb
     * or showAllView set it back to true.
     */
    private boolean isIdle = true;
    private Handler handler;
    /**
     * Kept as a field so the same instance can be posted to the handler and later removed from it.
     */
    private final Runnable showDefaultRunnable = this::showflb;

    public HomeFeedBackFloatView(Activity activity, List<OperationModel> operations) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        // Bound to the main looper so the delayed restore changes views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.operations = operations;
        feedbackIcon = findViewById(R.id.ivFeedback);
        leftIcon = findViewById(R.id.ivFeedbackLeft);
        rightIcon = findViewById(R.id.ivFeedbackRight);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the view itself resets it to the default icon and marks it idle before
        // FloatWindow handles the event.
        showAllView();
        return super.onTouchEvent(event);
    }

    public void setDispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY(); // 记录按下时的Y坐标
                // A new press cancels any pending restore, so the arrow stays while the user drags
                // again.
                if (!isIdle) {
                    handler.removeCallbacks(showDefaultRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical distance counts: with a start Y of 100, a current Y of 112 gives
                // 12, above the threshold, so an arrow appears; at 108 nothing changes.
                float currentX = ev.getY();
                if (Math.abs(touchStartY - currentX) > 10) { // 移动超过10视为滑动
                    // Arrows are only switched from the idle state, so the arrow picked on the
                    // first large enough move stays for the rest of the gesture.
                    if(isIdle){
                        if (!draggingRight) {
                            showRightIcon();
                        } else {
                            showLeftIcon();
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:

                // Nothing is scheduled while still idle; the next ACTION_DOWN removes a restore
                // that is still pending.
                if (!isIdle) {
                    // 抬起后延迟恢复默认图标
                    handler.postDelayed(showDefaultRunnable, 1500);
                }
                break;
            // Cancel leaves the icons and any pending restore unchanged.
            case MotionEvent.ACTION_CANCEL:
                break;
        }
    }

    private void showRightIcon() {
        feedbackIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        isIdle = false;
    }

    private void showLeftIcon() {
        feedbackIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        isIdle = false;
    }

    public void showflb() {
        rightIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        feedbackIcon.setVisibility(View.VISIBLE);
        isIdle = true;
    }

    /**
     * Hides all three icons without changing isIdle.
     */
    public void hideAllView() {
        feedbackIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
    }

    public void showAllView() {
        feedbackIcon.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
        isIdle = true;

    }

    @Override
    protected void onMoveToLeft(View view) {
        // Moving to the left edge makes the next drag show the left arrow through showLeftIcon;
        // onMoveToRight does the reverse.
        draggingRight = true;
    }

    @Override
    protected void onMoveToRight(View view) {
        draggingRight = false;
    }

    @Override
    protected void onFloatClick(View view) {
        try {
            SensorTracker.trackClickElement("click_tools_pop", "/app/toolsPop",
                    activityRef.get().getClass().getSimpleName(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the button before jumping to the suggestion page; a tracking error is only
        // printed, so the jump still happens.
        setVisibility(View.GONE);

        JumpUtils.jumpSuggestV2(activityRef.get(), "", true, "");
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }

    public void hideView() {
        setVisibility(View.GONE);

    }

    public void destroyFloatView() {
        // floatWindowManager comes from FloatWindow; the view is removed only when it is set.
        if (floatWindowManager != null) {
            floatWindowManager.removeViewImmediate(this);
        }

    }

    /**
     * Same support check as in FeedBackFloatView, run on the list passed to the constructor.
     */
    public boolean needSupport() {
        return SupportUtils.isContainsTechSupport(operations);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_back_float_view_home;
    }

    @Override
    protected Location getDefaultLocation() {
        return Location.RIGHT;
    }

    /**
     * Sticking to an edge changes nothing here; the icons change with drag direction instead.
     */
    @Override
    protected void onStickLeft(View view, int postionX, int positionY) {

    }

    @Override
    protected void onStickRight(View view, int postionX, int positionY) {

    }
}
