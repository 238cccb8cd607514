/*
 * Makes a floating button layout with an icon and an unread-count badge that slides half out to
 * the right and dims while the user scrolls. It slides back 1.5 s after the finger lifts.
 * setDispatchTouchEvent receives forwarded events and drives hideFlb, showFlb and the delayed
 * showRunnable through isShowFlb and upTime. The ObjectAnimators change translationX and alpha
 * themselves, so the touch area moves with the drawing. showCompleteViewNow and release cancel
 * pending callbacks and animators, and release runs automatically on detach.
 */
package com.dortemex.android.platform.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.util.DensityUtils2;

public class HoverButtonLayout extends RelativeLayout {
    private ImageView iv_icon;
    private TextView tv_unread_count;

    public HoverButtonLayout(Context context) {
        super(context);
    }

    private float distance;

    private Context mContext;

    private final int DURATION = 300;

    private AnimatorSet mOutAnimatorSet, mInAnimatorSet;

    /**
     * Only this constructor inflates the child layout. With the other two constructors, iv_icon
     * and tv_unread_count stay null, and the null checks below turn the icon, listener and badge
     * methods into no-ops.
     */
    public HoverButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HoverButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isShowFlb = true;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable showRunnable = () -> showFlb();

    private float startY;

    private void hideFlb() {
        if (distance == 0) {
            // The distance is half the measured width plus the right margin from
            // RelativeLayout.LayoutParams, or 12 dp for other params types. For example, a 120 px
            // view with a 24 px margin moves 84 px, which pushes its right half past the parent's
            // right edge.
            int defaultMarginRight = DensityUtils2.dip2px(12);
            // 平移距离为自身宽度一半加右边距
            int rightMargin;
            if (getLayoutParams() instanceof LayoutParams) {
                rightMargin = ((LayoutParams) getLayoutParams()).rightMargin;
            } else {
                rightMargin = defaultMarginRight;
            }
            distance = (getMeasuredWidth() >> 1) + rightMargin;
        }

        isShowFlb = false;
        mOutAnimatorSet = new AnimatorSet();
        mOutAnimatorSet.setDuration(DURATION);
        mOutAnimatorSet.playTogether(ObjectAnimator.ofFloat(HoverButtonLayout.this,
                "translationX", 0F, distance), ObjectAnimator.ofFloat(HoverButtonLayout.this,
                "alpha", 1F, 0.6F));
        mOutAnimatorSet.start();
    }

    /**
     * Holds the time of the last up that scheduled a show; a later down compares against it to
     * cancel that show while it may still be pending.
     */
    private long upTime;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * 释放Handler回调和动画
     */
    public void release() {
        if (handler != null){
            // Passing null clears every callback and message on this view's own Handler, which
            // only ever carries showRunnable.
            handler.removeCallbacksAndMessages(null);
        }
        if (mOutAnimatorSet != null) {
            mOutAnimatorSet.cancel();
            mOutAnimatorSet = null;
        }
        if (mInAnimatorSet != null) {
            mInAnimatorSet.cancel();
            mInAnimatorSet = null;
        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.platform_widget_layout_hover_button, this);
        iv_icon = findViewById(R.id.iv_icon);
        tv_unread_count = findViewById(R.id.tv_unread_count);
    }

    public HoverButtonLayout initIcon(@DrawableRes int iconResID) {
        if (iv_icon != null) {
            iv_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv_icon.setElevation(0);
            iv_icon.setImageResource(iconResID);
        }
        return this;
    }

    public HoverButtonLayout initIcon(@DrawableRes int iconResID, @DrawableRes int iconBackgroundResID) {
        if (iv_icon != null) {
            iv_icon.setImageResource(iconResID);
            iv_icon.setBackgroundResource(iconBackgroundResID);
            iv_icon.setScaleType(ImageView.ScaleType.CENTER);
        }
        return this;
    }

    public void initButtonListener(OnClickListener onClickListener) {
        if (iv_icon != null) {
            iv_icon.setOnClickListener(onClickListener);
        }
    }

    private void showFlb() {
        isShowFlb = true;
        mInAnimatorSet = new AnimatorSet();
        mInAnimatorSet.setDuration(DURATION);
        mInAnimatorSet.playTogether(ObjectAnimator.ofFloat(HoverButtonLayout.this,
                "translationX", distance, 0F), ObjectAnimator.ofFloat(HoverButtonLayout.this,
                "alpha", 0.6F, 1F));
        mInAnimatorSet.start();
    }

    public void setDispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Within 1500 ms of the last up that scheduled a show, that show may still be
                // pending, so it is cancelled and the view stays hidden through the new gesture.
                if ((System.currentTimeMillis() - upTime) < 1500) {
                    handler.removeCallbacks(showRunnable);
                }
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isShowFlb) {
                    upTime = System.currentTimeMillis();
                    handler.postDelayed(showRunnable, 1500);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(startY - event.getY()) > 10 && isShowFlb) {
                    hideFlb();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes a boolean, so it overloads rather than overrides View.setVisibility. It also snaps the
     * view back to fully shown, so a hidden state does not outlast a show or hide.
     */
    public HoverButtonLayout setVisibility(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
        showCompleteViewNow();
        return this;
    }

    public void showCompleteViewNow() {
        if (isShowFlb) {
            return;
        }
        handler.removeCallbacks(showRunnable);
        // Cancelling an animator leaves the property at its current value, so the final
        // translation and alpha are set explicitly below.
        if ((null != mInAnimatorSet) && mInAnimatorSet.isRunning()) {
            mInAnimatorSet.cancel();
            mInAnimatorSet = null;
        }
        if ((null != mOutAnimatorSet) && mOutAnimatorSet.isRunning()) {
            mOutAnimatorSet.cancel();
            mOutAnimatorSet = null;
        }
        //设置最终态
        setTranslationX(0);
        setAlpha(1);
        isShowFlb = true;
    }

    public void setQplUnRead(int unread) {
        if (tv_unread_count != null) {
            if (unread > 0) {
                tv_unread_count.setVisibility(VISIBLE);
                // A count above 99, such as 150, shows as 99+; zero or a negative count hides the
                // badge.
                tv_unread_count.setText(unread > 99 ? "99+" : String.valueOf(unread));
            } else {
                tv_unread_count.setVisibility(GONE);
            }
        }
    }

}
