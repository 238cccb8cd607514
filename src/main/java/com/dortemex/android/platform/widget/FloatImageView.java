/*
 * Makes an image view that slides partly off to the right and fades while the user scrolls, then
 * slides back 1.5 s after the finger lifts. It does not take touches itself: a caller forwards
 * them to setDispatchTouchEvent. The down, move and up cases there drive hideflb, showflb and the
 * delayed showRunnable through the isShowFlb flag. The motions are view animations with fillAfter,
 * so the drawn image moves while the view's layout position does not.
 */
package com.dortemex.android.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dortemex.android.lib.util.DensityUtils2;

public class FloatImageView extends AppCompatImageView {
    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isShowFlb = true;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable showRunnable = () -> showflb();

    private float startY;

    private float distance;

    private void hideflb() {
        if (distance == 0) {
            // Computed once, on the first hide, from the measured width, so the view must already
            // be laid out. For example, a 100 px view with 6 dp equal to 12 px moves 62 px.
            distance = (getMeasuredWidth() >> 1) + DensityUtils2.dip2px(6);
        }
        isShowFlb = false;
        Animation set1 = new TranslateAnimation(0, distance, 0, 0);
        set1.setDuration(300);
        Animation set2 = new AlphaAnimation(1.0f, 0.5f);
        set2.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(set1);
        set.addAnimation(set2);
        startAnimation(set);
    }

    private void showflb() {
        isShowFlb = true;
        Animation set1 = new TranslateAnimation(distance, 0, 0, 0);
        set1.setDuration(300);
        Animation set2 = new AlphaAnimation(0.5f, 1.0f);
        set2.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(set1);
        set.addAnimation(set2);
        startAnimation(set);
    }

    public void setDispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                if (!isShowFlb) {
                    // A new touch before the delayed show runs cancels it, so the view stays
                    // hidden while the user keeps scrolling.
                    handler.removeCallbacks(showRunnable);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (!isShowFlb) {
                    handler.postDelayed(showRunnable, 1500);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical move of more than 10 px from the down point hides the view, at most
                // once per shown period.
                if (Math.abs(startY - event.getY()) > 10 && isShowFlb) {
                    hideflb();
                }
                break;
            default:
                break;
        }
    }
}
