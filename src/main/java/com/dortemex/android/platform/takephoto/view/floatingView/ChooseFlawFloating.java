/*
 * Slides a panel up from the bottom of the screen to show defect groups and their check points.
 * The list is shown in a RecyclerView that does not scroll. The inherited flags isAnimating and
 * isShowed gate OpenShow and CloseHide so only one slide runs at a time. OpenShow sets isShowed at
 * the end of its animation, and CloseHide clears it at the start. findView must run before
 * setIntentData, because it creates the defectValue list that the adapter and setIntentData share.
 * Tapping the back image clears every selection, then slides the panel away.
 */
package com.dortemex.android.platform.takephoto.view.floatingView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.floatinglayer.BaseFloatingLayer;
import com.dortemex.android.platform.takephoto.R;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;
import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;
import com.dortemex.android.platform.takephoto.view.floatingView.adapter.FlawAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseFlawFloating extends BaseFloatingLayer implements View.OnClickListener {

    private ImageView img_left;
    private RecyclerView rv_flaw;
    private FlawAdapter adapter;
    /**
     * The FlawAdapter holds this same list, so setIntentData refills it in place instead of
     * replacing it.
     */
    private List<DefectPointDetailBean> defectValue;

    //构造函数
    public ChooseFlawFloating(Context mContext, int Resource_View_Id) {
        super(mContext, Resource_View_Id);
    }

    @Override
    public void CloseHide() {
        // Returns early while a slide is running or when the panel is already hidden. isShowed is
        // cleared before the animation, so a second call during the slide-out does nothing.
        if (isAnimating == true || isShowed == false) {
            return;
        }
        isAnimating = true;
        isShowed = false;
        //动画
        AnimatorSet mAnimatorSet = new AnimatorSet();
        // Moves the panel from its resting place to a full screen height below it in 300 ms.
        // onAnimationEnd then sets it GONE so it no longer takes touches.
        ObjectAnimator DefaultObjectAnimator = ObjectAnimator.ofFloat(Resource_View, View.TRANSLATION_Y, 0, ScreenUtils2.getScreenHeight(mContext));
        mAnimatorList.clear();
        Collections.addAll(mAnimatorList, DefaultObjectAnimator);
        mAnimatorSet.playTogether(mAnimatorList);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mFloatingCallBack != null) {
                    mFloatingCallBack.CloseStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Resource_View.setVisibility(View.GONE);
                isAnimating = false;
                if (mFloatingCallBack != null) {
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
    }

    @Override
    public void Hide() {
        Resource_View.setTranslationY(ScreenUtils2.getScreenHeight(mContext));
        Resource_View.setVisibility(View.GONE);
        isAnimating = false;
        isShowed = false;
    }

    @Override
    public void OpenShow() {
        //如果在动画或者 正在显示状态。 return
        if (isAnimating == true || isShowed == true) {
            return;
        }
        isAnimating = true;
        //动画

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // The panel is made visible before the slide, so it can be seen moving up from a full
        // screen height below to translation 0.
        Resource_View.setVisibility(View.VISIBLE);
        ObjectAnimator DefaultObjectAnimator = ObjectAnimator.ofFloat(Resource_View, View.TRANSLATION_Y, ScreenUtils2.getScreenHeight(mContext), 0);

        mAnimatorList.clear();
        Collections.addAll(mAnimatorList, DefaultObjectAnimator);
        mAnimatorSet.playTogether(mAnimatorList);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mFloatingCallBack != null) {
                    mFloatingCallBack.OpenStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFloatingCallBack != null) {
                    mFloatingCallBack.OpenEnd();
                }
                isAnimating = false;
                isShowed = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mFloatingCallBack != null) {
                    mFloatingCallBack.OpenEnd();
                }
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void findView(ViewGroup Resource_View) {
        img_left = Resource_View.findViewById(R.id.img_left);
        img_left.setOnClickListener(this);
        rv_flaw = Resource_View.findViewById(R.id.rv_flaw);
        // Overriding canScrollVertically to return false stops the list from scrolling by drag.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {//禁止RecyclerView滚动
                return false;
            }
        };
        rv_flaw.setLayoutManager(linearLayoutManager);

        defectValue = new ArrayList<>();
        adapter = new FlawAdapter(mContext, defectValue, R.layout.platform_take_photo_item_flaw_group);
        rv_flaw.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back image resets and closes the panel. Every click, whatever view it comes
        // from, is reported to SensorsData.
        if (v.getId() == R.id.img_left) {
            resetData();
            CloseHide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Walks every group's check point list and sets isSelected to false on any selected bean. Null
     * lists and null beans are skipped, and with no list at all nothing happens.
     */
    public void resetData() {
        if (defectValue != null) {
            for (int i = 0; i < defectValue.size(); i++) {
                List<CheckPointDetailBean> checkPointDetail = defectValue.get(i).getCheckPointDetail();
                if (checkPointDetail != null) {
                    for (int j = 0; j < checkPointDetail.size(); j++) {
                        CheckPointDetailBean checkPointDetailBean = checkPointDetail.get(j);
                        if (checkPointDetailBean != null && checkPointDetailBean.isIsSelected()) {
                            checkPointDetailBean.setIsSelected(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setIntentData(Intent IntentData) {
        // Clears the list first, so a missing "flaw" extra leaves it empty rather than showing
        // older data. The raw List is added unchecked, so its elements must be
        // DefectPointDetailBean objects or the code fails later where they are read.
        defectValue.clear();
        List flaw = (List) IntentData.getSerializableExtra("flaw");
        if (flaw != null) {
            defectValue.addAll(flaw);
        }
        adapter.notifyDataSetChanged();
    }
}
