/*
 * Replacement span that draws its text range in a fixed color, in the bold or regular default
 * typeface, vertically centred between the line's top and bottom. getSize measures with the same
 * typeface, so the reserved width matches what draw paints. Both methods work on a copy of the
 * paint, so the shared paint is left unchanged.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description 色文字span
 */

public class ColorTextSpan extends ReplacementSpan {

    private int color;
    private boolean bold;

    public ColorTextSpan(int color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {

        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(color);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Worked example: y 40, ascent -30, descent 10, top 0 and bottom 50 give (80-30+10)/2 =
        // 30, minus 25 = 5. The baseline moves to 35, which puts the text centre on the line
        // centre at 25; integer division can shift it by a pixel.
        int translateY = y + y + metricsInt.ascent + metricsInt.descent;
        translateY /= 2;
        translateY -= (top + bottom) / 2;
        //调整Y坐标，使文字在top和bottom之间垂直居中
        canvas.drawText(text, start, end, x, y - translateY, textPaint);

    }

    @Override
    public int getSize(@NonNull Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       @Nullable Paint.FontMetricsInt fm) {

        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Color is not set here since it does not affect width. fm is left untouched, so line
        // height still comes from the surrounding paint.
        return (int) textPaint.measureText(text, start, end);
    }
}
