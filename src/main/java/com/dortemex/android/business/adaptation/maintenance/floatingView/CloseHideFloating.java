/*
 * Slides a floating layer's view up from below the screen and back down again, and a tap on the
 * close layout starts the slide down. OpenShow makes the view visible and animates its
 * translationY from the screen height to 0 over 300 ms, and CloseHide reverses that and sets the
 * view GONE when it finishes. The animating and showed flags gate both methods, so a call made
 * during a slide, or from the wrong state, does nothing. Hide jumps straight to the hidden state,
 * and the floating callback, if set, hears the start and end of each slide.
 */
package com.dortemex.android.business.adaptation.maintenance.floatingView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.floatinglayer.BaseFloatingLayer;

import java.util.Collections;

public class CloseHideFloating extends BaseFloatingLayer {
    /**
     * animating is true from the start call until the slide ends or the open slide is cancelled;
     * showed turns false as soon as closing begins but only turns true once opening has finished.
     */
    private boolean   animating, showed;
    /**
     * Holds the latest open animation so Hide can cancel it; CloseHide does not store its set
     * here.
     */
    private AnimatorSet mRunningSet;

    public CloseHideFloating(Context context, int resid) {
        super(context, resid);
    }

    /**
     * Returns the showed flag, which is already false during the close slide and still false
     * during the open slide.
     */
    public boolean isShowedNew() {
        return showed;
    }


    @Override
    public void setIntentData(Intent intent) {
    }

    @Override
    public void findView(ViewGroup viewGroup) {
        ((RelativeLayout) viewGroup.findViewById(R.id.close_hide_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CloseHide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void CloseHide() {
        // Closes only when fully shown and idle; a second tap during the slide finds animating
        // true and is dropped.
        if (!animating && showed) {
            animating = true;
            showed = false;
            //做动画
            AnimatorSet set = new AnimatorSet();
            // Slides from the resting position 0 to one full screen height down; on a
            // 1920-pixel-tall screen it goes 0 → 1920, leaving the view entirely below the screen.
            ObjectAnimator ObjectAnimator_Choose = ObjectAnimator.ofFloat(Resource_View, View.TRANSLATION_Y, 0, ScreenUtils2.getScreenHeight(mContext));
            // mAnimatorList comes from the base class and is shared between slides, so it is
            // cleared to keep an earlier animator from replaying.
            mAnimatorList.clear();
            Collections.addAll(mAnimatorList, ObjectAnimator_Choose);
            set.playTogether(mAnimatorList);
            set.setDuration(300);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.CloseStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view goes GONE only after the slide so the user sees it move out.
                    Resource_View.setVisibility(View.GONE);
                    animating = false;
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.CloseEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }
    }

    @Override
    public void Hide() {
        if (null != mRunningSet) {
            // The forced state below runs after the cancel, so it overrides any flag changes the
            // open listener's callbacks make when the set is cancelled.
            mRunningSet.cancel();
        }
        Resource_View.setTranslationY(ScreenUtils2.getScreenHeight(mContext));
        Resource_View.setVisibility(View.GONE);
        animating = false;
        showed = false;
    }

    @Override
    public void OpenShow() {
        // Opens only when idle and hidden.
        if (!animating && !showed) {
            animating = true;
            //做动画
            AnimatorSet set = new AnimatorSet();
            // The view is made visible before sliding so the animation is shown rather than
            // running on a GONE view.
            Resource_View.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator_Choose = ObjectAnimator.ofFloat(Resource_View, View.TRANSLATION_Y, ScreenUtils2.getScreenHeight(mContext), 0);
            mAnimatorList.clear();
            Collections.addAll(mAnimatorList, objectAnimator_Choose);
            set.playTogether(mAnimatorList);
            set.setDuration(300);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.OpenStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.OpenEnd();
                    }
                    // showed is set only here, so a CloseHide during the slide in finds it false
                    // and is ignored.
                    animating = false;
                    showed = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (null != mFloatingCallBack) {
                        mFloatingCallBack.OpenEnd();
                    }
                    // A cancelled open still reports OpenEnd and frees the animating flag but
                    // leaves showed false.
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Stored before start so Hide can cancel a slide that is still running.
            mRunningSet = set;
            set.start();
        }
    }
}
