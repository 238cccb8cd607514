/*
 * Draws a text range as a rounded label. getSize measures the text and keeps the label width in
 * mSize. draw then fills a rounded rectangle of that width, outlines it when a stroke color is
 * set, and writes the text at 12sp. draw needs getSize to have run first for the same range,
 * because mSize starts at 0.
 */
package com.dortemex.android.platform.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.DensityUtils2;

public class  LabelSpan extends ReplacementSpan {

    private int mColor;
    private int mSize;
    private int mTextColor;
    private int mStrokeColor;
    private int mMargin;
    private int mRadius;

    public  LabelSpan(int color, int textColor, int radius, int margin) {
        mColor = color;
        mTextColor = textColor;
        mMargin = DensityUtils2.dip2px(margin);
        mRadius = DensityUtils2.dip2px(radius);
    }

    public  LabelSpan(int color, int strokeColor, int textColor, int radius, int margin) {
        mColor = color;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        mMargin = DensityUtils2.dip2px(margin);
        mRadius = DensityUtils2.dip2px(radius);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        // The rectangle is inset by mMargin on both sides. With a text width of 40px, radius 4 and
        // margin 2, mSize is 40 + 8 + 4 = 52 and the rect spans x+2 to x+50.
        RectF rect = new RectF(x + mMargin, y + paint.ascent(), x + mSize - mMargin, y + paint.descent());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        // The four-argument constructor leaves mStrokeColor at 0, so labels built with it get no
        // outline.
        if (mStrokeColor != 0) { // 有stroke
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(mStrokeColor);
            canvas.drawRoundRect(rect, mRadius, mRadius, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setColor(mTextColor);
        paint.setTextSize(DensityUtils2.sp2px(ContextHolder.getContext(), 12));
        // In the example above the text starts at x + 4 + 2 + 2 = x+8.
        canvas.drawText(text, start, end, x + mRadius + mMargin + (mRadius >> 1), y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        mSize = (int) (paint.measureText(text, start, end) + (mRadius << 1) + (mMargin << 1));
        return mSize;
    }
}
