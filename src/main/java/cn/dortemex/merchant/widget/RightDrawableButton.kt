/*
 * Round button that draws an optional bitmap over its normal content. rightBitmap decodes the
 * resource, stores it and requests a redraw. onDraw then places the bitmap at a horizontal offset
 * based on the text size, centred vertically.
 */
package cn.dortemex.merchant.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 说明：在按钮文字右侧直接绘制小图标
 *
 */
class RightDrawableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundButton(
    context, attrs, defStyleAttr
) {
    private var bitmap: Bitmap? = null
    fun rightBitmap(resourceId: Int) {
        bitmap = BitmapFactory.decodeResource(resources, resourceId)
        // This forces onDraw to run again, so the new bitmap shows without waiting for another
        // redraw.
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bitmap?.run {
            // The left edge sits two text sizes right of centre: width 200, textSize 20 gives 140.
            val iconX = (measuredWidth + textSize * 4) / 2
            // Uses the bitmap's height, so the icon is centred vertically: height 100, icon 40
            // gives 30.
            val iconY = (measuredHeight - height) / 2
            canvas?.drawBitmap(this, iconX.toFloat(), iconY.toFloat(), null)
        }


    }
}
