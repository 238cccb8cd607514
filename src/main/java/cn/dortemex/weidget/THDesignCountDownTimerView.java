/*
 * Shows a countdown as a row of text views: an optional left label, an optional day count, then
 * hours, minutes and seconds, with two separators between them. The constructor reads XML
 * attributes into fields, inflates the row and pushes size, colors, background and padding onto
 * the child views through `applyTextStyle`. `startTimer` starts a one-second `CountDownTimer`, and
 * each tick goes through `updateTime`, which splits the milliseconds into units, writes them and
 * notifies the listener. While a timer runs, detaching from the window cancels it and records that
 * it must resume. Reattaching restarts it with the time left, measured against the stored end time
 * on `elapsedRealtime`.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

/**
 * 一个用于设置倒计时目标的控件
 * 支持显示 （时、分、秒），（天、时、分、秒）两种显示类型
 * 支持自定义文字内容，设置是否显示天数，左侧文字颜色，时间格式显示的颜色，和整体风格的设置
 */
public class THDesignCountDownTimerView extends LinearLayout {

    /**
     * Each theme fixes a text size, a padding and a color set, which `setTimerTheme` applies.
     * SMALL_* themes use 10 and 2, and MEDIUM_* themes use 12 and 4.
     */
    @IntDef({TimerTheme.SMALL_RED, TimerTheme.SMALL_BLACK, TimerTheme.SMALL_WHITE,
            TimerTheme.MEDIUM_RED, TimerTheme.MEDIUM_BLACK, TimerTheme.MEDIUM_WHITE})
    public @interface TimerTheme {
        // 小号红色风格
        int SMALL_RED = 0;
        // 小号黑色风格
        int SMALL_BLACK = 1;
        // 小号白色风格
        int SMALL_WHITE = 2;
        // 中号红色风格
        int MEDIUM_RED = 3;
        // 中号黑色风格
        int MEDIUM_BLACK = 4;
        // 中号白色风格
        int MEDIUM_WHITE = 5;
    }

    /**
     * `onTick` also fires once, synchronously, from `startTimer` with the full duration, before
     * the platform timer's first tick.
     */
    public interface TimerListener {
        void onTick(int days, int hours, int minutes, int seconds);

        void onFinish();
    }

    /**
     * The same number is used as dp for the XML default size and as sp in `setTimerTheme` through
     * `setTextSizeSp`.
     */
    private static final int DEFAULT_TEXT_SIZE_DP = 12;

    private static final int SMALL_TEXT_SIZE_DP = 10;
    private static final float MEDIUM_PADDING_DP = 4f;
    private static final float SMALL_PADDING_DP = 2f;

    /**
     * These are color resource ids, not color ints. Each is resolved with `ContextCompat.getColor`
     * at the point of use.
     */
    private static final int RED_COLOR = R.color.ued_red6;
    private static final int WHITE_COLOR = R.color.ued_white;
    private static final int BLACK_COLOR = R.color.ued_blackblue9;

    private static final int WHITE_TIME_COLOR = WHITE_COLOR;
    private static final int WHITE_LEFT_COLOR = WHITE_TIME_COLOR;
    private static final int GRAY_TIME_COLOR = R.color.ued_blackblue8;

    // 左侧文字内容
    private THDesignTextView leftDescView;
    // 天数
    private THDesignTextView dayView;
    // 小时
    private THDesignTextView hourView;
    // 分钟
    private THDesignTextView minuteView;
    // 秒钟
    private THDesignTextView secondView;
    // 时间分隔符
    private THDesignTextView separatorView1;
    // 时间分隔符
    private THDesignTextView separatorView2;

    /**
     * May be null, and every callback site checks it first.
     */
    private TimerListener listener;

    // 文字大小
    private int textSizePx;
    // 左侧文字颜色
    private int leftTextColor;
    // 时间文字颜色
    private int timeTextColor;
    // 时间背景颜色，默认透明色（试去背景）
    private int timeBgColor;

    // 时间跟box边界的距离
    private int timePaddingLeft;
    /**
     * As with the left padding, these reach the views only while the time background is not
     * transparent.
     */
    private int timePaddingRight;
    private int timePaddingTop;
    private int timePaddingBottom;

    // 是否要显示天数
    private boolean countDay;
    // 左侧文字内容
    private String leftText;

    // 两位数字的宽度（px）
    private float timeTextWidth;

    // 倒计时定时器
    private CountDownTimerTask countDownTimer;
    // 倒计时结束时刻（elapsedRealtime）
    private long timerEndTime;
    // 从窗口移除时暂停的倒计时，重新添加后继续
    private boolean resumeOnAttach;

    public THDesignCountDownTimerView(Context context) {
        this(context, null);
    }

    public THDesignCountDownTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignCountDownTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取xml中设置的自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THDesignCountDownTimerView);
        // The 12 dp default is computed before the attributes are read, so it is only used when
        // `cdtTextSize` is absent.
        int defTextSizeSize = DensityUtils2.dip2px(context, DEFAULT_TEXT_SIZE_DP);
        @ColorInt int defTextColor = ContextCompat.getColor(context, R.color.ued_blackblue9);
        try {
            textSizePx = ta.getDimensionPixelSize(R.styleable.THDesignCountDownTimerView_cdtTextSize, defTextSizeSize);
            leftTextColor = ta.getColor(R.styleable.THDesignCountDownTimerView_cdtLeftTextColor, defTextColor);
            timeTextColor = ta.getColor(R.styleable.THDesignCountDownTimerView_cdtTimeTextColor, defTextColor);
            timeBgColor = ta.getColor(R.styleable.THDesignCountDownTimerView_cdtTimeBgColor, Color.TRANSPARENT);
            timePaddingLeft = ta.getDimensionPixelSize(R.styleable.THDesignCountDownTimerView_cdtTimePaddingLeft, 0);
            timePaddingRight = ta.getDimensionPixelSize(R.styleable.THDesignCountDownTimerView_cdtTimePaddingRight, 0);
            timePaddingTop = ta.getDimensionPixelSize(R.styleable.THDesignCountDownTimerView_cdtTimePaddingTop, 0);
            timePaddingBottom = ta.getDimensionPixelSize(R.styleable.THDesignCountDownTimerView_cdtTimePaddingBottom, 0);
            countDay = ta.getBoolean(R.styleable.THDesignCountDownTimerView_cdtCountDay, false);
            leftText = ta.getString(R.styleable.THDesignCountDownTimerView_cdtLeftText);
            // The single `cdtTimePadding` applies only when all four per-side values are zero. For
            // example, left=2dp with cdtTimePadding=6dp keeps left 2dp and leaves the other three
            // sides at 0.
            if (timePaddingLeft == 0 && timePaddingRight == 0 && timePaddingTop == 0 && timePaddingBottom == 0) {
                int timePadding = ta.getDimensionPixelSize(R.styleable.THDesignCountDownTimerView_cdtTimePadding, 0);
                if (timePadding != 0) {
                    timePaddingLeft = timePaddingRight = timePaddingTop = timePaddingBottom = timePadding;
                }
            }
        } finally {
            // Recycling happens in `finally`, so the TypedArray is returned even if reading an
            // attribute throws.
            ta.recycle();
        }
        // The views must be inflated first, because `applyTextStyle` and `setLeftText` write
        // straight into them.
        initViews(context);
        applyTextStyle();
        // A missing `cdtLeftText` gives null, which hides the left label.
        setLeftText(leftText);
    }

    /**
     * Builds a new drawable on every call, so each time view gets its own instance. The corner
     * radius is always 4 dp.
     */
    private GradientDrawable createRoundBackground(@ColorInt int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(color);
        // 圆角
        bg.setCornerRadius(DensityUtils2.dip2px(getContext(), 4));
        return bg;
    }

    private void initViews(Context context) {
        // Inflating with `this` as root attaches the layout's children directly to this
        // LinearLayout.
        View root = View.inflate(context, R.layout.layout_count_down_timer, this);
        leftDescView = root.findViewById(R.id.tv_left_desc);
        dayView = root.findViewById(R.id.tv_day);
        hourView = root.findViewById(R.id.tv_hour);
        minuteView = root.findViewById(R.id.tv_min);
        secondView = root.findViewById(R.id.tv_sec);
        separatorView1 = root.findViewById(R.id.tv_time_separator_1);
        separatorView2 = root.findViewById(R.id.tv_time_separator_2);
    }

    /**
     * A background color of exactly `Color.TRANSPARENT` zeroes the padding. The minimum width is
     * the width of "00" plus the horizontal padding, so a box does not shrink when a digit
     * narrows. For example, a width of 20.4px with 6px per side gives `(int) 32.4 = 32`.
     */
    private void applyTimePadding() {
        int paddingLeft = timePaddingLeft;
        int paddingRight = timePaddingRight;
        int paddingTop = timePaddingTop;
        int paddingBottom = timePaddingBottom;
        if (timeBgColor == Color.TRANSPARENT) {
            paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
        }
        hourView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        minuteView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        secondView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        hourView.setMinWidth((int) (timeTextWidth + paddingLeft + paddingRight));
        minuteView.setMinWidth((int) (timeTextWidth + paddingLeft + paddingRight));
        secondView.setMinWidth((int) (timeTextWidth + paddingLeft + paddingRight));
    }

    /**
     * `setTextSizePx` measures the digit width before `setTimeBgColor` reapplies the padding, so
     * both minimum-width passes use a current width.
     */
    private void applyTextStyle() {
        setTextSizePx(textSizePx);
        setTextColor(leftTextColor, timeTextColor);
        setTimeBgColor(timeBgColor);
        dayView.setVisibility(countDay ? VISIBLE : GONE);
    }

    /**
     * The time is truncated to whole seconds, so 5500 ms shows 5. With `countDay` on, 90 061 000
     * ms gives 90 061 s, which is 25 hours, so day 1, hour 1, minute 1 and second 1. With
     * `countDay` off, the hour field stays 25.
     */
    private void updateTime(long time) {
        long second = time / 1000;

        // 天、小时、分、秒
        int day = 0, hour = 0, minute, sec;
        // 设置了显示天，且时间大于1天才需要显示天
        if (countDay) {
            // 小时数
            long hours = second/3600;
            day = (int) (hours / 24);
            hour = (int) (hours % 24);
        } else {
            hour = (int) (second / 3600);
        }
        minute = (int) (second / 60 % 60);
        sec = (int) (second % 60);

        // Day visibility is decided on every update. With `countDay` on but less than one day
        // left, day is 0 and the day view is hidden, overriding `setCountDay`.
        if (day > 0) {
            dayView.setText(day + "天");
            dayView.setVisibility(VISIBLE);
        } else {
            dayView.setVisibility(GONE);
        }
        // Values of 100 or more keep all their digits, because `padZero` only pads one-character
        // strings.
        hourView.setText(padZero(hour + ""));
        minuteView.setText(padZero(minute + ""));
        secondView.setText(padZero(sec + ""));
        // The listener always gets day 0 when `countDay` is off, and the hours are then not
        // wrapped at 24.
        if (listener != null) {
            listener.onTick(day, hour, minute, sec);
        }
    }

    // 前面补零
    private String padZero(String text) {
        // For example, "7" becomes "07", while "12" and "123" are returned unchanged.
        if (text.length() == 1) {
            return "0" + text;
        }
        return text;
    }

    /**
     * 设置文本大小（px）
     */
    private void setTextSizePx(int sizePx) {
        textSizePx = sizePx;
        leftDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        separatorView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        separatorView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        // 数字的文本宽度
        timeTextWidth = dayView.getPaint().measureText("00");
        applyTimePadding();
    }

    /**
     * 一次性设置文字颜色和背景色
     *
     * @param leftTextColor 左侧文字颜色
     * @param timeColor     时间格式颜色
     * @param timeBgColor   时间格式背景颜色
     */
    public void setColors(@ColorInt int leftTextColor, @ColorInt int timeColor,
                          @ColorInt int timeBgColor) {
        // The background is applied after the text colors, and `setTimeBgColor` then reapplies the
        // padding that depends on it.
        setTextColor(leftTextColor, timeColor);
        setTimeBgColor(timeBgColor);
    }

    /**
     * 设置是否统计天数
     */
    public void setCountDay(boolean countDay) {
        // Only the day view's visibility changes here, and the digits are not recomputed. The next
        // `updateTime` recalculates them, and it hides the day view again when no full day
        // remains.
        if (this.countDay == countDay) {
            return;
        }
        this.countDay = countDay;
        dayView.setVisibility(countDay ? VISIBLE : GONE);
    }

    /**
     * 设置左侧文字
     */
    public void setLeftText(String leftText) {
        // Both null and empty strings hide the label, and the value is still stored in the field.
        this.leftText = leftText;
        if (!TextUtils.isEmpty(leftText)) {
            leftDescView.setVisibility(VISIBLE);
            leftDescView.setText(leftText);
        } else {
            leftDescView.setVisibility(GONE);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置文本颜色
     *
     * @param leftTextColor 左侧文字颜色
     * @param timeColor     时间格式颜色
     */
    public void setTextColor(@ColorInt int leftTextColor, @ColorInt int timeColor) {
        // The day view and both separators use the left text color. Only hours, minutes and
        // seconds use the time color.
        this.leftTextColor = leftTextColor;
        this.timeTextColor = timeColor;
        leftDescView.setTextColor(leftTextColor);
        dayView.setTextColor(leftTextColor);
        hourView.setTextColor(timeColor);
        minuteView.setTextColor(timeColor);
        secondView.setTextColor(timeColor);
        separatorView1.setTextColor(leftTextColor);
        separatorView2.setTextColor(leftTextColor);
    }

    /**
     * 设置文本大小（sp）
     *
     * @param sizeSp 文本大小（sp）
     */
    public void setTextSizeSp(int sizeSp) {
        // For example, 12 sp at a scaled density of 2 gives 24px, and a fractional result is
        // truncated by the int cast.
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics());
        setTextSizePx(this.textSizePx = sizePx);
    }

    /**
     * 设置时间背景色（默认透明色）
     *
     * @param timeBgColor 时间背景颜色
     */
    public void setTimeBgColor(@ColorInt int timeBgColor) {
        this.timeBgColor = timeBgColor;
        // Only the int value 0 counts as no background. Another zero-alpha color still gets a
        // drawable and the padding.
        if (timeBgColor != Color.TRANSPARENT) {
            hourView.setBackgroundDrawable(createRoundBackground(timeBgColor));
            minuteView.setBackgroundDrawable(createRoundBackground(timeBgColor));
            secondView.setBackgroundDrawable(createRoundBackground(timeBgColor));
        } else {
            hourView.setBackgroundDrawable(null);
            minuteView.setBackgroundDrawable(null);
            secondView.setBackgroundDrawable(null);
        }
        // The padding is reapplied because it is zeroed whenever the background is transparent.
        applyTimePadding();
    }

    /**
     * 设置时间的Padding（默认透明色，即不显示背景，此时padding无效）
     *
     * @param timePadding 时间的Padding
     */
    public void setTimePadding(float timePadding) {
        // The value is stored for all four sides even while the background is transparent, and it
        // takes effect once a background color is set.
        int padding = DensityUtils2.dip2px(getContext(), timePadding);
        timePaddingLeft = timePaddingRight = timePaddingTop = timePaddingBottom = padding;
        applyTimePadding();
    }

    /**
     * 设置时间的Padding（默认透明色，即不显示背景，此时padding无效）
     *
     * @param left   padding left
     * @param top    padding top
     * @param right  padding right
     * @param bottom padding bottom
     */
    public void setTimePadding(float left, float top, float right, float bottom) {
        // Each side is converted separately through `dip2px`. Note the argument order (left, top,
        // right, bottom) against the field order here.
        timePaddingLeft = DensityUtils2.dip2px(getContext(), left);
        timePaddingRight = DensityUtils2.dip2px(getContext(), right);
        timePaddingTop = DensityUtils2.dip2px(getContext(), top);
        timePaddingBottom = DensityUtils2.dip2px(getContext(), bottom);
        applyTimePadding();
    }

    /**
     * 设置整体风格
     *
     * @param theme 整体风格
     */
    public void setTimerTheme(@TimerTheme int theme) {
        // Each case sets the size first, so the digit width is measured before the padding and
        // colors are applied. In every theme the box background equals the left text color. A
        // value not listed leaves the view unchanged.
        switch (theme) {
            case TimerTheme.MEDIUM_RED:
                setTextSizeSp(DEFAULT_TEXT_SIZE_DP);
                setTimePadding(MEDIUM_PADDING_DP);
                setColors(ContextCompat.getColor(getContext(), RED_COLOR),
                        ContextCompat.getColor(getContext(), WHITE_COLOR),
                        ContextCompat.getColor(getContext(), RED_COLOR));
                break;
            case TimerTheme.MEDIUM_BLACK:
                setTextSizeSp(DEFAULT_TEXT_SIZE_DP);
                setTimePadding(MEDIUM_PADDING_DP);
                setColors(ContextCompat.getColor(getContext(), BLACK_COLOR),
                        ContextCompat.getColor(getContext(), WHITE_TIME_COLOR),
                        ContextCompat.getColor(getContext(), BLACK_COLOR));
                break;
            case TimerTheme.MEDIUM_WHITE:
                setTextSizeSp(DEFAULT_TEXT_SIZE_DP);
                setTimePadding(MEDIUM_PADDING_DP);
                setColors(ContextCompat.getColor(getContext(), WHITE_LEFT_COLOR),
                        ContextCompat.getColor(getContext(), GRAY_TIME_COLOR),
                        ContextCompat.getColor(getContext(), WHITE_LEFT_COLOR));
                break;
            case TimerTheme.SMALL_BLACK:
                setTextSizeSp(SMALL_TEXT_SIZE_DP);
                setTimePadding(SMALL_PADDING_DP);
                setColors(ContextCompat.getColor(getContext(), BLACK_COLOR),
                        ContextCompat.getColor(getContext(), WHITE_TIME_COLOR),
                        ContextCompat.getColor(getContext(), BLACK_COLOR));
                break;
            case TimerTheme.SMALL_WHITE:
                setTextSizeSp(SMALL_TEXT_SIZE_DP);
                setTimePadding(SMALL_PADDING_DP);
                setColors(ContextCompat.getColor(getContext(), WHITE_LEFT_COLOR),
                        ContextCompat.getColor(getContext(), GRAY_TIME_COLOR),
                        ContextCompat.getColor(getContext(), WHITE_LEFT_COLOR));
                break;
            case TimerTheme.SMALL_RED:
                setTextSizeSp(SMALL_TEXT_SIZE_DP);
                setTimePadding(SMALL_PADDING_DP);
                setColors(ContextCompat.getColor(getContext(), RED_COLOR),
                        ContextCompat.getColor(getContext(), WHITE_COLOR),
                        ContextCompat.getColor(getContext(), RED_COLOR));
        }
    }

    /**
     * 开始定时器
     *
     * @param millisInFuture 定时时间（毫秒）
     */
    public void startTimer(long millisInFuture) {
        // `stopTimer` cancels any running timer and clears the resume flag. The first `updateTime`
        // then shows the full duration at once, because the platform timer's first tick comes
        // later. With 0 or less, the platform timer finishes right away and calls `onFinish`.
        stopTimer();
        updateTime(millisInFuture);
        // The absolute end time is kept so that a later reattach can work out the remaining time.
        timerEndTime = SystemClock.elapsedRealtime() + millisInFuture;
        countDownTimer = new CountDownTimerTask(millisInFuture, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            // For example, an end at 100 000 ms with the clock now at 97 500 restarts with 2500
            // ms. An expired timer is clamped to 0, which finishes at once. Because `startTimer`
            // clears the resume flag, the timer resumes only once per detach.
            startTimer(Math.max(0, timerEndTime - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // `countDownTimer` is non-null only while a countdown is running. The flag is set after
        // `stopTimer`, because `stopTimer` clears it.
        if (countDownTimer != null) {
            stopTimer();
            resumeOnAttach = true;
        }
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Clearing the flag here means an explicit stop while detached also prevents the automatic
        // restart.
        resumeOnAttach = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The class is non-static so it can reach `updateTime`, `listener` and the `countDownTimer`
     * field of the enclosing view.
     */
    class CountDownTimerTask extends CountDownTimer {

        public CountDownTimerTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Clearing the field first means a detach after the finish does not schedule a resume.
            countDownTimer = null;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }
}
