/*
 * Draws a span's text over a rounded background pill, with an optional outline and 8dp of padding
 * on each side. getSize reports the text width plus 16dp so the layout reserves room for that
 * padding. draw sizes the pill with the same width and shifts the text right by 8dp. Radius and
 * insets are converted from dp to pixels, while stroke width is used as pixels.
 */
package com.dortemex.android.lib.util.jk.splice;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圆角背景span
 */
public class RoundBgSpan extends ReplacementSpan {

    private int bgColor;
    private int textColor;
    /**
     * Given in dp; draw converts it with dpToPx for both corner radii.
     */
    private int radius;
    private int strokeWidth;
    private int strokeColor;

    /**
     * @param radius 圆角半径
     */
    public RoundBgSpan(int bgColor, int textColor, int radius, int strokeWidth, int strokeColor) {
        this.radius = radius;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }


    /**
     * Truncates rather than rounds: at density 1.5, 3dp gives 4.5 and becomes 4 pixels.
     */
    private int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Saved so the caller's text color can be put back at the end, since the fill, text and
        // stroke colors all go through this shared paint.
        int color = paint.getColor();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // The pill runs from 3dp below the line top to 1dp above the line bottom; at density 2
        // with text 40px wide, it spans x to x + 72.
        canvas.drawRoundRect(new RectF(x, top + dpToPx(3), (int) paint.measureText(text, start, end) + dpToPx(16) + x, bottom - dpToPx(1)), dpToPx(radius), dpToPx(radius), paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + dpToPx(8), y, paint);
        // The outline is drawn after the text, and only when both stroke color and stroke width
        // are nonzero.
        if (strokeColor != 0 && strokeWidth != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(new RectF(x, top + dpToPx(3), (int) paint.measureText(text, start, end) + dpToPx(16) + x, bottom - dpToPx(1)), dpToPx(radius), dpToPx(radius), paint);
        }
        paint.setColor(color);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Must stay in step with the 16dp added to the pill width in draw, or the pill and the
        // reserved space would differ.
        return (int) paint.measureText(text, start, end) + dpToPx(16);
    }
}
