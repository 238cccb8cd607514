/*
 * A span that draws its text over a rounded, filled rectangle, with a horizontal inset of the
 * corner radius on each side. getSize measures the text and stores the width, and draw later uses
 * that stored width.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RadiusBackgroundSpan : ReplacementSpan {
    /**
     * Width measured by getSize and read by draw, so draw depends on getSize having run first for
     * the same text.
     */
    private var mSize = 0
    private var mColor: Int
    /**
     * A value of 0 means draw keeps the paint's original color for the text.
     */
    private var mTextColor = 0

    private var mRadius: Int

    constructor(color: Int, radius: Int) {
        mColor = color
        mRadius = radius
    }

    constructor(color: Int, textColor: Int, radius: Int) : super() {
        this.mTextColor = textColor
        mColor = color
        mRadius = radius
    }

    override fun draw(canvas: Canvas, charSequence: CharSequence, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val color = paint.color
        paint.color = mColor
        paint.isAntiAlias = true
        // The box reaches 6px above the ascent and 6px below the descent.
        val rectF = RectF(x, y + paint.ascent() - 6, x + mSize,
                y + paint.descent() + 6.toFloat())
        canvas.drawRoundRect(rectF, mRadius.toFloat(), mRadius.toFloat(), paint)
        if (0 == mTextColor) {
            paint.color = color
        } else {
            paint.color = mTextColor
        }
        // The text is shifted right by the radius so it sits inside the left inset.
        canvas.drawText(charSequence, start, end, x + mRadius, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint, charSequence: CharSequence, start: Int, end: Int,
                         fontMetricsInt: FontMetricsInt?): Int {
        // For example, 40px of text with radius 8 gives 40 + 16 = 56.
        mSize = paint.measureText(charSequence, start, end).toInt() + 2 * mRadius
        return mSize
    }
}
