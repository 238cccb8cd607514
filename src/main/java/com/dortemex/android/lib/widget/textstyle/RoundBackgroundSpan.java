package com.dortemex.android.lib.widget.textstyle;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * 圆角背景的文字标签：文字色、背景色、圆角半径（px）。左右各留 4dp 内边距。
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private final int textColor;
    private final int bgColor;
    private final int radius;
    private final float horizontalPadding;

    public RoundBackgroundSpan(int textColor, int bgColor, int radius) {
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.radius = radius;
        this.horizontalPadding = 4 * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + horizontalPadding * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width = paint.measureText(text, start, end) + horizontalPadding * 2;
        // 背景高度取文字本身的 ascent..descent，随基线 y 定位
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + horizontalPadding, y, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
