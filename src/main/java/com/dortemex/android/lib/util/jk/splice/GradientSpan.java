/*
 * Draws a span's characters filled with a linear gradient instead of a flat color. The gradient
 * runs either across the measured text width or down the font's line height. The layout calls
 * getSize first, which stores the text width in the width field. draw then reads that field to end
 * the horizontal gradient, so draw relies on getSize having run for the same text. Colors come
 * from a start and end pair, or from a colors array, which takes precedence whenever it is
 * non-null.
 */
package com.dortemex.android.lib.util.jk.splice;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 文字渐变span
 */
public class GradientSpan extends ReplacementSpan {

    private int startColor;
    private int endColor;
    private boolean leftToRight;

    /**
     * Text width in pixels, rounded up by getSize and read by draw; it stays 0 until getSize has
     * run.
     */
    private int width;

    /**
     * When non-null, draw uses these with fixed stops at 0, 0.7 and 1.0, so the array must hold
     * exactly three colors, because LinearGradient requires the color and position arrays to match
     * in length.
     */
    private int[] colors;

    private boolean reserved; //未使用

    public GradientSpan() {
        this.startColor = Color.BLUE;
        this.endColor = Color.RED;
        this.leftToRight = true;
    }

    public GradientSpan(int startColor, int endColor, boolean leftToRight) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.leftToRight = leftToRight;
    }

    /**
     * Passes zero for both pair colors, which draw ignores while colors is non-null; a null array
     * here falls back to those zero colors.
     */
    public GradientSpan(boolean leftToRight, @ColorInt int[] colors) {
        this(0, 0, leftToRight);
        this.colors = colors;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        // The horizontal gradient runs from x to x plus width. The vertical one runs from
        // y plus ascent to y plus descent, which is the font's line height around the baseline.
        if (leftToRight) { // 从左向右线性渐变
            if (colors == null) {
                // CLAMP repeats the end colors beyond the gradient's ends, so any glyph overhang
                // past width keeps the end color.
                paint.setShader(new LinearGradient(x, 0, x + width, 0, startColor, endColor, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(new LinearGradient(x, 0, x + width, 0, colors, new float[]{0, 0.7f, 1.0f}, Shader.TileMode.CLAMP));
            }
        } else { // 从上到下线性渐变
            if (colors == null) {
                paint.setShader(new LinearGradient(0, y + paint.ascent(), 0, y + paint.descent(), startColor, endColor, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(new LinearGradient(0, y + paint.ascent(), 0, y + paint.descent(), colors, new float[]{0, 0.7f, 1.0f}, Shader.TileMode.CLAMP));
            }
        }
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // This measures only the span's characters from start to end with the given paint.
        width = (int) Math.ceil(paint.measureText(text, start, end));
        // Example: a measured width of 41.3 pixels is stored and returned as 42.
        return width;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
