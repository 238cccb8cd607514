/*
 * Draws an optional bitmap over a round button's normal rendering, right of the horizontal centre
 * and vertically centred; rightBitmap decodes the image from a resource and forces a redraw.
 */
package com.dortemex.android.business.adaptation.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class RightDrawableButton : QMUIRoundButton {
    private var bitmap: Bitmap? = null
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bitmap?.let {
            // The left edge sits two text sizes right of centre: width 200 with textSize 20 gives
            // (200 + 80) / 2 = 140.
            val left: Float = (measuredWidth + 4 * textSize) / 2
            val top = (measuredHeight - it.height) / 2
            try {
                canvas?.drawBitmap(it, left, top.toFloat(), null)
            } catch (e: Exception) {
                // drawing failures are ignored
            }
        }
    }

    fun rightBitmap(resource: Int) {
        bitmap = BitmapFactory.decodeResource(resources, resource)
        invalidate()
    }

}
