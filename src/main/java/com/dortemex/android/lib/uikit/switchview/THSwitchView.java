/*
 * Draws an on/off switch as a fixed 44x24dp colored background with a thumb view inside 2dp
 * padding. Attributes set the starting checked and enabled flags. refreshState then rebuilds the
 * thumb on the matching side and builds two translation animators for the current state. A click
 * runs one animator, and only when it ends is checked flipped, the background recolored and the
 * listener told. setChecked and setEnable rebuild everything without animating or notifying.
 */
package com.dortemex.android.lib.uikit.switchview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

/**
 * 开关组件
 */
public class THSwitchView extends FrameLayout {

    /**
     * Both toggle animations last 100 ms.
     */
    private final int animationDuration = 100;
    /**
     * checked changes only through attributes, setChecked, or the end of a toggle animation.
     */
    private boolean checked = false;
    private boolean enabled = true;
    private int switchHeight;
    private int switchWidth;
    private ObjectAnimator toUncheckedAnimator;
    private ObjectAnimator toCheckedAnimator;
    private TextView thumbView;
    private SwitchStateListener stateChangeListener;

    private String tag = getClass().getName();

    public THSwitchView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Called from the constructor, setChecked and setEnable; the animators are built after the
     * thumb because they target that thumb instance.
     */
    private void refreshState() {
        initThumb(getContext());
        createAnimators();
    }

    private void createAnimators() {
        if (thumbView == null) {
            return;
        }
        // The thumb travels 20dp within the 40dp inner width left by 44dp minus 2dp padding on
        // each side.
        final float distance = DensityUtils2.dp2px(20);
        //动画结束后取反checked状态
        if (checked) {
            //从左向右，取值范围是(-distance, 0)
            toCheckedAnimator = ObjectAnimator.ofFloat(thumbView, "translationX", -distance, 0);
        } else {
            //从左向右，取值范围是(0, distance)
            toCheckedAnimator = ObjectAnimator.ofFloat(thumbView, "translationX", 0, distance);
        }
        toCheckedAnimator.setDuration(animationDuration);
        toCheckedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // checked flips only when the animation finishes, so isChecked reports the old
                // state during the 100 ms, and the listener gets the new one.
                checked = !checked;
                updateBackground();
                if (stateChangeListener != null) {
                    stateChangeListener.onSwitchStateChange(checked);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The thumb sits at the right when checked and at the left otherwise. From a checked
        // start, unchecking slides it 0 to -20dp and checking later slides it back. From an
        // unchecked start, checking slides it 0 to 20dp and unchecking returns it. The animators
        // are not rebuilt after a toggle, so each pair keeps matching positions for back-and-forth
        // clicks.
        if (checked) {
            toUncheckedAnimator = ObjectAnimator.ofFloat(thumbView, "translationX", 0, -distance);
        } else {
            toUncheckedAnimator = ObjectAnimator.ofFloat(thumbView, "translationX", distance, 0);
        }
        toUncheckedAnimator.setDuration(animationDuration);
        toUncheckedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                checked = !checked;
                updateBackground();
                if (stateChangeListener != null) {
                    stateChangeListener.onSwitchStateChange(checked);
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

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (context != null && attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.THSwitchView);
            if (typedArray != null) {
                checked = typedArray.getBoolean(R.styleable.THSwitchView_uikitSwitchCheck, false);
                enabled = typedArray.getBoolean(R.styleable.THSwitchView_uikitSwitchEnable, true);
                typedArray.recycle();
            }
        }
    }

    private void initThumb(Context context) {
        if (context == null) {
            return;
        }
        // Discards any previous thumb; the new view has no translation, so its position comes from
        // gravity alone.
        removeAllViews();
        thumbView = new TextView(context);
        GradientDrawable drawableCircle = DrawableUtil.getDrawableCircle(DensityUtils2.dp2px(20),
                getResources().getColor(R.color.white100), 0, 0);
        thumbView.setBackground(drawableCircle);
        switchWidth = DensityUtils2.dp2px(44);
        switchHeight = DensityUtils2.dp2px(24);
        int thumbPadding = DensityUtils2.dp2px(2);
        setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        // The click listener is on the whole switch, not just the thumb.
        setOnClickListener( view -> {
            onSwitchClick(view);
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (checked) {
            // When unchecked, the thumb keeps the frame's default placement at the start.
            layoutParams.gravity = Gravity.RIGHT;
        }
        thumbView.setLayoutParams(layoutParams);
        addView(thumbView);
        updateBackground();
    }

    @SensorsDataInstrumented
    private void onSwitchClick(View view) {
        startToggleAnimation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startToggleAnimation() {
        // Clicks are dropped when disabled, when the animators are missing, or while either is
        // running, so a toggle cannot start mid-animation.
        if (!enabled) {
            return;
        }
        if (toCheckedAnimator == null || toCheckedAnimator.isRunning()) {
            return;
        }
        if (toUncheckedAnimator == null || toUncheckedAnimator.isRunning()) {
            return;
        }
        if (checked) {
            toUncheckedAnimator.start();
        } else {
            toCheckedAnimator.start();
        }
    }

    private void updateBackground() {
        int backgroundColor;
        // Four colors: enabled and checked uses the theme color, enabled and unchecked gray300,
        // disabled and checked the theme's 200 shade, and disabled and unchecked gray100.
        if (enabled) {
            if (checked) {
                backgroundColor = ThemeManager.getInstance().themeColor;
            } else {
                backgroundColor = ColorPalette.getInstance().getGray300();
            }
        } else {
            if (checked) {
                backgroundColor = ThemeManager.getInstance().getThemeColor200(ThemeManager.getInstance().themeType);
            } else {
                backgroundColor = ColorPalette.getInstance().getGray100();
            }
        }
        // Replaces the background drawable each time rather than tinting the existing one.
        setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(15), backgroundColor, 0, 0));
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnable() {
        return enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is always 44x24dp whatever the parent's specs; super still measures
        // the children first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(switchWidth, switchHeight);
    }

    /**
     * 设置开关状态
     *
     * @param checked true：开，false：关
     */
    public void setChecked(boolean checked) {
        // Jumps straight to the new state with no animation and no listener callback.
        this.checked = checked;
        refreshState();
    }

    /**
     * 设置组件可用状态
     */
    public void setEnable(boolean enabled) {
        // Rebuilds the thumb and animators so the colors and the click gating follow the new flag.
        this.enabled = enabled;
        refreshState();
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public THSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first so the starting thumb side and colors match them.
        readAttributes(context, attrs);
        refreshState();
    }

    /**
     * 状态改变回调
     */
    public interface SwitchStateListener {

        /**
         * @param isCheck true：开，false：关
         */
        void onSwitchStateChange(boolean isCheck);
    }
}
