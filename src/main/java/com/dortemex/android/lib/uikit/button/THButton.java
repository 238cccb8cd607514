/*
 * Turns a button type and the current theme into three background drawables (normal, pressed,
 * disabled) and three text colours for a THBaseButton. The type comes from the buttonType XML
 * attribute in parseAttributes, or later from setButtonType with an enum or string code.
 * initBackgroundByType reads the theme from ThemeManager, picks a red, orange or blue palette,
 * then fills every value from the custom fields inherited from THBaseButton when they are
 * non-null, or from per-type defaults otherwise. It writes the results into inherited fields, and
 * setButtonType calls setBackgroundAndColor only after they are rebuilt.
 */
package com.dortemex.android.lib.uikit.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.THThemeType;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

/**
 * Five shapes are built from one type value: two-level outlined, three-level grey outlined, left
 * and right capsule halves, and one-level filled; any unrecognised value falls into the one-level
 * branch.
 */
public class THButton extends THBaseButton {
    /** 按钮类型 */
    private int buttonType;

    public THButton(@NonNull Context context) {
        this(context, null);
    }

    public THButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void parseAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The base attributes are parsed first, so the inherited custom colour, border width and
        // corner radius fields are already set when initBackgroundByType reads them.
        super.parseAttributes(context, attrs);
        // 解析属性值
        if (null == context || null == attrs) {
            return;
        }
        // The buttonType attribute's fallback is the stored buttonType when it is non-zero,
        // otherwise ONE_LEVEL's value, so an unset attribute keeps an earlier type rather than
        // resetting it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THButton);
        if (null == ta) {
            return;
        }

        // 获取按钮样式
        initBackgroundByType(ta.getInt(R.styleable.THButton_buttonType, 0 != buttonType ? buttonType : THButtonType.ONE_LEVEL.getValue()));
        // The array is released only after initBackgroundByType has returned, because its argument
        // is read from the array.
        ta.recycle();
    }

    /**
     * 根据按钮类型和当前主题，生成各状态的背景及文字颜色
     * @param type 按钮类型
     */
    private void initBackgroundByType(int type) {
        // Theme and theme colour are read on each call rather than cached, so a ThemeManager
        // change only shows on buttons whose type is set again afterwards.
        THThemeType themeType = ThemeManager.getInstance().themeType;
        int themeColor = ThemeManager.getInstance().themeColor;// 主题主色
        int basicBackgroundColor;// 浅色背景色
        int basicBorderColor;// 浅色描边色
        GradientDrawable themeDrawable;// 主题渐变背景
        int themeMainColor;// 主题深色（按下态）

        // Each case yields four palette values: a light fill used for the two-level pressed state,
        // a light border colour used for disabled outlines, fills and text, a gradient for the
        // default one-level and right-capsule fill, and a dark shade used for pressed states.
        switch (themeType) {
            case ZHUQUE:
                basicBackgroundColor = getContext().getResources().getColor(R.color.red50);
                basicBorderColor = getContext().getResources().getColor(R.color.red200);
                themeDrawable = ColorPalette.getInstance().getGradientRed();
                themeMainColor = getContext().getResources().getColor(R.color.red700);
                break;
            case EASYGO:
                basicBackgroundColor = getContext().getResources().getColor(R.color.orange50);
                basicBorderColor = getContext().getResources().getColor(R.color.orange200);
                themeDrawable = ColorPalette.getInstance().getGradientOrange();
                themeMainColor = getContext().getResources().getColor(R.color.orange700);
                break;
            // Any theme other than ZHUQUE and EASYGO gets the blue palette.
            default:
                basicBackgroundColor = getContext().getResources().getColor(R.color.blue50);
                basicBorderColor = getContext().getResources().getColor(R.color.blue200);
                themeDrawable = ColorPalette.getInstance().getGradientBlue();
                themeMainColor = getContext().getResources().getColor(R.color.blue700);
                break;
        }

        // The type is stored before the branches, so the later comparisons against buttonType test
        // the same value as the first comparison against type.
        buttonType = type;
        // All eight radii start at mCornerRadius; the capsule branches replace the array, e.g.
        // with a radius of 8 the left half gets {8,8,0,0,0,0,8,8} and the right half
        // {0,0,8,8,8,8,0,0}, so only the outer corners of the pair are rounded.
        int radius = this.mCornerRadius;
        // 圆角
        float[] corners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // These are boxed so fillColor can stay null, which later selects the theme gradient
        // instead of a solid fill.
        Integer strokeColor;
        Integer fillColor;
        Integer pressStrokeColor;
        Integer pressFillColor;
        Integer unEnableStrokeColor;
        Integer unEnableFillColor;
        float strokeWidth;

        // Two-level is an outline: a theme-coloured border on a transparent fill that turns to the
        // light palette fill when pressed.
        if (type == THButtonType.TWO_LEVEL.getValue()) {// 2级按钮
            // 设置正常态的边框颜色
            strokeColor = mCustomNormalBorderColor != null ? mCustomNormalBorderColor : themeColor;
            // 设置正常态的填充颜色
            fillColor = mCustomNormalFillColor != null ? mCustomNormalFillColor : ColorPalette.getInstance().getTransparent();
            // 设置按下态边框颜色
            pressStrokeColor = mCustomPressBorderColor != null ? mCustomPressBorderColor : themeMainColor;
            // 设置按下态填充颜色
            pressFillColor = mCustomPressFillColor != null ? mCustomPressFillColor : basicBackgroundColor;
            // 设置不可用态边框色
            unEnableStrokeColor = mCustomUnEnableBorderColor != null ? mCustomUnEnableBorderColor : basicBorderColor;
            // 设置不可用态填充色
            unEnableFillColor = mCustomUnEnableFillColor != null ? mCustomUnEnableFillColor : ColorPalette.getInstance().getTransparent();
            // 设置边框宽度
            strokeWidth = mCustomBorderWidth != null ? mCustomBorderWidth : mBorderWidth;
            // 设置字体色值
            mNormalTextColor = themeColor;
            mPressedTextColor = themeMainColor;
            mUnEnableTextColor = basicBorderColor;
            Log.d("THBaseButton", "initBackgroundByType: mUnEnableTextColor = " + mUnEnableTextColor);
        } else if (buttonType == THButtonType.THREE_LEVEL.getValue()) {// 3级按钮
            // 设置正常态的边框颜色
            strokeColor = mCustomNormalBorderColor != null ? mCustomNormalBorderColor : getContext().getResources().getColor(R.color.gray300);
            // 设置正常态的填充颜色
            fillColor = mCustomNormalFillColor != null ? mCustomNormalFillColor : ColorPalette.getInstance().getTransparent();
            // 设置按下态边框颜色
            pressStrokeColor = mCustomPressBorderColor != null ? mCustomPressBorderColor : getContext().getResources().getColor(R.color.gray500);
            // 设置按下态填充颜色
            pressFillColor = mCustomPressFillColor != null ? mCustomPressFillColor : getContext().getResources().getColor(R.color.gray100);
            // 设置不可用态边框色
            unEnableStrokeColor = mCustomUnEnableBorderColor != null ? mCustomUnEnableBorderColor : getContext().getResources().getColor(R.color.gray300);
            // 设置不可用态填充色
            unEnableFillColor = mCustomUnEnableFillColor != null ? mCustomUnEnableFillColor : ColorPalette.getInstance().getTransparent();
            // 设置边框宽度
            strokeWidth = mCustomBorderWidth != null ? mCustomBorderWidth : mBorderWidth;
            // 设置三级按钮默认颜色
            mNormalTextColor = getContext().getResources().getColor(R.color.gray600);
            // Three-level and the left capsule use fixed grey resources for border and text, so
            // the theme only affects them through custom colours.
            mPressedTextColor = getContext().getResources().getColor(R.color.gray700);
            mUnEnableTextColor = getContext().getResources().getColor(R.color.gray300);
            Log.d("THBaseButton", "initBackgroundByType: mUnEnableTextColor = " + mUnEnableTextColor);
        } else if (buttonType == THButtonType.CAPSULE_LEFT.getValue()) {// 胶囊左按钮
            // 设置正常态的边框颜色
            strokeColor = mCustomNormalBorderColor != null ? mCustomNormalBorderColor : getContext().getResources().getColor(R.color.gray300);
            // 设置正常态的填充颜色
            fillColor = mCustomNormalFillColor != null ? mCustomNormalFillColor : ColorPalette.getInstance().getTransparent();
            // 设置按下态边框颜色
            pressStrokeColor = mCustomPressBorderColor != null ? mCustomPressBorderColor : getContext().getResources().getColor(R.color.gray500);
            // 设置按下态填充颜色
            pressFillColor = mCustomPressFillColor != null ? mCustomPressFillColor : getContext().getResources().getColor(R.color.gray100);
            // 设置不可用态边框色
            unEnableStrokeColor = mCustomUnEnableBorderColor != null ? mCustomUnEnableBorderColor : getContext().getResources().getColor(R.color.gray300);
            // 设置不可用态填充色
            unEnableFillColor = mCustomUnEnableFillColor != null ? mCustomUnEnableFillColor : ColorPalette.getInstance().getTransparent();
            // 设置边框宽度
            strokeWidth = mCustomBorderWidth != null ? mCustomBorderWidth : mBorderWidth;
            // 设置左胶囊按钮圆角半径
            corners = new float[]{this.mCornerRadius, this.mCornerRadius, 0.0F, 0.0F, 0.0F, 0.0F, this.mCornerRadius, this.mCornerRadius};
            // 设置三级按钮默认颜色
            mNormalTextColor = getContext().getResources().getColor(R.color.gray600);
            mPressedTextColor = getContext().getResources().getColor(R.color.gray700);
            mUnEnableTextColor = getContext().getResources().getColor(R.color.gray300);
        } else if (buttonType == THButtonType.CAPSULE_RIGHT.getValue()) {// 胶囊右按钮
            // 设置正常态的边框颜色
            strokeColor = mCustomNormalBorderColor != null ? mCustomNormalBorderColor : 0;
            // 设置正常态的填充颜色，为空时使用主题渐变
            fillColor = mCustomNormalFillColor;
            // 设置按下态边框颜色
            pressStrokeColor = mCustomPressBorderColor != null ? mCustomPressBorderColor : 0;
            // 设置按下态填充颜色
            pressFillColor = mCustomPressFillColor != null ? mCustomPressFillColor : themeMainColor;
            // 设置不可用态边框色
            unEnableStrokeColor = mCustomUnEnableBorderColor != null ? mCustomUnEnableBorderColor : 0;
            // 设置不可用态填充色
            unEnableFillColor = mCustomUnEnableFillColor != null ? mCustomUnEnableFillColor : basicBorderColor;
            // 设置边框宽度
            strokeWidth = mCustomBorderWidth != null ? mCustomBorderWidth : 0.0F;
            // 设置右胶囊按钮圆角半径
            corners = new float[]{0.0F, 0.0F, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, 0.0F, 0.0F};
            // The right capsule matches the one-level look (gradient fill, no border by default,
            // white text) and differs only in its corner radii.
            mNormalTextColor = getContext().getResources().getColor(R.color.white100);
            mPressedTextColor = getContext().getResources().getColor(R.color.white100);
            mUnEnableTextColor = getContext().getResources().getColor(R.color.white100);
        } else {// 1级按钮
            // 设置正常态的边框颜色
            strokeColor = mCustomNormalBorderColor != null ? mCustomNormalBorderColor : 0;
            // 设置正常态的填充颜色，为空时使用主题渐变
            fillColor = mCustomNormalFillColor;
            // 设置按下态边框颜色
            pressStrokeColor = mCustomPressBorderColor != null ? mCustomPressBorderColor : 0;
            // 设置按下态填充颜色
            pressFillColor = mCustomPressFillColor != null ? mCustomPressFillColor : themeMainColor;
            // 设置不可用态边框色
            unEnableStrokeColor = mCustomUnEnableBorderColor != null ? mCustomUnEnableBorderColor : 0;
            // 设置不可用态填充色
            unEnableFillColor = mCustomUnEnableFillColor != null ? mCustomUnEnableFillColor : basicBorderColor;
            // 设置边框宽度
            strokeWidth = mCustomBorderWidth != null ? mCustomBorderWidth : 0.0F;

            // 设置1级按钮默认颜色
            mNormalTextColor = getContext().getResources().getColor(R.color.white100);
            // With no custom border width the one-level button has width 0 and border colour 0, so
            // no outline is drawn unless the custom fields supply one.
            mPressedTextColor = getContext().getResources().getColor(R.color.white100);
            mUnEnableTextColor = getContext().getResources().getColor(R.color.white100);
            Log.d("THBaseButton", "initBackgroundByType: mUnEnableTextColor = " + mUnEnableTextColor);
        }

        // 设置背景样式
        if (null == fillColor) {
            // Only the one-level and right-capsule branches can leave fillColor null, and only
            // when mCustomNormalFillColor is null; then the normal state uses the palette
            // gradient.
            mNormalGradient = DrawableUtil.getDrawable(themeDrawable, corners, (int) strokeWidth, strokeColor);
        } else {
            // The width is truncated to int here and below, e.g. a border width of 1.5 becomes 1.
            mNormalGradient = DrawableUtil.getDrawable(corners, fillColor, (int) strokeWidth, strokeColor);
        }
        // Pressed and disabled states always get a solid fill, never the gradient, built from the
        // same corners and border width as the normal state.
        mPressedGradient = DrawableUtil.getDrawable(corners, pressFillColor, (int) strokeWidth, pressStrokeColor);
        mUnEnableGradient = DrawableUtil.getDrawable(corners, unEnableFillColor, (int) strokeWidth, unEnableStrokeColor);
    }

    /**
     * A null type returns before anything is rebuilt, leaving the current drawables and colours in
     * place.
     */
    public void setButtonType(THButtonType buttonType) {
        if (null == buttonType) {
            return;
        }
        initBackgroundByType(buttonType.getValue());
        // This runs after initBackgroundByType so it sees the freshly rebuilt drawables and text
        // colours.
        setBackgroundAndColor();
    }

    /**
     * Unlike the enum overload, a null or unknown code is not ignored: getTypeByCode maps it to
     * ONE_LEVEL, so the button is restyled as one-level.
     */
    public void setButtonType(String buttonType){
        setButtonType(getTypeByCode(buttonType));
    }

    /**
     * Matching is exact and case-sensitive, e.g. "TwoLevel" falls through to ONE_LEVEL; a null
     * code also gives ONE_LEVEL because each check calls equals on the literal.
     */
    public THButtonType getTypeByCode(String type) {
        if ("twoLevel".equals(type)) {
            return THButtonType.TWO_LEVEL;
        } else if ("threeLevel".equals(type)) {
            return THButtonType.THREE_LEVEL;
        } else if ("capsuleLeft".equals(type)) {
            return THButtonType.CAPSULE_LEFT;
        } else if ("capsuleRight".equals(type)) {
            return THButtonType.CAPSULE_RIGHT;
        } else {
            return THButtonType.ONE_LEVEL;
        }
    }
}
