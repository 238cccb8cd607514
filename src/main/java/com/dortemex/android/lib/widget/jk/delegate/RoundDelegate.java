package com.dortemex.android.lib.widget.jk.delegate;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 圆角控件的背景：填充色（或左到右渐变）、描边、圆角。每次修改立即重新生成 View 的背景。
 * 圆角与描边宽度的单位为 dp。
 */
public class RoundDelegate {

    private final View view;
    private int backgroundColor;
    private int[] gradientColors;
    private int strokeColor;
    private int strokeWidth;
    private int cornerRadius;
    private int cornerRadiusTL;
    private int cornerRadiusTR;
    private int cornerRadiusBR;
    private int cornerRadiusBL;

    public RoundDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.gradientColors = null;
        apply();
    }

    /** 左到右渐变，至少两个颜色；设置后覆盖填充色 */
    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        apply();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    public void setStrokeWidth(int strokeWidthDp) {
        this.strokeWidth = strokeWidthDp;
        apply();
    }

    public void setCornerRadius(int cornerRadiusDp) {
        this.cornerRadius = cornerRadiusDp;
        apply();
    }

    /** 单个圆角（dp）；任一单角非 0 时按四角分别绘制 */
    public void setCornerRadius_TL(int cornerRadiusDp) {
        this.cornerRadiusTL = cornerRadiusDp;
        apply();
    }

    public void setCornerRadius_TR(int cornerRadiusDp) {
        this.cornerRadiusTR = cornerRadiusDp;
        apply();
    }

    public void setCornerRadius_BR(int cornerRadiusDp) {
        this.cornerRadiusBR = cornerRadiusDp;
        apply();
    }

    public void setCornerRadius_BL(int cornerRadiusDp) {
        this.cornerRadiusBL = cornerRadiusDp;
        apply();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    private int dp2px(float dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void apply() {
        GradientDrawable drawable = new GradientDrawable();
        if (gradientColors != null && gradientColors.length >= 2) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(gradientColors);
        } else if (gradientColors != null && gradientColors.length == 1) {
            drawable.setColor(gradientColors[0]);
        } else {
            drawable.setColor(backgroundColor);
        }
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            float tl = dp2px(cornerRadiusTL);
            float tr = dp2px(cornerRadiusTR);
            float br = dp2px(cornerRadiusBR);
            float bl = dp2px(cornerRadiusBL);
            drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        } else {
            drawable.setCornerRadius(dp2px(cornerRadius));
        }
        if (strokeWidth > 0) {
            drawable.setStroke(dp2px(strokeWidth), strokeColor);
        }
        view.setBackground(drawable);
    }
}
