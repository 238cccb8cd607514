/*
 * Shows a popup that drops down from just below a target view, filling the space from that edge
 * down to the navigation bar. The content panel slides in from above while a mask fades in. show
 * inflates a fresh frame holding the mask and a content container and puts the caller's view
 * inside. showAtTop then measures that content, caps its bottom edge at 80% of the usable height,
 * works out the slide distance animOffset and starts the enter animation. dismiss plays the motion
 * in reverse, and tapping the mask calls it.
 */
package com.dortemex.android.lib.uikit.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.util.ScreenUtil;

public class TopPopupWindow extends PopupWindow {

    private String TAG = this.getClass().getName();
    private OnDismissListener dismissListener;
    /**
     * Length in ms of the exit animation; the enter animation sets the same 400 directly.
     */
    private final int ANIM_DURATION = 400;

    protected FrameLayout maskView;
    protected FrameLayout baseLayout;
    protected LinearLayout contentContainer;

    /**
     * Distance in pixels the content slides: the enter starts it at -animOffset and the exit ends
     * there. Recomputed on each show.
     */
    private int animOffset;
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;

    public TopPopupWindow(int width, int height) {
        this(width, height, false);
    }

    public TopPopupWindow(int width, int height, boolean focusable) {
        super(width, height);
        setFocusable(focusable);
    }

    /**
     * The start value -animOffset is fixed when the animator is built, so it is built again on
     * each show to target the current views and animOffset.
     */
    private void createEnterAnimator() {
        enterAnimator = new AnimatorSet();
        enterAnimator.setDuration(400);
        enterAnimator.playTogether(ObjectAnimator.ofFloat(contentContainer, "translationY", -animOffset, 0), ObjectAnimator.ofFloat(maskView, "alpha", 0, 1));
    }

    private void setupContent(View contentView) {
        if(contentView == null) return;
        // Android lets a view have only one parent, and addView below fails otherwise, so the old
        // parent is emptied first; this removes every child of that parent, not only contentView.
        ViewGroup contentViewParent = (ViewGroup) contentView.getParent();
        if (contentViewParent != null) {
            contentViewParent.removeAllViews();
        }
        // A new frame is inflated on each call with a content view, so the fields below point at
        // the views of the latest such call.
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.uikit_tuhu_layout_popup_top, null);
        baseLayout = view.findViewById(R.id.fl_popup_top_base);
        contentContainer = view.findViewById(R.id.ll_popup_top_context_view);
        maskView = view.findViewById(R.id.fl_popup_top_mask);
        contentContainer.addView(contentView);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setContentView(baseLayout);
    }

    private void showAtTop(View targetView) {
        // A show is ignored while the enter animation runs or the window is already up.
        if (enterAnimator != null && enterAnimator.isRunning()) {
            Log.d(TAG, "showTopPopup: mEnterAnimatorSet.isRunning");
            return;
        }
        if (TopPopupWindow.this.isShowing()) {
            Log.d(TAG, "showTopPopup: isShowing");
            return;
        }
        Activity activity;
        Context context = targetView.getContext();
        // The host Activity is needed for its decor view height: an Activity is used as is, a
        // wrapper is unwrapped, and any other context or a failed lookup shows nothing.
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = getActivityFromContext(context);
            }
            if (activity == null) return;
        } else {
            return;
        }

        // Until some show has passed a non-null content view, contentContainer is null and nothing
        // is shown.
        if (contentContainer != null) {
            //计算popupWindow的高度
            int[] targetViewLoc = new int[2];
            targetView.getLocationOnScreen(targetViewLoc);
            int decorViewHeight = activity.getWindow().getDecorView().getHeight() - ScreenUtil.getNavigationBarHeight(activity);
            // Height runs from the target's bottom edge to the top of the navigation bar; 2000
            // usable px with a target at y 300 and 100 tall gives 1600.
            int popupHeight = decorViewHeight - targetViewLoc[1] - targetView.getHeight();
            this.setHeight(popupHeight);
            //自适应内部大小
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED in both directions lets the content report its natural size, uncapped by
            // the window.
            contentContainer.measure(widthMeasureSpec, heightMeasureSpec);


            //计算出用于动画处理的偏移量
            int dialogHeight = contentContainer.getMeasuredHeight();
            Log.d(TAG, "showTopPopup: dialogHeight = " + dialogHeight);
            int maxHeight = (int) (decorViewHeight * 0.8);
            //设置最大高度（屏幕的0.8）
            int top = (targetViewLoc[1] + targetView.getHeight() + dialogHeight);
            // With the numbers above, maxHeight is 1600; a 1400 px panel gives top 1800, so
            // animOffset is 1400 - 200 = 1200 and the panel is cut to 1200 px, ending on the 80%
            // line. A 500 px panel gives top 900, used unchanged as the slide distance.
            if (top > maxHeight) {
                animOffset = dialogHeight - (top - maxHeight);
                contentContainer.setLayoutParams(new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, animOffset));
            } else {
                animOffset = top;
            }

            //创建动画
            createEnterAnimator();

            //开始动画
            enterAnimator.start();
            // Placed in screen coordinates with no gravity, its top edge at the target's bottom
            // edge.
            showAtLocation(targetView, Gravity.NO_GRAVITY, 0, targetViewLoc[1] + targetView.getHeight());
        }
    }


    /**
     * A new exit animator is built on each call, and the window closes only when it ends. The
     * listener is called as the exit starts, not after the window is gone. Nothing happens if the
     * enter animator was never built or is still running, or the exit animator is still running.
     */
    @Override
    public void dismiss() {
        // A second call during the exit, such as another tap on the mask, does nothing.
        if (exitAnimator != null && exitAnimator.isRunning()) {
            return;
        }
        exitAnimator = new AnimatorSet();
        exitAnimator.setDuration(ANIM_DURATION);
        exitAnimator.playTogether(ObjectAnimator.ofFloat(contentContainer, "translationY", 0, -animOffset), ObjectAnimator.ofFloat(maskView, "alpha", 1, 0));
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Calls PopupWindow's own dismiss; calling this.dismiss here would start another
                // exit animation instead of closing.
                TopPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // 如果菜单动起来不允许关闭菜单，以免动画重叠
        if (enterAnimator != null && !enterAnimator.isRunning()) {
            if (exitAnimator != null && !exitAnimator.isRunning()) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                exitAnimator.start();
            }
        }
    }

    /**
     * Walks the getBaseContext chain until it meets an Activity; returns null when the chain
     * reaches a context that is not a ContextWrapper first.
     */
    public Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Kept here and not handed to PopupWindow, so it fires only from this class's dismiss, as the
     * exit animation starts.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 弹窗
     *
     * @param targetView 根据此view的位置进行弹出效果
     * @param contentView 弹窗中显示的内容
     */
    public void show(View targetView, View contentView) {
        // Order matters: showAtTop reads contentContainer, which setupContent builds.
        setupContent(contentView);  //在contentContainer 增加 contentView
        showAtTop(targetView);     // 在targetView的底部弹出 （按钮）
    }

}
