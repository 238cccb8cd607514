/*
 * Builds rounded, outlined GradientDrawable backgrounds from style settings held in one shared
 * builder, and creates state-based color and drawable selectors. The setters change fields on that
 * single shared object, so a value stays in effect for every later generateDrawable or setViewBg
 * call until it is set again. Set the style first, then call generateDrawable or setViewBg, which
 * read the fields at that moment.
 */
package com.dortemex.android.lib.widget.jk.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

@SuppressWarnings("WeakerAccess, unused")
public class ShapeDrawableBuilder {

    /**
     * Default style: radius and stroke width are in pixels, because they are passed straight to
     * GradientDrawable.
     */
    private int cornerRadius = 4;
    private int strokeColor = Color.parseColor("#2E3135");
    private int fillColor = Color.parseColor("#DFDFE0");
    private int strokeWidth = 5;

    /**
     * When true, startColor and endColor are used and fillColor is ignored; both colors start at
     * 0, which is fully transparent.
     */
    private boolean gradient;
    private int startColor;
    private int endColor;

    /**
     * The nested holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final ShapeDrawableBuilder INSTANCE = new ShapeDrawableBuilder();
    }

    public static final ShapeDrawableBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so INSTANCE is the only builder and every setter changes the same fields.
     */
    private ShapeDrawableBuilder() {
    }

    /**
     * 生成Drawable
     *
     * @return Drawable
     */
    public Drawable generateDrawable() {
        // A new drawable is made on each call, so later setter changes do not alter drawables
        // already returned.
        GradientDrawable drawable = new GradientDrawable();
        if (!gradient) {
            drawable.setColor(fillColor);
        } else {
            // A two-stop linear gradient that runs from startColor on the left to endColor on the
            // right.
            int[] gradientColors = new int[]{startColor, endColor};
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setColors(gradientColors);
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 去掉颜色字符串中"#"及其之前的部分
     *
     * @param source 颜色字符串
     * @return 字符串String
     */
    public String getColorValid(String source) {
        // Only the first '#' counts; for example "color#12AB" becomes "12AB", and a string without
        // '#' is returned unchanged.
        int position = source.indexOf("#");
        if (position >= 0) {
            source = source.substring(source.indexOf("#") + 1);
        }
        return source;
    }

    /**
     * 颜色选择器 T:颜色resId、颜色字符串
     *
     * @param selected int resId 或 颜色字符串
     * @param normal   int resId 或 颜色字符串
     * @return colorSelector
     */
    @SuppressWarnings("unchecked")
    public <T> ColorStateList newColorSelector(Context context, T normal, T pressed, T selected) {
        // An argument that is neither Integer nor String leaves the color at 0, which is
        // transparent; an unparsable string makes Color.parseColor throw IllegalArgumentException.
        int normalColor = 0;
        if (normal instanceof Integer) {
            normalColor = context.getResources().getColor((Integer) normal);
        } else if (normal instanceof String) {
            normalColor = Color.parseColor((String) normal);
        }
        int pressedColor = 0;
        if (pressed instanceof Integer) {
            pressedColor = context.getResources().getColor((Integer) pressed);
        } else if (pressed instanceof String) {
            pressedColor = Color.parseColor((String) pressed);
        }
        int selectedColor = 0;
        if (selected instanceof Integer) {
            selectedColor = context.getResources().getColor((Integer) selected);
        } else if (selected instanceof String) {
            selectedColor = Color.parseColor((String) selected);
        }
        // Each color lines up by index with the state spec of the same index below.
        @SuppressWarnings("UnnecessaryLocalVariable")
        int[] colors = new int[]{selectedColor, pressedColor, normalColor, normalColor};
        // ColorStateList also uses the first spec that matches, but selected is listed before
        // pressed here, the reverse of newSelector. The empty spec last catches a disabled view.
        int[][] states = new int[4][];
        // selected
        states[0] = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
        // pressed
        states[1] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        // normal
        states[2] = new int[]{android.R.attr.state_enabled};
        // disabled
        states[3] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * Drawable选择器 T:Drawable、resID
     *
     * @param selected Drawable
     * @param normal   Drawable
     * @return StateListDrawable
     */
    @SuppressWarnings("unchecked")
    public <T> StateListDrawable newSelector(Context context, T normal, T pressed, T selected) {
        // StateListDrawable uses the first state set that matches, so pressed is listed before
        // selected: a view that is both pressed and selected shows the pressed drawable.
        StateListDrawable drawable = new StateListDrawable();
        // An argument that is neither Integer nor Drawable leaves its slot null.
        Drawable stateSelected = null;
        Drawable stateNormal = null;
        Drawable statePressed = null;

        if (normal instanceof Integer) {
            stateNormal = context.getResources().getDrawable((Integer) normal);
        } else if (normal instanceof Drawable) {
            stateNormal = (Drawable) normal;
        }

        if (pressed instanceof Integer) {
            statePressed = context.getResources().getDrawable((Integer) pressed);
        } else if (pressed instanceof Drawable) {
            statePressed = (Drawable) pressed;
        }

        if (selected instanceof Integer) {
            stateSelected = context.getResources().getDrawable((Integer) selected);
        } else if (selected instanceof Drawable) {
            stateSelected = (Drawable) selected;
        }

        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, statePressed);
        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, stateSelected);
        drawable.addState(new int[]{android.R.attr.state_enabled}, stateNormal);
        // The empty spec matches any state, so a disabled view falls back to the normal drawable.
        drawable.addState(new int[]{}, stateNormal);
        return drawable;
    }


    /**
     * 配置是否渐变
     *
     * @param gradient 是否渐变
     * @return this
     */
    public ShapeDrawableBuilder setGradient(boolean gradient) {
        // Gradient setters return this; the other setters return getInstance(), which is the same
        // object, so all of them can be chained.
        this.gradient = gradient;
        return this;
    }

    /**
     * 配置渐变色的开始颜色
     *
     * @param startColor int
     * @return this
     */
    public ShapeDrawableBuilder setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    /**
     * 配置渐变色的结束颜色
     *
     * @param endColor int
     * @return this
     */
    public ShapeDrawableBuilder setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    /**
     * 设置边框圆角
     *
     * @param cornerRadius int
     */
    public ShapeDrawableBuilder setRoundRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return getInstance();
    }

    /**
     * 设置边框颜色
     *
     * @param strokeColor 字符串形式颜色
     */
    public ShapeDrawableBuilder setStrokeColor(String strokeColor) {
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        this.strokeColor = Color.parseColor(strokeColor);
        return getInstance();
    }

    /**
     * 设置边框颜色
     *
     * @param strokeColor int
     */
    public ShapeDrawableBuilder setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return getInstance();
    }

    /**
     * 填充色颜色
     *
     * @param fillColor 填充整数Integer颜色
     */
    public ShapeDrawableBuilder setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return getInstance();
    }

    /**
     * 线宽
     *
     * @param strokeWidth 边线宽度
     */
    public ShapeDrawableBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return getInstance();
    }

    /**
     * 设置背景
     *
     * @param pVIew 视图
     */
    public void setViewBg(View pVIew) {
        // Each call applies a newly generated drawable, so views styled one after another with
        // different settings each keep their own look.
        pVIew.setBackgroundDrawable(generateDrawable());
    }
}
