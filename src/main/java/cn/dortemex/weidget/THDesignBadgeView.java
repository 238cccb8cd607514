/*
 * Shows a badge in one of three forms: a plain dot, a number capped at numberMaxValue with a
 * trailing plus, or a text label. The text sits in a THDesignTextView child on a white-stroked,
 * rounded GradientDrawable background. The badge type decides the background corners, the padding,
 * the font style and, for dots, a square measured size. An optional animation scales, wobbles and
 * fades the whole view over about four seconds and can swap the label to secondText partway
 * through. Auto play reruns the animation through a Handler and a shared Runnable; it starts on
 * attach, stops on detach, and the text setters end it first.
 */
package cn.DorteMex.weidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;
import cn.DorteMex.weidget.font.TypefaceFactory;

public class THDesignBadgeView extends FrameLayout {
    /**
     * Matches the length of one animation run (the fade sequence is 283 + 3467 + 250 ms), so auto
     * play waits for a whole run plus the chosen interval.
     */
    public static final int AUTO_PLAY_GAP_MS = 4000;
    public static final int TYPE_DOT = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_FONT = 2;

    private int badgeType;
    /**
     * Cap for TYPE_NUMBER; a value of zero or less shows the number uncapped.
     */
    private int numberMaxValue;
    private int textSize;
    private int textColor;
    private String text;
    /**
     * Shown in place of text partway through the animation; when it is empty or null, the swap is
     * skipped.
     */
    private String secondText;
    private int bgColor;
    private boolean autoPlayEnabled;
    /**
     * Extra pause in ms between auto play runs, clamped at zero by startAnimAutoPlay.
     */
    private int autoPlayInterval;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the badge
     * must be created on a looper thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run reposts this Runnable through startAnimAutoPlay, which forms the loop that
     * stopAnimAutoPlay breaks by removing it.
     */
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimAutoPlay(autoPlayInterval);
        }
    };

    private GradientDrawable bgDrawable;
    private final int minDotSize;
    private final int defaultBgColor;
    private final int defaultTextColor;
    private final int defaultTextSize;
    /**
     * White stroke width; it is also added into every padding below so the text clears the stroke.
     */
    private final int borderWidth;
    private int verticalPadding;
    private int horizontalPadding;
    private int singlePadding;
    private THDesignTextView textView;
    private AnimatorSet animatorSet;
    /**
     * Dot size from the previous measure pass, used to avoid adding the stroke twice; setBadgeType
     * resets it.
     */
    private int lastMeasuredSize;
    /**
     * Font style applied last, reused when only the color or size changes.
     */
    private int currentFontStyle;

    public THDesignBadgeView(@NonNull Context context) {
        this(context, null);
    }

    public THDesignBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignBadgeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        minDotSize = DensityUtils2.dip2px(context, 8);
        defaultBgColor = ContextCompat.getColor(context, R.color.ued_red6);
        defaultTextColor = ContextCompat.getColor(context, R.color.ued_white);
        defaultTextSize = DensityUtils2.sp2px(context, 9);
        borderWidth = DensityUtils2.dip2px(context, 1);
        // Each padding adds borderWidth to its base dp value, so the content never overlaps the
        // stroke.
        verticalPadding = DensityUtils2.dip2px(context, 1) + borderWidth;
        horizontalPadding = DensityUtils2.dip2px(context, 4) + borderWidth;
        singlePadding = DensityUtils2.dip2px(context, 3.5f) + borderWidth;

        Drawable bg = null;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THDesignBadgeView);
        try {
            badgeType = array.getInt(R.styleable.THDesignBadgeView_badgeType, TYPE_DOT);
            numberMaxValue = array.getInt(R.styleable.THDesignBadgeView_numberMaxValue, 0);
            textColor = array.getColor(R.styleable.THDesignBadgeView_badgeTextColor, defaultTextColor);
            textSize = array.getDimensionPixelSize(R.styleable.THDesignBadgeView_badgeTextSize, defaultTextSize);
            text = array.getString(R.styleable.THDesignBadgeView_badgeText);
            secondText = array.getString(R.styleable.THDesignBadgeView_badgeSecondText);
            bgColor = array.getColor(R.styleable.THDesignBadgeView_bgColor, defaultBgColor);
            autoPlayEnabled = array.getBoolean(R.styleable.THDesignBadgeView_autoPlayAnim, false);
            autoPlayInterval = array.getInt(R.styleable.THDesignBadgeView_autoPlayInterval, 0);
            bg = array.getDrawable(R.styleable.THDesignBadgeView_bgGradient);
        } finally {
            array.recycle();
        }

        // Only a GradientDrawable is kept as supplied; any other drawable is replaced by a plain
        // one filled with bgColor, because the corner and stroke calls need a GradientDrawable.
        if (bg instanceof GradientDrawable) {
            bgDrawable = (GradientDrawable) bg;
        } else {
            bgDrawable = new GradientDrawable();
            bgDrawable.setColor(bgColor);
        }
        bgDrawable.setStroke(borderWidth, ContextCompat.getColor(getContext(), R.color.ued_white));
        setBackground(bgDrawable);

        textView = new THDesignTextView(context);
        textView.setFontWeight(1);
        addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        refresh(text);
        // The badge starts invisible, and posting defers the first run until after construction.
        if (autoPlayEnabled) {
            setAlpha(0);
            post(this::startDefaultAutoPlay);
        }
    }


    private void updateBackground() {
        switch (badgeType) {
            case TYPE_DOT:
            case TYPE_NUMBER:
                // A radius far larger than any badge side gives a fully rounded pill or circle.
                bgDrawable.setCornerRadius(360);
                break;
            case TYPE_FONT:
                // The pairs are top-left, top-right, bottom-right and bottom-left, so only the
                // bottom-left corner stays square.
                bgDrawable.setCornerRadii(new float[]{360, 360, 360, 360,
                        360, 360, 0, 0});
                break;
            default:
                break;
        }
        setBackground(bgDrawable);
    }

    private void refresh(String text) {
        updateBackground();
        updateText(text);
    }

    private void updateText(String text) {
        switch (badgeType) {
            case TYPE_DOT:
                setPadding(0, 0, 0, 0);
                currentFontStyle = 0;
                textView.setVisibility(GONE);
                break;
            case TYPE_NUMBER: {
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // Normalises the string: with a max of 99, "120" becomes "99+" and "007"
                        // becomes "7"; text that is not an int becomes null and shows empty.
                        int value = Integer.parseInt(text);
                        if (numberMaxValue > 0 && value > numberMaxValue) {
                            text = numberMaxValue + "+";
                        } else {
                            text = "" + value;
                        }
                    } catch (NumberFormatException e) {
                        text = null;
                    }
                }
                // Text of more than one character gets the wider horizontal padding; a single
                // digit or empty text uses singlePadding, which keeps the badge close to round.
                if (text != null && text.length() > 1) {
                    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                } else {
                    setPadding(singlePadding, verticalPadding, singlePadding, verticalPadding);
                }
                applyTextStyle(text, 2);
                break;
            }
            case TYPE_FONT:
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                applyTextStyle(text, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds four tracks that play together: a 3990 ms chain of scale steps, an 867 ms rotation
     * matching the first three scale steps (283 + 284 + 300), a 4000 ms fade in, hold and fade
     * out, and the text swap when secondText is set.
     */
    private AnimatorSet createAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        Animator enterScaleAnim = createScaleAnimator(0f, 1.06f, 283);
        Animator scale0 = createScaleAnimator(1.06f, 0.88f, 284);
        Animator scale1 = createScaleAnimator(0.88f, 1f, 300);

        // Scaling from 1 to 1 holds the size steady for the step's duration, as the 1000 ms step
        // below does.
        Animator wait0 = createScaleAnimator(1.0f, 1.0f, 316);
        Animator scale2 = createScaleAnimator(1.0f, 0.88f, 250);
        Animator scale3 = createScaleAnimator(0.88f, 1.12f, 224);
        Animator scale4 = createScaleAnimator(1.12f, 0.88f, 233);
        Animator scale5 = createScaleAnimator(0.88f, 1.12f, 317);
        Animator scale6 = createScaleAnimator(1.12f, 1f, 283);

        // 静止的时间
        Animator wait4 = createScaleAnimator(1.0f, 1.0f, 1000);
        Animator scale8 = createScaleAnimator(1f, 1.12f, 250);
        Animator scale9 = createScaleAnimator(1.12f, 0f, 250);

        set.playSequentially(enterScaleAnim, scale0, scale1
                , wait0, scale2, scale3, scale4, scale5, scale6
                , wait4, scale8, scale9);
        set.setInterpolator(new LinearInterpolator());

        AnimatorSet rotateAnimSet = new AnimatorSet();
        // The rotation goes from 0 to 3 to -3 and back to 0 degrees, a small wobble during the
        // entry bounce.
        Animator rotateAnim = ObjectAnimator.ofFloat(this, "rotation",
                0f, 3f,
                -3f, 0f
        );
        rotateAnimSet.playTogether(rotateAnim);
        rotateAnimSet.setDuration(867);
        rotateAnimSet.setInterpolator(new LinearInterpolator());

        // Alpha is zeroed up front so the badge stays hidden until fadeAnim0 runs.
        setAlpha(0f);
        AnimatorSet fadeAnim = new AnimatorSet();
        Animator fadeAnim0 = ObjectAnimator.ofFloat(this,
                "alpha", 0f, 1f).setDuration(283);
        Animator fadeAnim1 = ObjectAnimator.ofFloat(this,
                "alpha", 1f, 1f).setDuration(3467);
        Animator fadeAnim2 = ObjectAnimator.ofFloat(this,
                "alpha", 1f, 0f).setDuration(250);
        fadeAnim.playSequentially(fadeAnim0, fadeAnim1, fadeAnim2);
        fadeAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet switchTextAnim = null;
        if (!TextUtils.isEmpty(secondText)) {
            // The label is held for 1667 ms, faded out over 233 ms, switched to secondText when
            // the fade-out ends, then faded back in over 317 ms, so the swap lands at 1900 ms.
            Animator wait = ObjectAnimator.ofFloat(textView,
                    "alpha", 1f, 1f).setDuration(1667);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView,
                    "alpha", 1f, 0f).setDuration(233);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(textView,
                    "alpha", 0f, 1f).setDuration(317);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    textView.setText(secondText);
                }
            });
            switchTextAnim = new AnimatorSet();
            switchTextAnim.playSequentially(wait, fadeOut, fadeIn);
            switchTextAnim.setInterpolator(new LinearInterpolator());
        }
        AnimatorSet animatorSet = new AnimatorSet();
        if (switchTextAnim != null) {
            animatorSet.playTogether(set, rotateAnimSet, fadeAnim, switchTextAnim);
        } else {
            animatorSet.playTogether(set, rotateAnimSet, fadeAnim);
        }
        // On both cancel and end the first text is restored, so a stopped badge or the next run
        // starts from text rather than secondText.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                updateText(text);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateText(text);
            }
        });
        return animatorSet;
    }


    /**
     * Scales X and Y together so the badge grows and shrinks evenly about its pivot.
     */
    private AnimatorSet createScaleAnimator(float start, float end, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this,
                "scaleX", start, end);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this,
                "scaleY", start, end);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Target of the post in the constructor; it reads autoPlayInterval at run time.
     */
    private void startDefaultAutoPlay() {
        startAnimAutoPlay(autoPlayInterval);
    }

    private void logError(String msg) {
        //TODO: 添加日志
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (badgeType == TYPE_DOT) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int finalWidth;
            if (widthMode == MeasureSpec.EXACTLY) {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                // An exact width gets the stroke added on each side, except when it equals the
                // size from the last pass, which stops a repeated measure from growing it again;
                // with a 2 px stroke, 16 becomes 20 and a later 20 stays 20.
                if (w > 0 && w != lastMeasuredSize) {
                    finalWidth = w + borderWidth * 2;
                } else {
                    finalWidth = w;
                }
            } else {
                // Without an exact width, the dot is minDotSize plus the stroke on both sides.
                finalWidth = minDotSize + borderWidth * 2;
            }
            // Both specs become the same exact size, so a dot is always square.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
            widthMeasureSpec = heightMeasureSpec;
            lastMeasuredSize = finalWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyTextStyle(String text,
                                @TypefaceFactory.TypefaceI int fontStyle) {
        currentFontStyle = fontStyle;
        textView.setVisibility(VISIBLE);
        textView.setFontStyle(fontStyle);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int textSizeSp = DensityUtils2.px2sp(getContext(), textSize);
        // Odd sp sizes round up to the next even line height: 9 sp gives 10, and 10 sp stays 10.
        textView.setLineHeightDp(textSizeSp % 2 != 0 ? textSizeSp + 1 : textSizeSp);
        textView.setTextColor(textColor);
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void clearAnim() {
        // Auto play is turned off before cancelling, so a later attach does not restart it, and
        // stopAnimAutoPlay drops any pending rerun.
        if (autoPlayEnabled) {
            autoPlayEnabled = false;
            stopAnimAutoPlay();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlayEnabled) {
            startAnimAutoPlay(autoPlayInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // autoPlayEnabled is left unchanged here, so onAttachedToWindow restarts the loop when the
        // view comes back.
        if (autoPlayEnabled) {
            stopAnimAutoPlay();
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }

    public void setBadgeType(int badgeType) {
        if (badgeType != TYPE_DOT && badgeType != TYPE_NUMBER && badgeType != TYPE_FONT) {
            logError("setBadgeType 错误的类型");
            return;
        }
        this.badgeType = badgeType;
        // Clearing the remembered size lets the next dot measure add the stroke afresh.
        lastMeasuredSize = 0;
        refresh(text);
    }

    public void setBgColor(@ColorInt int color) {
        bgColor = color;
        bgDrawable.setColor(bgColor);
        // Reapplying the corners and resetting the background makes the new color show with the
        // current type's shape.
        updateBackground();
    }

    public void setBgDrawable(GradientDrawable drawable) {
        if (bgDrawable == drawable) {
            return;
        }
        bgDrawable = drawable;
        // A replacement drawable gets the same white stroke and, through updateBackground, the
        // corner shape of the current type.
        bgDrawable.setStroke(borderWidth, ContextCompat.getColor(getContext(), R.color.ued_white));
        setBackground(bgDrawable);
        updateBackground();
    }

    public void setNumberMaxValue(int numberMaxValue) {
        if (badgeType != TYPE_NUMBER) {
            logError("非Number类型的BadgeView 不支持设置numberMaxValue");
            return;
        }
        this.numberMaxValue = numberMaxValue;
        // Reformats the stored text so the new cap takes effect at once.
        updateText(text);
    }

    public void setText(String text) {
        if (badgeType != TYPE_NUMBER && badgeType != TYPE_FONT) {
            logError("非Number、Font类型的BadgeView 不支持设置文字");
            return;
        }
        clearAnim();
        this.text = text;
        // With secondText cleared, a later animation shows no text swap.
        this.secondText = null;
        updateText(text);
    }

    public void setText(String text, String secondText) {
        if (badgeType != TYPE_FONT) {
            logError("非Number、Font类型的BadgeView 不支持设置多个文本");
            return;
        }
        clearAnim();
        this.text = text;
        this.secondText = secondText;
        updateText(text);
    }

    public void setTextColor(int color) {
        if (badgeType != TYPE_NUMBER && badgeType != TYPE_FONT) {
            logError("非Number、Font类型的BadgeView 不支持设置文字颜色");
            return;
        }
        if (textColor == color) {
            return;
        }
        textColor = color;
        // Restyles using the text now shown, which may be a formatted value such as "99+",
        // together with the font style stored by the last update.
        applyTextStyle(textView.getText().toString(), currentFontStyle);
    }

    public void setTextSize(int sp) {
        if (badgeType != TYPE_NUMBER && badgeType != TYPE_FONT) {
            logError("非Number、Font类型的BadgeView 不支持设置文字大小");
            return;
        }
        // The sp value is converted to px with the display metrics; the cast truncates, and an
        // unchanged result skips the restyle.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
        if (textSize == px) {
            return;
        }
        textSize = px;
        applyTextStyle(textView.getText().toString(), currentFontStyle);
    }

    public void startAnim() {
        // Plays a single run, because clearAnim also turns auto play off.
        clearAnim();
        animatorSet = createAnimatorSet();
        animatorSet.start();
    }

    public void startAnimAutoPlay(int timeInterval) {
        if (animatorSet != null) {
            // Cancelling fires the cancel and end listeners, which restore text before the new run
            // begins.
            animatorSet.cancel();
            animatorSet = null;
        }
        stopAnimAutoPlay();
        autoPlayEnabled = true;
        autoPlayInterval = Math.max(timeInterval, 0);
        animatorSet = createAnimatorSet();
        animatorSet.start();
        // The next run is queued after the 4000 ms animation plus the interval; with 1000, it
        // fires at 5000 ms, 1000 ms after the run ends.
        handler.postDelayed(autoPlayRunnable, timeInterval + AUTO_PLAY_GAP_MS);
    }

    public void stopAnimAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
    }
}
