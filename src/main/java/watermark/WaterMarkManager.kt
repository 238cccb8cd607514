package watermark

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Page watermark: the text is drawn tiled and slanted over the whole page, in a view that takes no
 * touches. One watermark per tag and parent; showing again with the same tag replaces it. Colour and
 * size (sp) are read when a watermark is shown.
 */
class WaterMarkManager private constructor() {

    var textColor: Int = Color.parseColor("#1A000000")

    var textSize: Int = 14

    /**
     * Over the window's decor view, so it also covers the title bar.
     */
    fun showWithDecorView(activity: Activity?, text: String?, tag: String?) {
        val parent = activity?.window?.decorView as? ViewGroup ?: return
        show(parent, text, tag)
    }

    /**
     * Over the activity's content view only.
     */
    fun showWithRootView(activity: Activity?, text: String?, tag: String?) {
        val parent = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        show(parent, text, tag)
    }

    private fun show(parent: ViewGroup, text: String?, tag: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val viewTag = TAG_PREFIX + (tag ?: "")
        for (i in parent.childCount - 1 downTo 0) {
            if (viewTag == parent.getChildAt(i).tag) {
                parent.removeViewAt(i)
            }
        }
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), parent.resources.displayMetrics
        )
        val view = WaterMarkView(parent.context, text, textColor, size)
        view.tag = viewTag
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private class WaterMarkView(context: Context, private val text: String, color: Int, size: Float) : View(context) {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            textSize = size
        }

        init {
            isClickable = false
            isFocusable = false
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (width == 0 || height == 0) {
                return
            }
            val stepX = paint.measureText(text) + paint.textSize * 4
            val stepY = paint.textSize * 6
            // The canvas is turned about the centre, so the tiles cover a square of the diagonal.
            val diagonal = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
            canvas.save()
            canvas.rotate(ANGLE, width / 2f, height / 2f)
            var y = (height - diagonal) / 2
            var row = 0
            while (y < (height + diagonal) / 2) {
                var x = (width - diagonal) / 2 - if (row % 2 == 0) 0f else stepX / 2
                while (x < (width + diagonal) / 2) {
                    canvas.drawText(text, x, y, paint)
                    x += stepX
                }
                y += stepY
                row++
            }
            canvas.restore()
        }
    }

    companion object {
        private const val TAG_PREFIX = "page_water_mark_"
        private const val ANGLE = -30f

        private val INSTANCE: WaterMarkManager by lazy { WaterMarkManager() }

        @JvmStatic
        fun getInstance(): WaterMarkManager = INSTANCE
    }
}
