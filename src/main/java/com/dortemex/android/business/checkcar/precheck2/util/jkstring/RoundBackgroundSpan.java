/*
 * Replaces a run of text with the same text drawn over a rounded rectangle, which can also have an
 * outline. getSize reserves the text width plus 16 dp, which leaves 8 dp of padding on each side.
 * draw fills the box across that width, draws the text inset by 8 dp, then strokes the border if
 * one is set. The radius is given in dp and converted with the system density, while the stroke
 * width is used as raw pixels.
 */
package com.dortemex.android.business.checkcar.precheck2.util.jkstring;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundBackgroundSpan extends ReplacementSpan {
    private int radius;
    private int bgColor;
    private int textColor;
    private int strokeWidth;
    private int strokeColor;

    public RoundBackgroundSpan(int bgColor, int textColor, int radius, int strokeWidth, int strokeColor) {
        this.radius = radius;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    /**
     * Multiplies by the system display density, e.g. 16 at density 2.0 gives 32.
     */
    private int dpToPx(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float oldStrokeWidth = paint.getStrokeWidth();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // The box runs from x to x plus the text width plus 16 dp, and from 3 dp below the line
        // top to 1 dp above its bottom; at density 2, 40 px of text gives a box 72 px wide.
        canvas.drawRoundRect(new RectF(x, top + dpToPx(3), (int) paint.measureText(text, start, end) + dpToPx(16) + x, bottom - dpToPx(1)), dpToPx(radius), dpToPx(radius), paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + dpToPx(8), y, paint);

        // The border is drawn only when stroke color and width are both nonzero, so passing 0 for
        // either one disables it.
        if (this.strokeColor != 0 && this.strokeWidth != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.strokeColor);
            paint.setStrokeWidth(this.strokeWidth);
            canvas.drawRoundRect(new RectF(x, top + dpToPx(3), (int) paint.measureText(text, start, end) + dpToPx(16) + x, bottom - dpToPx(1)), dpToPx(radius), dpToPx(radius), paint);
        }

        // The paint is shared with the rest of the text, so its color, style and stroke width are put back.
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(oldStrokeWidth);
    }
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Must match the width used in draw; fm is left untouched, so the line height stays that
        // of the plain text.
        return (int) paint.measureText(text, start, end) + dpToPx(16);
    }
}
