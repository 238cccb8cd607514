package com.dortemex.android.lib.uikit.textspan;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

/**
 * 文字样式 span：颜色、字号（sp）、字体。只改绘制属性，不改排版方式，文字照常换行。
 * 通过 {@link TextSpanBuilder} 创建；未设置的属性沿用 TextView 自身的。
 */
public class TextSpanFactory extends MetricAffectingSpan {

    private final Integer textColor;
    private final int textSizeSp;
    private final Typeface typeface;
    private final int padding;

    private TextSpanFactory(TextSpanBuilder builder) {
        this.textColor = builder.textColor;
        this.textSizeSp = builder.textSizeSp;
        this.typeface = builder.typeface;
        this.padding = builder.padding;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
        if (textColor != null) {
            paint.setColor(textColor);
        }
    }

    private void apply(TextPaint paint) {
        if (textSizeSp > 0) {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    android.content.res.Resources.getSystem().getDisplayMetrics()));
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (padding > 0 && paint.getTextSize() > 0) {
            // 字间留白：把像素留白折算成字号的倍数
            paint.setLetterSpacing(padding / paint.getTextSize());
        }
    }

    public static class TextSpanBuilder {
        private Integer textColor;
        private int textSizeSp;
        private Typeface typeface;
        private int padding;

        public TextSpanBuilder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** 字号，单位 sp */
        public TextSpanBuilder setTextSize(int textSizeSp) {
            this.textSizeSp = textSizeSp;
            return this;
        }

        public TextSpanBuilder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /** 字间留白（px），0 为不留 */
        public TextSpanBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public TextSpanFactory build() {
            return new TextSpanFactory(this);
        }
    }
}
