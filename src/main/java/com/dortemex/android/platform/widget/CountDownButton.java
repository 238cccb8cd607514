/*
 * Makes a button that, on each click, runs the caller's listener, disables itself and counts down
 * once per second. It shows the remaining seconds through a format string and restores its earlier
 * text and enabled state when the count ends or forceStopCountDown is called. init installs the
 * click wrapper once, and setOnClickListener only stores the caller's listener so the wrapper
 * stays in place. One Runnable, re-posted on the view's own queue, drives every tick.
 */
package com.dortemex.android.platform.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 倒计时Button
 */
public class CountDownButton extends AppCompatButton {
    private static final int POST_DELAYED_TIME = 1000;
    private String mCountDownFormat = "接收短信大约需要%s秒";
    private String mOriginalText;
    private int mCountDownSumTime = 60;//默认60s倒计时

    private int mCurCountDownTime = 0;//当前倒计时时间

    private int mDisenableColor = 0xFF979797;//不可用状态下的颜色，默认

    private OnClickListener mOnClickListener;

    public CountDownButton(Context context) {
        super(context);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 私有初始化
     */
    private void init() {
        // The not-enabled entry comes first because ColorStateList returns the first entry whose
        // states match. The enabled color is the text color at construction time, after super has
        // applied the XML attributes.
        int[] disenableStateColor = new int[]{mDisenableColor, getCurrentTextColor()};
        int[][] disenableStates = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}};
        setTextColor(new ColorStateList(disenableStates, disenableStateColor));

        super.setOnClickListener(view -> {
            if(mOnClickListener!=null){
                mOnClickListener.onClick(view);
            }
            startCountDown();//开始倒计时
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private Runnable mDelayedRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the text shows 60 at once and then 59 down to 0, one per second.
            // The tick after 0 restores the button, so it stays disabled for about 61 seconds.
            if (mCurCountDownTime == 0) {
                stopCountDown();
            } else {
                mCurCountDownTime--;
                setText(String.format(mCountDownFormat, mCurCountDownTime));
                postDelayed(this, POST_DELAYED_TIME);
            }
        }
    };

    /**
     * 停止倒计时，恢复原文字
     */
    private void stopCountDown() {
        setText(mOriginalText);
        setEnabled(true);
    }

    /**
     * 强制停止倒计时
     */
    public void forceStopCountDown() {
        // Removing the pending tick first keeps it from running again after the text has been
        // restored.
        removeCallbacks(mDelayedRunnable);
        mCurCountDownTime = 0;
        stopCountDown();
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        this.mOnClickListener = l;
    }

    /**
     * 启动倒计时
     */
    public void startCountDown() {
        setEnabled(false);
        mOriginalText = getText().toString();
        mCurCountDownTime = mCountDownSumTime;
        setText(String.format(mCountDownFormat, mCurCountDownTime));
        postDelayed(mDelayedRunnable, POST_DELAYED_TIME);
    }
}
