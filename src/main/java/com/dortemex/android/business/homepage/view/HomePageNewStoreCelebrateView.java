/*
 * Builds the content of a new-store celebration dialog. It inflates its layout, shows a store name
 * and a fireworks image, and reports taps on the cancel and celebrate controls to a listener as
 * action strings. The end of the Lottie animation is relayed through a static listener that holds
 * this view only weakly. On detach, the animation's listeners are removed and the animation is
 * cancelled. Callers set listeners and content after construction, and every setter tolerates a
 * missing view.
 */
package com.dortemex.android.business.homepage.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.constant.NewStoreCelebrateAction;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import java.lang.ref.WeakReference;

/**
 * Description: 首页新店庆祝弹框内容
 */
public class HomePageNewStoreCelebrateView extends ConstraintLayout implements View.OnClickListener {

    private THTextView storeNameView;

    private ImageView fireworksView;

    private LottieAnimationView lottieView;

    /**
     * Receives the CANCEL or JUMP action value from onClick. It may be null, in which case taps
     * are only tracked.
     */
    private CelebrateClickListener celebrateListener;

    /**
     * Called when the Lottie animation ends, reached through WeakAnimatorListener. It may be null.
     */
    private AnimationEndListener lottieListener;

    public HomePageNewStoreCelebrateView(@NonNull Context context) {
        // The constructors chain, so initView runs once, from the three-argument constructor.
        this(context, null);
    }

    public HomePageNewStoreCelebrateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageNewStoreCelebrateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The views are looked up here so they exist before any setter is called; the setters
        // still null-check them.
        initView(context);
    }


    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.business_homepage_dialog_new_store_celebrate, this);

        TuhuIconFontTextView cancelView = (TuhuIconFontTextView) findViewById(R.id.tv_bhdnsc_cancel);
        ImageView celebrateView = (ImageView) findViewById(R.id.iv_bhdnsc_celebrate);
        fireworksView = (ImageView) findViewById(R.id.iv_bhdnsc_fireworks);
        storeNameView = (THTextView) findViewById(R.id.tv_bhdnsc_store_name);
        lottieView = (LottieAnimationView) findViewById(R.id.lav_bhdnsc_reel);
        // The listener is registered once per instance and removed again in onDetachedFromWindow.
        lottieView.addAnimatorListener(new WeakAnimatorListener(this));
        // The cancel and celebrate views are not kept as fields; they only act as click sources,
        // told apart by id in onClick.
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        if (celebrateView != null) {
            celebrateView.setOnClickListener(this);
        }
    }

    /**
     * 弱引用动画监听类
     */
    static class WeakAnimatorListener implements Animator.AnimatorListener {
        /**
         * The animation's listener list reaches the view only through this weak reference. Once
         * the view is collected, get() returns null and end events are dropped.
         */
        private final WeakReference<HomePageNewStoreCelebrateView> viewRef;

        WeakAnimatorListener(HomePageNewStoreCelebrateView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            HomePageNewStoreCelebrateView view = viewRef.get();
            // The end event is forwarded only when both the view and its end listener still exist.
            if (view != null && view.lottieListener != null) {
                view.lottieListener.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public interface CelebrateClickListener {
        void onClick(String action);
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * 设置门店名称
     *
     * @param storeName 门店名称
     */
    public void setStoreName(String storeName) {
        // A null or empty name leaves the text from the layout unchanged rather than clearing it.
        if (storeNameView != null && !TextUtils.isEmpty(storeName)) {
            storeNameView.setText(storeName);
        }
    }

    /**
     * 设置点击监听
     *
     * @param listener 点击监听
     */
    public void setCelebrateViewListener(CelebrateClickListener listener) {
        celebrateListener = listener;
    }

    /**
     * 获取烟花显示图片
     *
     * @return 烟花显示图片
     */
    public ImageView getIvImage() {
        // This is the same ImageView that setFireworksDrawable and setFireworksVisibility change.
        return fireworksView;
    }

    /**
     * 动画播放结束监听
     *
     * @param listener 动画播放结束监听
     */
    public void setLottieListener(AnimationEndListener listener) {
        lottieListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lottieView != null) {
            // Listeners are removed before cancelling, so no animation callback reaches
            // lottieListener after detach.
            lottieView.removeAllAnimatorListeners();
            lottieView.cancelAnimation();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vId = v.getId();
        // The view id chooses the action; a click on any other id sends nothing but is still
        // tracked below.
        if (vId == R.id.tv_bhdnsc_cancel) {
            if (celebrateListener != null) {
                celebrateListener.onClick(NewStoreCelebrateAction.CANCEL.getValue());
            }
        } else if (vId == R.id.iv_bhdnsc_celebrate) {
            if (celebrateListener != null) {
                celebrateListener.onClick(NewStoreCelebrateAction.JUMP.getValue());
            }
        }
        // Tracking runs for every click, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setFireworksDrawable(Drawable drawable) {
        if (null != fireworksView) {
            fireworksView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置烟花图片的Visibility
     *
     * @param visibility 可见状态
     */
    public void setFireworksVisibility(int visibility) {
        // The visibility takes a View constant such as VISIBLE or GONE.
        if (null != fireworksView) {
            fireworksView.setVisibility(visibility);
        }
    }
}
