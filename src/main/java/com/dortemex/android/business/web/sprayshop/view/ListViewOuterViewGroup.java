/*
 * Slides this whole container sideways. A left swipe animates its x from 0 to minus its width plus
 * peekWidth, leaving a 40dp strip visible, and a right swipe animates it back to 0. Horizontal
 * drags past the touch slop are taken from child views in onInterceptTouchEvent and handled in
 * onTouchEvent; vertical or short drags stay with the children. showImgTypeName records the
 * requested state. The animating flag, shared by both directions, drops any slide requested while
 * another is running.
 */
package com.dortemex.android.business.web.sprayshop.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.util.DensityUtils2;

import logging.Logger2;

/**
 * 车辆品质 模型展示列表和 右侧 模型滑动区域的 外层容器
 */
public class ListViewOuterViewGroup extends LinearLayout {
    public ListViewOuterViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Minimum horizontal travel in pixels before a drag counts as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        peekWidth = DensityUtils2.dip2px(40.0f);
    }

    private int touchSlop;

    /**
     * Gesture start and latest points. Both the intercept and touch handlers share them, and they
     * are reset to the latest point when a gesture ends.
     */
    float downX;
    float moveX;

    float downY;
    float moveY;

    public void hideDotView() {
        // The flag changes at once, even when the slide below is skipped because another slide is
        // running.
        showImgTypeName = false;
        if (hideAnimator==null){
            // Built once, using the width at the first call. For example, width 600 and peekWidth
            // 120 give a slide from 0 to -480, and later size changes keep those ends.
            hideAnimator = ObjectAnimator.ofFloat(this,"x", 0,-getWidth()+peekWidth);
        }
        if (!animating){
            AnimatorSet animatorSet = new AnimatorSet();
            animating = true;
            animatorSet.play(hideAnimator);
            // The set's 500 ms duration is applied to the animator it plays.
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the end callback clears the flag that blocks further slides.
                    if (animating){
                        animating = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }

    }
    private  int peekWidth ;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    /**
     * 当前是否正在 左右滑动动画 执行
     */
    boolean animating = false;

    public boolean isShowImgTypeName() {
        return showImgTypeName;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX  = ev.getX();
                moveY = ev.getY();
                // Example: with touchSlop 24, a move from (100,50) to (70,60) has dx 30, which is
                // over dy 10 and at least 24, so the gesture is taken from the children.
                // ACTION_DOWN itself is not intercepted, so children receive it first.
                if (Math.abs(downX-moveX)>Math.abs(downY-moveY)){
                    if (Math.abs(downX-moveX)>=touchSlop){
                        return true;
                    }//注意: 需要注意的是 当前view这里只拦截水平移动的事件 而并不是垂直移动
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = moveX;
                downY = moveY;
                break;
            // Other action values, such as extra pointers, go to the default handling.
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    private boolean showImgTypeName =true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true keeps the move and up events coming here when no child takes the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                if (Math.abs(downX - moveX) > Math.abs(downY - moveY)) {
                    if (Math.abs(downX -moveX)>=touchSlop) {
                        if ((downX - moveX) >= touchSlop) {
                            Logger2.i("Group  onTouchEvent MOVE  左滑 处理");
                            // Hides only while x is above the hidden position and not right of 0.
                            // Outside that range, the start point moves to the current one so the
                            // next move measures from here.
                            if (getX() > -getWidth() + peekWidth && getX() <= 0) {
                                hideDotView();
                            }else{
                                downX = moveX;
                                downY =moveY;
                            }
                            return true;
                        }else if ((moveX - downX) >= touchSlop) {//只有右滑的时候展示
                            Logger2.i("Group  onTouchEvent MOVE  右滑 处理");
                            // Mirrors the left-swipe test: shows only while x is left of 0 but not
                            // past the hidden position.
                            if (getX() >= -getWidth()+peekWidth && getX() < 0) {
                                showDotView();
                            } else{

                                downX = moveX;
                                downY =moveY;

                            }
                            return true;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                downX = moveX;
                downY =moveY;
                return true;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Same flow as hideDotView with the ends reversed; its animator is also fixed from the width
     * at the first call.
     */
    public void showDotView() {
        showImgTypeName = true;
        if (showAnimator==null){
            showAnimator = ObjectAnimator.ofFloat(this,"x", -getWidth()+peekWidth,0);
        }
        if (!animating){
            AnimatorSet animatorSet = new AnimatorSet();
            animating = true;
            animatorSet.play(showAnimator);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animating){
                        animating = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * Only sets the flag; the container's position is left unchanged.
     */
    public void setShowImgTypeName(boolean show) {
        showImgTypeName = show;
    }
}
