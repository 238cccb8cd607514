/*
 * Builds a floating overlay on top of an Activity. Construction inflates the layout resource and
 * creates a full-screen black background that starts GONE and fully transparent. It then hands the
 * inflated root to the subclass's findView. The context must be an Activity, because the window's
 * content frame is looked up through it. Subclasses implement opening, closing and hiding. The
 * ViewAdd variants attach the background and the inflated view either to that frame or to its
 * first child, and skip the attach when the inflated view already has a parent.
 */
package com.dortemex.android.lib.widget.floatinglayer;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFloatingLayer {

    protected ViewGroup Resource_View;//外部resource渲染后的viewgroup

    protected Intent IntentData;

    protected Context mContext;

    protected int ResourceId;

    protected boolean isAnimating = false;//是否动画中
    protected boolean isShowed = false;

    protected LinearLayout background;//额外添加的背景

    protected FrameLayout decorView;//获取Activity 的decorView

    protected ViewGroup content;//获取根布局外层

    protected FloatingLayerCallback mFloatingCallBack;//和该View交互的代理
    protected List<Animator> mAnimatorList = new ArrayList<>();

    /**
     * InitView, and so the subclass's findView, runs inside this constructor, before any subclass
     * field initializers run, so subclass fields are still at their default values while findView
     * executes.
     */
    public BaseFloatingLayer(Context mContext, int resourceId) {
        this.mContext = mContext;
        ResourceId = resourceId;
        InitView();
    }

    public View Background() {
        return background;
    }

    public abstract void setIntentData(Intent intentData);

    /**
     * 自定义点击背景关闭生效，默认生效
     */
    protected boolean click_background_close = true;

    protected boolean isInited = false;

    /**
     * 为true只做关闭隐藏到gone处理
     */
    protected boolean JustCloseHide = true;

    public void setJustCloseHide(boolean justCloseHide) {
        JustCloseHide = justCloseHide;
    }

    public void setmFloatingCallBack(FloatingLayerCallback mFloatingCallBack) {
        this.mFloatingCallBack = mFloatingCallBack;
    }

    public boolean isShowed() {
        return isShowed;
    }

    /**
     * 返回渲染后的Resource_View
     */
    public View getView() {
        return Resource_View;
    }

    protected void InitBackground() {
        background = new LinearLayout(mContext);
        background.setBackgroundColor(Color.BLACK);
        background.setOrientation(LinearLayout.VERTICAL);
        background.setVisibility(View.GONE);
        background.setAlpha(0);
        LinearLayout.LayoutParams LayPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        background.setLayoutParams(LayPara);
        // A tap closes the layer only when click_background_close is set. JustCloseHide is forced
        // to true before CloseHide, overriding any value given through setJustCloseHide.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click_background_close){
                    JustCloseHide = true;
                    CloseHide();
                }
            }
        });
    }

    protected void InitView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The cast throws ClassCastException for a non-Activity context. android.R.id.content is
        // the frame that holds the layout set with setContentView.
        decorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        // This is the Activity's own root layout, or null if the frame has no child yet.
        content = (ViewGroup) decorView.getChildAt(0);
        // Inflating with no parent means the layout_* attributes on the resource's root do not
        // become layout params. Size comes from the params passed to a ViewAdd method or from the
        // new parent's defaults.
        Resource_View = (ViewGroup) inflater.inflate(ResourceId, null);
        // The background exists before findView is called, so subclasses may already use it there.
        InitBackground();
        findView(Resource_View);
        isInited = true;
    }

    /**
     * 先调用此方法进行资源启动和页面的findview操作，初始化操作。
     */
    public abstract void findView(ViewGroup RootView);

    public abstract void OpenShow();

    public abstract void CloseHide();

    public abstract void Hide();

    /**
     * Resource_View和背景 都添加到decorView
     */
    public void ViewAdd() {
        // The guard checks only Resource_View's parent. The background is added first, so it is
        // drawn beneath the layer.
        if (Resource_View.getParent() == null) {
            decorView.addView(background);
            decorView.addView(Resource_View);
        }
    }

    /**
     * Resource_View 自定义添加
     */
    public void ViewAddMoBackgrond(ViewGroup.LayoutParams params) {
        // Only the layer is attached here. The background stays detached and cannot receive the
        // close-on-tap click.
        if (Resource_View.getParent() == null) {
            decorView.addView(Resource_View, params);
        }
    }

    /**
     * Resource_View和背景都添加到rootView,developing
     */
    public void ViewAddToParent(int number) {
        if (Resource_View.getParent() == null) {
            // just add layer directly
            content.addView(background);
            content.addView(Resource_View);
        }
    }


    public void ViewAdd(ViewGroup.LayoutParams params) {
        if (Resource_View.getParent() == null) {
            decorView.addView(background);
            decorView.addView(Resource_View, params);
        }
    }

    /**
     * Resource_View和背景都添加到rootView
     */
    public void ViewAddToParent(int number, ViewGroup.LayoutParams params) {
        if (Resource_View.getParent() == null) {
            // just add layer directly
            content.addView(background, number, params);
            content.addView(Resource_View, number + 1, params);
        }

    }
}
