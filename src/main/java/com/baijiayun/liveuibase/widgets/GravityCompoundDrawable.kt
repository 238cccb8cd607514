/*
 * Wraps another drawable and draws it shifted vertically on the canvas, reporting a square
 * intrinsic size of sizeLength. sizeLength must be set before the size is queried or the drawable
 * is drawn, since both go through !!. Alpha and color filter calls do nothing.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.baijiayun.bjyutils.kt.getDp

class GravityCompoundDrawable(val drawable: Drawable) : Drawable() {
    var sizeLength: Int? = null
    var context: Context? = null
    override fun draw(canvas: Canvas) {
        val baseLineY = canvas.height / 2f
        val height = intrinsicHeight / 2f
        canvas.save()
        // Moves the origin up by half the canvas height, then down by two thirds of half the size
        // plus 6 dp; e.g. canvas 100, size 30: -50 + 10 + 6 dp.
        canvas.translate(0f, -baseLineY + (height - height / 3) + 6.getDp())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return sizeLength!!
    }

    override fun getIntrinsicHeight(): Int {
        return sizeLength!!
    }
}
