/*
 * A composite button inflates one layout with three content areas (normal, loading and progress)
 * and shows one of them for the current state. A style type and a size type come from XML
 * attributes or from the constructor and build a ButtonStyle once. Its size fields are pushed into
 * the child text views. Each state change then takes the background drawable and text color from
 * per-style tables indexed by state. Presses reach dispatchSetPressed, which switches between
 * ENABLE and PRESSED through setState, and every accepted state change runs refreshState.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * The button is itself a LinearLayout centered by gravity, and its inflated children provide all
 * visible content.
 */
public class THDesignButtonView extends LinearLayout {

    /**
     * These are the children of the normal-state area: three icon slots around or above the main
     * text, plus the optional second line of text and price.
     */
    private LinearLayout normalStateLayout;
    private THDesignIconFontTextView iconLeftView;
    private THDesignIconFontTextView iconRightView;
    private THDesignIconFontTextView iconTopView;
    private THDesignTextView mainTextView;
    private THDesignTextView secondaryTextView;
    private THDesignTextView secondaryPriceView;

    /**
     * The loading area shows a spinning icon next to text. The animation object is created lazily
     * and dropped again on every state refresh.
     */
    private LinearLayout loadingStateLayout;
    private THDesignIconFontTextView loadingIconView;
    private THDesignTextView loadingTextView;
    private RotateAnimation loadingAnimation;

    /**
     * The progress area either shows a ProgressBar, whose progress drawable is the style's state
     * background, or carries the background itself.
     */
    private RelativeLayout progressStateLayout;
    private ProgressBar progressBar;
    private THDesignTextView progressTextView;

    /**
     * These constants pick a branch both in the ButtonStyle constructor and in changeState. Any
     * other value falls into the empty default branches.
     */
    public @interface StyleType {
        int PRIMARY = 0;/** 主按钮样式 */
        int SECONDARY = 1;/** 次级按钮样式 */
        int TERTIARY = 2;/** 反白按钮样式 */
        int DOUBLE_LEFT = 3;/** 双按钮左边样式 */
        int DOUBLE_RIGHT = 4;/** 双按钮右边样式 */
        int LINK = 5;/** 链接样式 */
        int ICON = 6;/** 带icon样式 */
    }

    /**
     * For background styles the value also becomes heightDp. For the link style it equals the text
     * size, for example SIZE_13 gives textSize 13. Each style accepts only some of the values and
     * falls back otherwise.
     */
    public @interface SizeType {
        int SIZE_9 = 9;/** link样式 */
        int SIZE_10 = 10;/** link样式 */
        int SIZE_12 = 12;/** icon、link样式 */
        int SIZE_13 = 13;/** link样式 */
        int SIZE_14 = 14;/** link样式 */
        int SIZE_16 = 16;/** icon、link样式 */
        int SIZE_18 = 18;/** link样式 */
        int SIZE_20 = 20;/** icon、normal样式 */
        int SIZE_24 = 24;/** icon、normal样式 */
        int SIZE_28 = 28;/** normal样式 */
        int SIZE_32 = 32;/** normal样式 */
        int SIZE_36 = 36;/** normal样式 */
        int SIZE_40 = 40;/** normal样式 */
        int SIZE_44 = 44;/** normal样式 */
    }

    /**
     * The values 0 to 4 also serve as indexes into every five-entry resource table below, so the
     * order here must match the order of each table.
     */
    public @interface State {
        int ENABLE = 0;/** 可用状态 */
        int DISABLE = 1;/** 不可用状态 */
        int LOADING = 2;/** Loading状态 */
        int PROGRESS = 3;/** 进度条状态 */
        int PRESSED = 4;/** 按下状态 */
    }

    /**
     * This starts as ENABLE in the programmatic constructor, or comes from the buttonState
     * attribute (default 0) when the view is inflated from XML.
     */
    @State
    private int mState;
    /**
     * This holds the last pressed value seen by dispatchSetPressed, so repeated dispatches of the
     * same value do not cause state changes.
     */
    private boolean lastPressed;
    /**
     * The text and icon fields are filled only by the XML constructor and are read once by init.
     * In the programmatic constructor they stay null, so init hides the secondary views and all
     * icons.
     */
    private String mainText;
    private String secondaryText;
    private String secondaryPrice;
    private String iconTop;
    private String iconLeft;
    private String iconRight;
    /**
     * This is the initial progress percentage from the progressNum attribute, applied once by
     * init. Later calls to setProgress update the views only.
     */
    private int progress;

    private ButtonStyle mStyle;

    /**
     * Each style table holds one entry per State in index order. For example, PRIMARY in LOADING
     * (2) resolves to the primary loading drawable.
     */
    private static final int[] primaryBgResources = {
            R.drawable.bg_button_primary_enabled,
            R.drawable.bg_button_primary_disabled,
            R.drawable.bg_button_primary_loading,
            R.drawable.bg_button_primary_progress,
            R.drawable.bg_button_primary_pressed,};
    /**
     * The primary and double-right styles use white text in all five states, so only their
     * backgrounds change.
     */
    private static final int[] primaryTextColors = {
            R.color.ued_white,
            R.color.ued_white,
            R.color.ued_white,
            R.color.ued_white,
            R.color.ued_white,};

    private static final int[] secondaryBgResources = {
            R.drawable.bg_button_secondary_enabled,
            R.drawable.bg_button_secondary_disabled,
            R.drawable.bg_button_secondary_loading,
            R.drawable.bg_button_secondary_progress,
            R.drawable.bg_button_secondary_pressed,};
    /**
     * The secondary text takes a distinct color when DISABLE (index 1), and uses the same color
     * for LOADING and PRESSED (indexes 2 and 4).
     */
    private static final int[] secondaryTextColors = {
            R.color.ued_red6,
            R.color.ued_blackblue4,
            R.color.ued_red4,
            R.color.ued_red6,
            R.color.ued_red4,};

    private static final int[] tertiaryBgResources = {
            R.drawable.bg_button_tertiary_enabled,
            R.drawable.bg_button_tertiary_disabled,
            R.drawable.bg_button_tertiary_loading,
            R.drawable.bg_button_tertiary_progress,
            R.drawable.bg_button_tertiary_pressed,};
    private static final int[] tertiaryTextColors = {
            R.color.ued_blackblue8,
            R.color.ued_blackblue4,
            R.color.ued_blackblue5,
            R.color.ued_blackblue8,
            R.color.ued_blackblue5,};

    private static final int[] doubleLeftBgResources = {
            R.drawable.bg_button_double_left_enabled,
            R.drawable.bg_button_double_left_disabled,
            R.drawable.bg_button_double_left_loading,
            R.drawable.bg_button_double_left_progress,
            R.drawable.bg_button_double_left_pressed,};
    private static final int[] doubleLeftTextColors = {
            R.color.ued_blackblue8,
            R.color.ued_blackblue4,
            R.color.ued_blackblue5,
            R.color.ued_blackblue8,
            R.color.ued_blackblue5,};

    private static final int[] doubleRightBgResources = {
            R.drawable.bg_button_double_right_enabled,
            R.drawable.bg_button_double_right_disabled,
            R.drawable.bg_button_double_right_loading,
            R.drawable.bg_button_double_right_progress,
            R.drawable.bg_button_double_right_pressed,};
    private static final int[] doubleRightTextColors = {
            R.color.ued_white,
            R.color.ued_white,
            R.color.ued_white,
            R.color.ued_white,
            R.color.ued_white,};


    /**
     * Both ICON and LINK read from this table. They have no background table because their styles
     * set hasBg to false.
     */
    private static final int[] linkTextColors = {
            R.color.ued_blackblue7,
            R.color.ued_blackblue3,
            R.color.ued_blackblue7,
            R.color.ued_blackblue7,
            R.color.ued_blackblue5,};


    /**
     * Used when the button is built in code. The state is set to ENABLE before init because
     * refreshState indexes the tables with it.
     */
    public THDesignButtonView(Context context, @StyleType int styleType, @SizeType int sizeType) {
        super(context);
        mState = State.ENABLE;
        init(context, styleType, sizeType);
    }

    /**
     * Used when inflating from XML. It reads the style, size, state, progress, texts and icons
     * from the THDesignButtonView styleable before init consumes them.
     */
    public THDesignButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THDesignButtonView);
        // These defaults match the attribute defaults: PRIMARY style and SIZE_44.
        int styleType = 0, sizeType = 44;
        try {
            styleType = typedArray.getInt(R.styleable.THDesignButtonView_buttonStyleType, 0);
            sizeType = typedArray.getInt(R.styleable.THDesignButtonView_buttonSizeType, 44);
            mState = typedArray.getInt(R.styleable.THDesignButtonView_buttonState, 0);
            progress = typedArray.getInt(R.styleable.THDesignButtonView_progressNum, 0);
            mainText = typedArray.getString(R.styleable.THDesignButtonView_mainText);
            secondaryText = typedArray.getString(R.styleable.THDesignButtonView_secondaryText);
            secondaryPrice = typedArray.getString(R.styleable.THDesignButtonView_secondaryPrice);
            iconLeft = typedArray.getString(R.styleable.THDesignButtonView_buttonIconLeft);
            iconRight = typedArray.getString(R.styleable.THDesignButtonView_buttonIconRight);
            iconTop = typedArray.getString(R.styleable.THDesignButtonView_buttonIconTop);
        } finally {
            // Recycling happens in finally, so the TypedArray is released even when reading an
            // attribute throws.
            typedArray.recycle();
        }
        // init must run after the fields above are set, because it pushes mainText, progress and
        // the icons into the views.
        init(context, styleType, sizeType);
    }

    public THDesignButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * View.inflate with this as the root attaches the layout's children to this view. The lookups
     * below therefore search this view's own subtree.
     */
    private void initViews(Context context) {
        View rootView = View.inflate(context, R.layout.layout_design_button, this);
        normalStateLayout = rootView.findViewById(R.id.layoutNormalState);
        iconLeftView = rootView.findViewById(R.id.icon_left);
        iconRightView = rootView.findViewById(R.id.icon_right);
        iconTopView = rootView.findViewById(R.id.icon_top);
        mainTextView = rootView.findViewById(R.id.tv_text);
        secondaryTextView = rootView.findViewById(R.id.tv_secondary_text);
        secondaryPriceView = rootView.findViewById(R.id.tv_secondary_price);

        loadingStateLayout = rootView.findViewById(R.id.layoutLoadingState);
        loadingIconView = rootView.findViewById(R.id.icon_loading);
        loadingTextView = rootView.findViewById(R.id.tv_loading);

        progressStateLayout = rootView.findViewById(R.id.layoutProgressState);
        progressBar = rootView.findViewById(R.id.pb_progress);
        progressTextView = rootView.findViewById(R.id.tv_progress);
    }

    /**
     * Order matters here. ButtonStyle must exist and the views must be found before applyStyle and
     * refreshState touch them. Every setter below reads mStyle for singleLine, sizes or capability
     * flags.
     */
    private void init(Context context, int styleType, int sizeType) {
        setGravity(Gravity.CENTER);

        mStyle = new ButtonStyle(styleType, sizeType);

        initViews(context);

        // applyStyle sets the sizes and the layout params. refreshState then picks the visible
        // area, the background and the colors for mState.
        applyStyle(mStyle);
        refreshState();

        setText(mainText);
        setSecondaryText(secondaryText);
        setSecondaryPrice(secondaryPrice);
        // For ICON and LINK styles this does nothing, because hasProgressState is false.
        setProgress(progress);

        // The icons go last. setIconTop runs after the left and right setters, so for the ICON
        // style its smaller text size overrides the main size that they may set.
        setIconLeft(iconLeft);
        setIconRight(iconRight);
        setIconTop(iconTop);
    }

    /**
     * Sizes are passed as plain ints to setTextSize, which treats them as sp. Line heights go
     * through setLineHeightDp.
     */
    private void applyStyle(ButtonStyle style) {
        /*
         * 设置ICON大小
         */
        iconLeftView.setTextSize(style.iconSize);
        iconRightView.setTextSize(style.iconSize);
        iconTopView.setTextSize(style.iconSize);

        /*
         * 设置文字大小
         */
        mainTextView.setTextSize(style.textSize);
        mainTextView.setLineHeightDp(style.textLineHeight);
        secondaryTextView.setTextSize(style.secondaryTextSize);
        secondaryTextView.setLineHeightDp(style.secondaryTextLineHeight);
        secondaryPriceView.setTextSize(style.secondaryPriceSize);
        secondaryPriceView.setLineHeightDp(style.secondaryPriceLineHeight);
        // The loading text, loading icon and progress text all reuse the main text size. They have
        // no size fields of their own.
        loadingTextView.setTextSize(style.textSize);
        loadingIconView.setTextSize(style.textSize);
        progressTextView.setTextSize(style.textSize);

        /*
         * 配置背景：有背景时宽高填满父控件并设置左右padding，否则包裹内容
         */
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) normalStateLayout.getLayoutParams();
        if (style.hasBg) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With a background, the normal area fills the button and keeps 4dp of horizontal
            // padding so content does not touch the drawable's edges.
            normalStateLayout.setPadding(DensityUtils2.dip2px(getContext(), 4), 0,
                    DensityUtils2.dip2px(getContext(), 4), 0);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            normalStateLayout.setPadding(0, 0, 0, 0);
        }
        normalStateLayout.setLayoutParams(layoutParams);
    }

    /**
     * The null check matters because this runs from a posted runnable, and stopLoadingAnimation
     * may clear the field before the runnable executes.
     */
    private void startIconAnimation() {
        if (loadingAnimation != null) {
            loadingIconView.startAnimation(loadingAnimation);
        }
    }

    /**
     * This is the only place that applies state visuals. It is called from init and from setState.
     */
    private void refreshState() {
        // changeState must come first. It updates mStyle.bgRes and mStyle.textColor, which
        // everything below reads.
        mStyle.changeState(mState);

        // Any running spin is stopped on every refresh. Leaving LOADING halts the icon, and
        // re-entering LOADING builds a new animation.
        stopLoadingAnimation();

        // 设置文本、图标颜色
        int textColor = ContextCompat.getColor(getContext(), mStyle.textColor);

        switch (mState) {
            case State.ENABLE:
            case State.DISABLE:
            // PRESSED uses the normal area like ENABLE and DISABLE. Only the drawable and the
            // color differ, through the state index.
            case State.PRESSED:
                // 视图可见性
                normalStateLayout.setVisibility(View.VISIBLE);
                loadingStateLayout.setVisibility(View.GONE);
                progressStateLayout.setVisibility(View.GONE);

                // 背景资源
                if (mStyle.hasBg) {
                    normalStateLayout.setBackgroundResource(mStyle.bgRes);
                }

                // 图标字体颜色
                iconLeftView.setTextColor(textColor);
                iconRightView.setTextColor(textColor);
                iconTopView.setTextColor(textColor);

                mainTextView.setTextColor(textColor);
                secondaryTextView.setTextColor(textColor);
                secondaryPriceView.setTextColor(textColor);
                break;

            // When the style has no loading state, nothing is changed: the previously visible area
            // and its colors stay as they were.
            case State.LOADING:
                if (mStyle.hasLoadingState) {
                    // 视图可见性
                    normalStateLayout.setVisibility(View.GONE);
                    loadingStateLayout.setVisibility(View.VISIBLE);
                    progressStateLayout.setVisibility(View.GONE);

                    // 背景资源
                    if (mStyle.hasBg) {
                        loadingStateLayout.setBackgroundResource(mStyle.bgRes);
                    }

                    // 设置文本、图标颜色
                    loadingTextView.setTextColor(textColor);
                    loadingIconView.setTextColor(textColor);

                    startLoadingAnimation();
                }
                break;

            case State.PROGRESS:
                if (mStyle.hasProgressState) {
                    // 视图可见性
                    normalStateLayout.setVisibility(View.GONE);
                    loadingStateLayout.setVisibility(View.GONE);
                    progressStateLayout.setVisibility(View.VISIBLE);

                    // 背景资源
                    if (mStyle.hasBg) {
                        // With showProgressBar, the state's background drawable becomes the bar's
                        // progress drawable, so the fill shows the progress. Otherwise the bar is
                        // hidden and the whole area gets the background.
                        if (mStyle.showProgressBar) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgressDrawable(getResources().getDrawable(mStyle.bgRes));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            progressStateLayout.setBackgroundResource(mStyle.bgRes);
                        }
                    }

                    progressTextView.setTextColor(textColor);
                }
                break;
        }

        // Only DISABLE turns clicks off. LOADING and PROGRESS leave the view enabled.
        if (mState == State.DISABLE) {
            // 不可点击状态
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    /**
     * The rotation pivots at the icon's center (0.5 of its own width and height) and turns once
     * every 600 ms at constant speed.
     */
    private void startLoadingAnimation() {
        if (loadingAnimation == null) {
            loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            loadingAnimation.setDuration(600);
            loadingAnimation.setInterpolator(new LinearInterpolator());
            loadingAnimation.setRepeatMode(Animation.RESTART);
            // A repeat count of 1000 means 1001 runs, so one start spins for about 600 × 1001 =
            // 600,600 ms, roughly ten minutes, unless it is cancelled first.
            loadingAnimation.setRepeatCount(1000);
        }

        // Starting through post defers the animation until after the current layout pass, when the
        // loading area has just been made visible.
        post(() -> startIconAnimation());
    }

    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            // The field is cleared after cancel, so a later startLoadingAnimation builds a new
            // animation and a pending posted start sees null and does nothing.
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    /**
     * A ViewGroup calls this when its pressed state changes, to pass that state to its children.
     * It serves here as the hook for press feedback.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);

        // The same pressed value can be dispatched more than once, so only real transitions are
        // handled.
        if (pressed == lastPressed) return;

        // Only ENABLE becomes PRESSED, and only PRESSED returns to ENABLE. Touches in DISABLE,
        // LOADING or PROGRESS leave the state alone.
        if (pressed) {
            if (mState == State.ENABLE) {
                setState(State.PRESSED);
            }
        } else {
            if (mState == State.PRESSED) {
                setState(State.ENABLE);
            }
        }

        // This is recorded even when the state did not change, so the next dispatch is compared
        // against what was actually seen.
        lastPressed = pressed;
    }

    /**
     * 设置左边icon
     */
    public void setIconLeft(@StringRes int iconLeftRes) {
        setIconLeft(getResources().getString(iconLeftRes));
    }

    /**
     * 设置左边icon
     */
    private void setIconLeft(String iconLeft) {
        // An empty or null icon hides the slot and removes the left padding reserved for it on the
        // main text.
        if (TextUtils.isEmpty(iconLeft)) {
            iconLeftView.setVisibility(GONE);
            mainTextView.setPadding(0, mainTextView.getPaddingTop(), mainTextView.getPaddingRight(), mainTextView.getPaddingBottom());
        } else {
            iconLeftView.setVisibility(VISIBLE);
            iconLeftView.setText(iconLeft);
            // The main text is padded by the icon size plus the gap. For SIZE_44 this is 14 + 4 =
            // 18dp, converted to pixels.
            mainTextView.setPadding(DensityUtils2.dip2px(getContext(), mStyle.iconSize + mStyle.iconPadding),
                    mainTextView.getPaddingTop(), mainTextView.getPaddingRight(), mainTextView.getPaddingBottom());
            // For the ICON style this restores the normal main text size, so calling it after
            // setIconTop undoes the smaller text used under a top icon.
            if (mStyle.mStyleType == StyleType.ICON) {
                mainTextView.setTextSize(mStyle.textSize);
                mainTextView.setLineHeightDp(mStyle.textLineHeight);
            }
        }
    }

    /**
     * 设置右边icon
     */
    public void setIconRight(@StringRes int iconRightRes) {
        setIconRight(getResources().getString(iconRightRes));
    }

    /**
     * 设置右边icon
     */
    private void setIconRight(String iconRight) {
        if (TextUtils.isEmpty(iconRight)) {
            iconRightView.setVisibility(GONE);
            // This mirrors setIconLeft on the right side: empty clears the right padding, and a
            // glyph reserves iconSize + iconPadding dp.
            mainTextView.setPadding(mainTextView.getPaddingLeft(), mainTextView.getPaddingTop(), 0, mainTextView.getPaddingBottom());
        } else {
            iconRightView.setVisibility(VISIBLE);
            iconRightView.setText(iconRight);
            mainTextView.setPadding(mainTextView.getPaddingLeft(), mainTextView.getPaddingTop(),
                    DensityUtils2.dip2px(getContext(), mStyle.iconSize + mStyle.iconPadding), mainTextView.getPaddingBottom());
            if (mStyle.mStyleType == StyleType.ICON) {
                mainTextView.setTextSize(mStyle.textSize);
                mainTextView.setLineHeightDp(mStyle.textLineHeight);
            }
        }
    }

    /**
     * 设置上面icon
     */
    public void setIconTop(@StringRes int iconTopRes) {
        setIconTop(getResources().getString(iconTopRes));
    }

    /**
     * 设置上面icon
     */
    private void setIconTop(String iconTop) {
        // Top icons are honored only for the ICON style. For other styles the call returns before
        // touching the top icon view.
        if (mStyle.mStyleType != StyleType.ICON) return;
        if (TextUtils.isEmpty(iconTop)) {
            iconTopView.setVisibility(GONE);
            mainTextView.setTextSize(mStyle.textSize);
            mainTextView.setLineHeightDp(mStyle.textLineHeight);
        } else {
            iconTopView.setVisibility(VISIBLE);
            iconTopView.setText(iconTop);
            // With a top icon the label shrinks. For example, ICON SIZE_24 drops the main text
            // from 18 to 12 with a 16dp line height.
            mainTextView.setTextSize(mStyle.iconTopTextSize);
            mainTextView.setLineHeightDp(mStyle.iconTopTextLineHeight);
        }
    }

    /**
     * 设置进度条
     */
    public void setProgress(int progress) {
        // The call is ignored for styles without a progress state. The value is not clamped, so
        // the text shows whatever number is passed.
        if (!mStyle.hasProgressState) return;
        // For example, progress 35 gives the text "35%".
        progressTextView.setText(progress + "%");
        if (mStyle.showProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
            // The maximum is fixed at 100, so progress is treated as a percentage.
            progressBar.setMax(100);
            progressBar.setProgress(progress);
        }
    }

    /**
     * 设置二级价格
     */
    public void setSecondaryPrice(String secondaryPrice) {
        // Single-line sizes always hide the price, whatever is passed. Only normal sizes 36, 40
        // and 44 (or the fallback) can show it.
        if (TextUtils.isEmpty(secondaryPrice) || mStyle.singleLine) {
            secondaryPriceView.setVisibility(GONE);
        } else {
            // The currency sign is added only when it is absent anywhere in the string: "99"
            // becomes "¥99", while "¥99" is kept as is.
            if (!secondaryPrice.contains("¥")) {
                secondaryPrice = "¥" + secondaryPrice;
            }
            secondaryPriceView.setVisibility(VISIBLE);
            secondaryPriceView.setText(secondaryPrice);
        }
    }

    /**
     * 设置二级文本
     */
    public void setSecondaryText(String secondaryText) {
        // Like the price, the second line is shown only for non-empty text on a multi-line size.
        if (TextUtils.isEmpty(secondaryText) || mStyle.singleLine) {
            secondaryTextView.setVisibility(GONE);
        } else {
            secondaryTextView.setVisibility(VISIBLE);
            secondaryTextView.setText(secondaryText);
        }
    }

    /**
     * 设置状态
     */
    public void setState(@State int mState) {
        // Setting the current state again is a no-op, so refreshState and the animation restart
        // run only on a real change.
        if (mState == this.mState) return;
        // PRESSED is accepted only from ENABLE. For example, LOADING followed by setState(PRESSED)
        // keeps LOADING.
        if (mState == State.PRESSED && this.mState != State.ENABLE) return;
        this.mState = mState;
        refreshState();
    }

    /**
     * 设置中间文本
     */
    public void setText(String t) {
        // The text goes straight to the normal area's label. The loading and progress labels are
        // not touched.
        mainTextView.setText(t);
    }

    /**
     * This holds the resolved sizing and capability flags for one style and size pair, built once
     * per view. changeState then rewrites only bgRes and textColor for each state.
     */
    private static class ButtonStyle implements Serializable {
        @StyleType
        public int mStyleType;
        @SizeType
        public int mSizeType;
        /**
         * Only setNormalSizeType assigns this, so it stays -1 for the ICON and LINK styles.
         */
        public int heightDp = -1;

        public boolean hasBg;// 是否有背景
        public boolean hasLoadingState;// 是否有加载等待态
        public boolean hasProgressState;// 是否有进度条状态
        public boolean showProgressBar;// 是否显示进度条，即是否显示背景进度条样式

        @DrawableRes
        public int bgRes;// 背景资源id
        @ColorRes
        public int textColor;// 字体和图标颜色资源id

        public int iconSize;// 图标大小
        public int iconTopTextSize;// 上边图标下的文本大小
        public int iconTopTextLineHeight;// 上边图标下的文本行高
        public int textSize;// 字体大小
        public int textLineHeight;// 字体行高
        public int secondaryTextSize;// 二级文本大小
        public int secondaryTextLineHeight;// 二级文本行高
        public int secondaryPriceSize;// 二级价格大小
        public int secondaryPriceLineHeight;// 二级价格行高
        /**
         * This 4dp gap is added to iconSize when padding the main text beside a left or right
         * icon.
         */
        public int iconPadding = 4;// 图标和文本间距

        /**
         * When true, the setters hide the secondary text and price. The link and icon sizes and
         * the normal sizes 20 to 32 set it.
         */
        public boolean singleLine;// 是否单行文本

        public ButtonStyle(@StyleType int styleType, @SizeType int sizeType) {
            this.mStyleType = styleType;
            this.mSizeType = sizeType;

            // PRIMARY and DOUBLE_RIGHT differ from the other background styles only in
            // showProgressBar, that is, whether progress is drawn as a filling bar.
            switch (styleType) {
                case StyleType.PRIMARY:
                case StyleType.DOUBLE_RIGHT:
                    hasBg = true;
                    setNormalSizeType(sizeType);
                    hasLoadingState = true;
                    hasProgressState = true;
                    showProgressBar = true;
                    break;
                case StyleType.SECONDARY:
                case StyleType.TERTIARY:
                case StyleType.DOUBLE_LEFT:
                    hasBg = true;
                    setNormalSizeType(sizeType);
                    hasLoadingState = true;
                    hasProgressState = true;
                    showProgressBar = false;
                    break;
                case StyleType.ICON:
                    hasBg = false;
                    setIconSizeType(sizeType);
                    hasLoadingState = false;
                    hasProgressState = false;
                    showProgressBar = false;
                    break;
                case StyleType.LINK:
                    hasBg = false;
                    setLinkSizeType(sizeType);
                    hasLoadingState = false;
                    hasProgressState = false;
                    showProgressBar = false;
                    break;
                // An unknown style leaves every flag false and every size 0.
                default:
                    break;
            }
        }

        /**
         * The state must be 0 to 4, because it indexes the five-entry tables directly.
         */
        private void changeState(@State int mState) {
            switch (mStyleType) {
                case StyleType.PRIMARY:
                    bgRes = primaryBgResources[mState];
                    textColor = primaryTextColors[mState];
                    break;
                case StyleType.SECONDARY:
                    bgRes = secondaryBgResources[mState];
                    textColor = secondaryTextColors[mState];
                    break;
                case StyleType.TERTIARY:
                    bgRes = tertiaryBgResources[mState];
                    textColor = tertiaryTextColors[mState];
                    break;
                case StyleType.DOUBLE_LEFT:
                    bgRes = doubleLeftBgResources[mState];
                    textColor = doubleLeftTextColors[mState];
                    break;
                case StyleType.DOUBLE_RIGHT:
                    bgRes = doubleRightBgResources[mState];
                    textColor = doubleRightTextColors[mState];
                    break;
                case StyleType.ICON:
                // ICON and LINK update only the color. bgRes keeps its default, and refreshState
                // never uses it for them because hasBg is false.
                case StyleType.LINK:
                    textColor = linkTextColors[mState];
                    break;
                default:
                    break;
            }
        }

        /**
         * The link style always sets singleLine and covers sizes 9 to 18. Secondary sizes stay 0,
         * and their views stay hidden.
         */
        private void setLinkSizeType(@SizeType int sizeType) {
            this.singleLine = true;
            switch (sizeType) {
                case SizeType.SIZE_9:
                    iconSize = 7;
                    textSize = 9;
                    textLineHeight = 14;
                    break;
                case SizeType.SIZE_10:
                    iconSize = 7;
                    textSize = 10;
                    textLineHeight = 14;
                    break;
                case SizeType.SIZE_12:
                    iconSize = 10;
                    textSize = 12;
                    textLineHeight = 20;
                    break;
                case SizeType.SIZE_13:
                    iconSize = 10;
                    textSize = 13;
                    textLineHeight = 22;
                    break;
                case SizeType.SIZE_14:
                    iconSize = 10;
                    textSize = 14;
                    textLineHeight = 22;
                    break;
                case SizeType.SIZE_16:
                    iconSize = 14;
                    textSize = 16;
                    textLineHeight = 24;
                    break;
                case SizeType.SIZE_18:
                    iconSize = 14;
                    textSize = 18;
                    textLineHeight = 26;
                    break;
                // Any other size, such as 44, falls back to the SIZE_18 values and reports a
                // warning.
                default:
                    iconSize = 14;
                    textSize = 18;
                    textLineHeight = 26;
                    logWarning("Link样式不支持 size_" + sizeType + ", 默认展示size_18");
                    break;
            }
        }


        /**
         * The icon style accepts 12, 16, 20 and 24. Each also sets the smaller text size used when
         * a top icon is shown.
         */
        private void setIconSizeType(@SizeType int sizeType) {
            singleLine = true;
            switch (sizeType) {
                case SizeType.SIZE_12:
                    iconSize = 10;
                    textSize = 12;
                    textLineHeight = 16;
                    iconTopTextSize = 10;
                    iconTopTextLineHeight = 14;
                    break;
                case SizeType.SIZE_16:
                    iconSize = 14;
                    textSize = 14;
                    textLineHeight = 18;
                    iconTopTextSize = 10;
                    iconTopTextLineHeight = 14;
                    break;
                case SizeType.SIZE_20:
                    iconSize = 17;
                    textSize = 16;
                    textLineHeight = 24;
                    iconTopTextSize = 10;
                    iconTopTextLineHeight = 14;
                    break;
                case SizeType.SIZE_24:
                    iconSize = 20;
                    textSize = 18;
                    textLineHeight = 18;
                    iconTopTextSize = 12;
                    iconTopTextLineHeight = 16;
                    break;
                // Unsupported sizes reuse the SIZE_24 values and report a warning.
                default:
                    iconSize = 20;
                    textSize = 18;
                    textLineHeight = 18;
                    iconTopTextSize = 12;
                    iconTopTextLineHeight = 16;
                    logWarning("Icon样式不支持 size_" + sizeType + ", 展示默认size_24");
                    break;
            }
        }

        /**
         * Sizes 20 to 32 are single-line and leave the secondary sizes at 0. From 36 up, a second
         * line of text and a price are allowed.
         */
        private void setNormalSizeType(int sizeType) {
            switch (sizeType) {
                case SizeType.SIZE_20:
                    heightDp = 20;
                    iconSize = 7;
                    textSize = 10;
                    textLineHeight = 14;
                    singleLine = true;
                    break;
                case SizeType.SIZE_24:
                    heightDp = 24;
                    iconSize = 10;
                    textSize = 12;
                    textLineHeight = 20;
                    singleLine = true;
                    break;
                case SizeType.SIZE_28:
                    heightDp = 28;
                    iconSize = 10;
                    textSize = 12;
                    textLineHeight = 20;
                    singleLine = true;
                    break;
                case SizeType.SIZE_32:
                    heightDp = 32;
                    iconSize = 10;
                    textSize = 14;
                    textLineHeight = 22;
                    singleLine = true;
                    break;
                // SIZE_36 is the smallest two-line size. It keeps the 14sp main text with a
                // tighter 18dp line height to fit the second line.
                case SizeType.SIZE_36:
                    heightDp = 36;
                    iconSize = 10;
                    textSize = 14;
                    textLineHeight = 18;
                    secondaryTextSize = 10;
                    secondaryTextLineHeight = 10;
                    secondaryPriceSize = 12;
                    secondaryPriceLineHeight = 12;
                    singleLine = false;
                    break;
                case SizeType.SIZE_40:
                    heightDp = 40;
                    iconSize = 14;
                    textSize = 16;
                    textLineHeight = 24;
                    secondaryTextSize = 10;
                    secondaryTextLineHeight = 14;
                    secondaryPriceSize = 13;
                    secondaryPriceLineHeight = 14;
                    singleLine = false;
                    break;
                case SizeType.SIZE_44:
                    heightDp = 44;
                    iconSize = 14;
                    textSize = 16;
                    textLineHeight = 24;
                    secondaryTextSize = 10;
                    secondaryTextLineHeight = 14;
                    secondaryPriceSize = 13;
                    secondaryPriceLineHeight = 14;
                    singleLine = false;
                    break;
                // Any other size, such as 9, takes the SIZE_44 values and reports a warning.
                default:
                    heightDp = 44;
                    iconSize = 14;
                    textSize = 16;
                    textLineHeight = 24;
                    secondaryTextSize = 10;
                    secondaryTextLineHeight = 14;
                    secondaryPriceSize = 13;
                    secondaryPriceLineHeight = 14;
                    singleLine = false;
                    logWarning("该样式不支持 size_" + sizeType + ", 默认展示size_44");
                    break;
            }
        }
    }

    private static void logInfo(String msg) {
    }

    private static void logWarning(String msg) {
    }


}
