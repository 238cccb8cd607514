/*
 * Builds a horizontal button row with a text label, an icon text shown on the left or right, and a
 * spinning loading image. Construction runs in a fixed order: default sizes are converted from dp
 * to px, then XML attributes are read, then the child layout is inflated, then text, icon,
 * spacing, colours, text size and loading state are applied. The mEnable and mLoading flags choose
 * between the disabled look and the pressed/normal selectors that setBackgroundAndColor builds
 * from the protected gradient and colour fields. setLoading and setButtonEnable update those flags
 * and show either the icon or the loader.
 */
package com.dortemex.android.lib.uikit.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

public abstract class THBaseButton extends LinearLayout {

    protected static final String TAG = "THBaseButton";

    /**
     * These child views stay null until initViews finds them in the inflated layout, which is why
     * the public setters check them before use.
     */
    protected THTextView mTvText;
    protected THTextView mTvIconLeft;
    protected THTextView mTvIconRight;
    protected ImageView mIvLoading;


    /**
     * 加载动画
     */
    private RotateAnimation mRotateAnimation;

    /**
     * This class only reads these gradients and never assigns them; while one is null,
     * setBackgroundAndColor leaves that part of the background unchanged.
     */
    protected GradientDrawable mNormalGradient;
    protected GradientDrawable mPressedGradient;
    protected GradientDrawable mUnEnableGradient;


    /**
     * Holds dp until init converts it in place, so after construction it is in pixels.
     */
    protected int mCornerRadius = 4;
    /**
     * Kept in dp, not px: it is the switch key in setTextSizeByHeight and onMeasure converts it
     * each time it measures.
     */
    protected int mButtonHeight = THButtonHeightEnum.HEIGHT_44.getValue();
    protected float mBorderWidth = 0.5f;
    protected int mOrientation = THButtonOrientation.NONE.getValue();

    protected String mText = "";
    protected String mIcon = "";

    /**
     * Pixel gap between the icon or loader and the text, applied as margins by setSpacing.
     */
    protected int mSpacing = 4;

    protected boolean mEnable = true;
    protected boolean mLoading = false; // 是否显示加载动画，false - 不显示，true - 显示

    /**
     * A value of 0 means no colour: setBackgroundAndColor skips the update when the chosen colour
     * is 0.
     */
    protected int mNormalTextColor = 0;
    protected int mPressedTextColor = 0;
    protected int mUnEnableTextColor = 0;

    /**
     * Null means the matching attribute was absent; when colours are chosen, a non-null text
     * colour here wins over the m*TextColor fields.
     */
    protected Integer mCustomNormalBorderColor = null;
    protected Integer mCustomNormalFillColor = null;
    protected Integer mCustomNormalTextColor = null;
    protected Integer mCustomPressBorderColor = null;
    protected Integer mCustomPressFillColor = null;
    protected Integer mCustomPressTextColor = null;
    protected Integer mCustomUnEnableBorderColor = null;
    protected Integer mCustomUnEnableFillColor = null;
    protected Integer mCustomUnEnableTextColor = null;
    protected Float mCustomBorderWidth = null;

    /**
     * Sizes in sp parsed from XML; 0 means use the default that setTextSizeByHeight picks for the
     * height.
     */
    protected int mTextSizeSp = 0;
    protected int mIconSizeSp = 0;

    public THBaseButton(@NonNull Context context) {
        this(context, null);
    }

    public THBaseButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THBaseButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {

        // The dp conversion runs before parseAttributes, so an XML spacing value replaces the
        // converted default rather than being converted a second time.
        mCornerRadius = DensityUtils2.dp2px(mCornerRadius);
        mBorderWidth = DensityUtils2.dp2px(mBorderWidth);
        mSpacing = DensityUtils2.dp2px(4f);

        // Attributes must be parsed before initViews, because initViews calls changeLayout with
        // the parsed mOrientation.
        parseAttributes(context, attrs);

        initViews();

        // mText and mIcon may be null here if the XML gave no value, since getString returns null
        // for an absent attribute.
        setText(mText);
        setIcon(mIcon);
        setSpacing(mSpacing);
        setBackgroundAndColor();
        setTextSizeByHeight(mButtonHeight);
        // Runs last. It repeats setBackgroundAndColor and then either starts the loader or calls
        // changeLayout, so it settles the final visible state.
        setLoading(mLoading);
    }

    /**
     * 初始化子控件
     */
    private void initViews() {
        // Passing true attaches the inflated children directly to this LinearLayout, so
        // findViewById below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_button, this, true);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setClickable(true);

        mTvText = findViewById(R.id.tv_utlb_text);
        mTvIconLeft = findViewById(R.id.tv_utlb_icon_left);
        mTvIconRight = findViewById(R.id.tv_utlb_icon_right);
        mIvLoading = findViewById(R.id.iv_utlb_loading);

        // Sets a base grey on every child, so something shows even when setBackgroundAndColor
        // later finds no colour to apply.
        mTvText.setTextColor(getContext().getResources().getColor(R.color.gray600));
        mTvIconLeft.setTextColor(getContext().getResources().getColor(R.color.gray600));
        mTvIconRight.setTextColor(getContext().getResources().getColor(R.color.gray600));

        mIvLoading.setColorFilter(getContext().getResources().getColor(R.color.gray600));

        changeLayout(mOrientation);
    }

    /**
     * 解析属性集
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    protected void parseAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

        // Without attrs, such as in the one-argument constructor, every field keeps its declared
        // default.
        if (context == null || attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THButton);
        if (typedArray != null) {

            // mButtonHeight is already HEIGHT_44's value at this point, so the 0 check only
            // matters if that enum value were 0.
            mButtonHeight = typedArray.getInt(R.styleable.THButton_buttonHeight, mButtonHeight == 0 ? THButtonHeightEnum.HEIGHT_44.getValue() : mButtonHeight);
            mOrientation = typedArray.getInt(R.styleable.THButton_uikitButtonOrientation, THButtonOrientation.NONE.getValue());
            mSpacing = typedArray.getDimensionPixelOffset(R.styleable.THButton_uikitButtonSpacing, DensityUtils2.dp2px(4f));

            // getString returns null for an absent attribute, which overwrites the "" default.
            mText = typedArray.getString(R.styleable.THButton_uikitButtonText);
            mIcon = typedArray.getString(R.styleable.THButton_uikitButtonIcon);

            mEnable = typedArray.getBoolean(R.styleable.THButton_uikitButtonEnable, true);
            mLoading = typedArray.getBoolean(R.styleable.THButton_uikitButtonLoading, false);

            try {
                // The dimension comes back in px and dividing by scaledDensity gives sp, truncated
                // by the int cast; for example, 32 px with a scaledDensity of 2.0 gives 16 sp.
                mTextSizeSp = (int) (typedArray.getDimension(R.styleable.THButton_uikitButtonTextSize, 0f) / getResources().getDisplayMetrics().scaledDensity);
                mIconSizeSp = (int) (typedArray.getDimension(R.styleable.THButton_uikitButtonIconSize, 0f) / getResources().getDisplayMetrics().scaledDensity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // -1 marks an absent attribute, so only an explicit width sets mCustomBorderWidth.
            int borderWidth = typedArray.getDimensionPixelOffset(R.styleable.THButton_uikitButtonCustomBorderWidth, -1);
            if (borderWidth != -1) {
                mCustomBorderWidth = (float) borderWidth;
            }

            // 1 marks an absent attribute. A colour that resolves to exactly 1 is treated the same
            // way and stays unset.
            int tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomNormalBorderColor, 1);
            if (tempColor != 1) {
                mCustomNormalBorderColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomNormalFillColor, 1);
            if (tempColor != 1) {
                mCustomNormalFillColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomNormalTextColor, 1);
            if (tempColor != 1) {
                mCustomNormalTextColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomPressBorderColor, 1);
            if (tempColor != 1) {
                mCustomPressBorderColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomPressFillColor, 1);
            if (tempColor != 1) {
                mCustomPressFillColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomPressTextColor, 1);
            if (tempColor != 1) {
                mCustomPressTextColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomUnEnableBorderColor, 1);
            if (tempColor != 1) {
                mCustomUnEnableBorderColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomUnEnableFillColor, 1);
            if (tempColor != 1) {
                mCustomUnEnableFillColor = tempColor;
            }

            tempColor = typedArray.getColor(R.styleable.THButton_uikitButtonCustomUnEnableTextColor, 1);
            if (tempColor != 1) {
                mCustomUnEnableTextColor = tempColor;
            }

            // The TypedArray must be recycled after the last read and not used afterwards.
            typedArray.recycle();
        }
    }

    /**
     * 获取按钮文字
     *
     * @return CharSequence类型的文字
     */
    public CharSequence getText() {
        // Falls back to "" before initViews has run.
        return mTvText != null ? mTvText.getText() : "";
    }

    /**
     * 设置按钮文字
     *
     * @param text 要设置的按钮文字数据，String类型
     */
    public void setText(String text) {
        if (mTvText != null) {
            mTvText.setText(text);
        }
    }

    /**
     * 设置按钮文字（CharSequence，与 {@link #getText()} 成对，Kotlin 中可写作 text 属性）
     */
    public void setText(CharSequence text) {
        if (mTvText != null) {
            mTvText.setText(text);
        }
    }

    /**
     * 设置icon
     *
     * @param icon icon，String类型
     */
    public void setIcon(String icon) {
        // Both icons always get the same text; changeLayout decides which one, if either, is
        // visible.
        if (mTvIconLeft != null && mTvIconRight != null) {
            mTvIconLeft.setText(icon);
            mTvIconRight.setText(icon);
        }
    }

    /**
     * 设置icon和text的间隔
     *
     * @param spacing 间隔大小，单位为像素
     */
    public void setSpacing(int spacing) {
        // The loader and left icon sit before the text and get a right margin; the right icon sits
        // after the text and gets a left margin. Each margin equals spacing.
        if (mIvLoading != null && mTvIconRight != null && mTvIconLeft != null) {
            if (mIvLoading.getLayoutParams() instanceof LayoutParams) {
                LayoutParams layoutParams = (LayoutParams) mIvLoading.getLayoutParams();
                layoutParams.rightMargin = spacing;
                mIvLoading.setLayoutParams(layoutParams);
            }
            if (mTvIconRight.getLayoutParams() instanceof LayoutParams) {
                LayoutParams layoutParams = (LayoutParams) mTvIconRight.getLayoutParams();
                layoutParams.leftMargin = spacing;
                mTvIconRight.setLayoutParams(layoutParams);
            }
            if (mTvIconLeft.getLayoutParams() instanceof LayoutParams) {
                LayoutParams layoutParams = (LayoutParams) mTvIconLeft.getLayoutParams();
                layoutParams.rightMargin = spacing;
                mTvIconLeft.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 根据当前状态，设置背景和各个元素的颜色
     */
    protected void setBackgroundAndColor() {

        // Guards against a call made before the children have been inflated.
        if (mTvIconRight == null || mTvIconLeft == null || mTvText == null || mIvLoading == null) {
            Log.e(TAG, "setBackgroundAndColor: mTvIconRight or mTvIconLeft or mTvText or mIvLoading is null");
            return;
        }

        // Loading uses the disabled look even when mEnable is true.
        if (!mEnable || mLoading) { // 不可点击 或者 处于loading状态
            if (mUnEnableGradient != null) {
                setBackground(mUnEnableGradient);
            }

            // The custom colour wins whenever it was parsed; otherwise the protected field is
            // used, and it may be 0.
            int unEnableTextColor = mCustomUnEnableTextColor != null ? mCustomUnEnableTextColor : mUnEnableTextColor;
            Log.d(TAG, "setLoading: unEnableTextColor = " + unEnableTextColor);
            // A colour of 0 leaves the previous colours in place, including the base grey set in
            // initViews.
            if (unEnableTextColor != 0) {
                mIvLoading.setColorFilter(unEnableTextColor);
                mTvIconLeft.setTextColor(unEnableTextColor);
                mTvIconRight.setTextColor(unEnableTextColor);
                mTvText.setTextColor(unEnableTextColor);
            }
        } else { // 可点击
            // In the enabled branch the loader's colour filter is not changed.
            Drawable backgroundDrawable = createBackgroundDrawable();
            if (backgroundDrawable != null) {
                setBackground(backgroundDrawable);
            }

            // Null when both text colours are 0, in which case the current text colours stay.
            ColorStateList colorStateList = obtainColorStateList();
            if (colorStateList != null) {
                mTvIconLeft.setTextColor(colorStateList);
                mTvIconRight.setTextColor(colorStateList);
                mTvText.setTextColor(colorStateList);
            }
        }
    }

    /**
     * 动态生成选择器背景
     *
     * @return Drawable类型的背景
     */
    private Drawable createBackgroundDrawable() {

        GradientDrawable normalDrawable = mNormalGradient;
        GradientDrawable pressedDrawable = mPressedGradient;

        StateListDrawable stateListDrawable = null;

        // The pressed state must be added first: a StateListDrawable uses the first entry that
        // matches, and the empty-state entry matches everything.
        if (pressedDrawable != null) {
            stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }

        if (normalDrawable != null) {
            if (stateListDrawable == null) {
                stateListDrawable = new StateListDrawable();
            }
            // An empty state set is the fallback that matches any state.
            stateListDrawable.addState(new int[]{}, normalDrawable);
        }
        // Null when both gradients are null, and the caller then keeps the existing background.
        return stateListDrawable;
    }

    /**
     * 动态生成选择器颜色
     *
     * @return ColorStateList类型的颜色
     */
    private ColorStateList obtainColorStateList() {

        // If only one of the two colours is 0, it is kept and used as that state's colour. For
        // example, pressed 0 with normal non-zero gives pressed text a colour value of 0.
        int pressedColor = mCustomPressTextColor != null ? mCustomPressTextColor : mPressedTextColor;
        int normalColor = mCustomNormalTextColor != null ? mCustomNormalTextColor : mNormalTextColor;

        Log.d(TAG, "obtainColorStateList: pressedTextColor = " + pressedColor);
        Log.d(TAG, "obtainColorStateList: normalTextColor = " + normalColor);

        if (pressedColor == 0 && normalColor == 0) {
            return null;
        }

        // Entries are checked in order, so the pressed entry comes before the empty fallback.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {}};
        int[] colors = new int[]{
                pressedColor,
                normalColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * 启动加载动画
     */
    private void startLoadingRotation() {
        // The check covers a cancelLoadingAnimation that nulls the field between post and this
        // callback running; the posted call then does nothing.
        if (mRotateAnimation != null ) {
            mIvLoading.startAnimation(mRotateAnimation);
        }
    }

    /**
     * 创建加载动画，并通过post启动
     */
    private void startLoadingAnimation() {

        if (mRotateAnimation == null) {
            // Turns around the image's centre (0.5, 0.5 relative to itself) once per 600 ms at a
            // steady rate, with no end. Ending at 359 degrees keeps the last frame from matching
            // the first when the turn restarts.
            mRotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(600);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        // Posting puts the start on the view's message queue instead of running it within the
        // current call.
        this.post(this::startLoadingRotation);
    }

    /**
     * 取消加载动画
     */
    private void cancelLoadingAnimation() {
        // Setting the field to null makes the next startLoadingAnimation build a fresh animation.
        if (mRotateAnimation != null) {
            mRotateAnimation.cancel();
            mRotateAnimation = null;
        }
    }

    /**
     * 根据按钮的高度设置按钮上的文字和icon的大小
     *
     * @param buttonHeight 按钮高度
     */
    private void setTextSizeByHeight(int buttonHeight) {

        int textSize;
        int iconSize;

        // Heights are in dp. For example, 36 with mTextSizeSp 0 gives 14 sp text and a 14 dp
        // square loader, while a parsed size of 18 sp keeps 18.
        switch (buttonHeight) {
            case 48:
            case 44:
            case 40:
                textSize = mTextSizeSp == 0 ? 16 : mTextSizeSp;
                iconSize = mIconSizeSp == 0 ? 16 : mIconSizeSp;
                if (mIvLoading.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams layoutParams = (LayoutParams) mIvLoading.getLayoutParams();
                    layoutParams.height = DensityUtils2.dp2px(16);
                    layoutParams.width = DensityUtils2.dp2px(16);
                    mIvLoading.setLayoutParams(layoutParams);
                }
                break;
            case 36:
            case 32:
                textSize = mTextSizeSp == 0 ? 14 : mTextSizeSp;
                iconSize = mIconSizeSp == 0 ? 14 : mIconSizeSp;
                if (mIvLoading.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams layoutParams = (LayoutParams) mIvLoading.getLayoutParams();
                    layoutParams.height = DensityUtils2.dp2px(14);
                    layoutParams.width = DensityUtils2.dp2px(14);
                    mIvLoading.setLayoutParams(layoutParams);
                }
                break;
            case 28:
            case 24:
                textSize = mTextSizeSp == 0 ? 12 : mTextSizeSp;
                iconSize = mIconSizeSp == 0 ? 12 : mIconSizeSp;
                if (mIvLoading.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams layoutParams = (LayoutParams) mIvLoading.getLayoutParams();
                    layoutParams.height = DensityUtils2.dp2px(12);
                    layoutParams.width = DensityUtils2.dp2px(12);
                    mIvLoading.setLayoutParams(layoutParams);
                }
                break;
            // An unlisted height ignores custom sizes, uses 16, and leaves the loader's size
            // unchanged.
            default:
                textSize = 16;
                iconSize = 16;
                break;
        }

        // mTvText and both icons are dereferenced without a null check, so this relies on init
        // having called initViews first.
        mTvText.setTextSize(textSize);
        mTvIconLeft.setTextSize(iconSize);
        mTvIconRight.setTextSize(iconSize);
    }

    /**
     * 改变icon的位置
     *
     * @param orientation icon位置
     */
    private void changeLayout(int orientation) {

        if (mIvLoading == null || mTvIconRight == null || mTvIconLeft == null) {
            return;
        }

        // Every layout change hides the loader and stops its animation; setLoading shows it again
        // afterwards when loading.
        mIvLoading.setVisibility(GONE);
        cancelLoadingAnimation();

        // Any orientation value other than RIGHT or LEFT hides both icons.
        if (orientation == THButtonOrientation.RIGHT.getValue()) {
            mTvIconLeft.setVisibility(GONE);
            mTvIconRight.setVisibility(VISIBLE);
            Log.d(TAG, "changeLayout: orientation is right");
        } else if (orientation == THButtonOrientation.LEFT.getValue()) {
            mTvIconLeft.setVisibility(VISIBLE);
            mTvIconRight.setVisibility(GONE);
            Log.d(TAG, "changeLayout: orientation is left");
        } else {
            mTvIconLeft.setVisibility(GONE);
            mTvIconRight.setVisibility(GONE);
            Log.d(TAG, "changeLayout: orientation is none");
        }
    }

    /**
     * 设置按钮状态，是否可点击
     *
     * @param isEnable false - 不可点击  true - 可点击
     */
    public void setButtonEnable(boolean isEnable) {
        // mEnable is stored before setEnabled, and any loading state is dropped, so the new state
        // always shows with no spinner.
        mEnable = isEnable;
        // 收到新的状态，加载状态取消
        mLoading = false;
        // The view's enabled flag follows isEnable directly, even though setLoading sets it to
        // mEnable && !loading.
        setEnabled(isEnable);

        if (mIvLoading == null || mTvIconRight == null || mTvIconLeft == null) {
            return;
        }
        // 设置背景和各元素的颜色
        setBackgroundAndColor();

        // 加载图标
        mIvLoading.setVisibility(GONE);
        // changeLayout below hides the loader and cancels the animation again, then restores the
        // icon for mOrientation.
        cancelLoadingAnimation();
        changeLayout(mOrientation);
    }

    /**
     * 设置按钮高度
     *
     * @param buttonHeight 按钮高度，THButtonHeightEnum类型
     */
    public void setButtonHeight(THButtonHeightEnum buttonHeight) {
        if (buttonHeight != null) {
            // A null height is ignored. Only the size of text, icons and loader is updated here;
            // colours are not recomputed.
            mButtonHeight = buttonHeight.getValue();
            setTextSizeByHeight(buttonHeight.getValue());
            // Requests a new measure so onMeasure applies the new mButtonHeight.
            requestLayout();
        }
    }

    /**
     * 获取按钮状态
     *
     * @return false - 不可点击  true - 可点击
     */
    public boolean isButtonEnable() {
        // Returns the stored flag, not isEnabled(); while loading this can be true even though the
        // view itself is disabled.
        return mEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is always mButtonHeight dp in px, whatever heightMeasureSpec
        // allowed; for example, 44 dp at density 2.0 gives 88 px. Width keeps the measured width
        // and state from the parent class.
        setMeasuredDimension(getMeasuredWidthAndState(), (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mButtonHeight, getResources().getDisplayMetrics()));
    }

    /**
     * 设置加载状态
     * @param loading 是否加载中
     */
    public void setLoading(boolean loading) {
        // The flag is stored before the guard below, so a call made before inflation is still
        // applied later by init.
        mLoading = loading;
        // A disabled or loading button takes no taps.
        setEnabled(mEnable && !loading);

        // Returns early if the child views have not been looked up yet.
        if (mIvLoading == null || mTvIconRight == null || mTvIconLeft == null) {
            return;
        }

        setBackgroundAndColor();

        // 加载图标
        if (mLoading) {
            // Both icons are hidden, so only the loader shows beside the text.
            mTvIconRight.setVisibility(GONE);
            mTvIconLeft.setVisibility(GONE);
            mIvLoading.setVisibility(VISIBLE);
            // Reuses the existing animation if there is one; it starts after the posted call runs.
            startLoadingAnimation();
        } else {
            // Restores the icon for mOrientation and stops any running animation.
            changeLayout(mOrientation);
        }
    }

    /**
     * 获取按钮是否处于loading状态
     * @return 是否处于loading状态，true-处于loading状态，false-不处于loading状态
     */
    public boolean isLoading() { return mLoading; }
}
