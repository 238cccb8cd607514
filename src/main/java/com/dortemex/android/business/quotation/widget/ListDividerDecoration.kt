package com.dortemex.android.business.quotation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线：在相邻条目之间留出指定高度（dp）的间隔并以指定颜色填充。
 * orientation 为 VERTICAL(1) 时分割线画在条目下方，HORIZONTAL(0) 时画在条目右侧；
 * 默认最后一个条目后不画，setShowLastDivider(true) 后也画。
 */
class ListDividerDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dividerSize = 0
    private var showLastDivider = false

    init {
        paint.style = Paint.Style.FILL
    }

    fun setDrawable(color: Int, sizeDp: Int) {
        setDrawable(color, sizeDp.toFloat())
    }

    fun setDrawable(color: Int, sizeDp: Float) {
        paint.color = color
        // 不足 1px 的分割线至少画 1px
        dividerSize = Math.max(1, (sizeDp * density + 0.5f).toInt())
    }

    fun setShowLastDivider(show: Boolean) {
        showLastDivider = show
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return false
        val count = parent.adapter?.itemCount ?: 0
        return showLastDivider || position < count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0)
        } else {
            outRect.set(0, 0, 0, dividerSize)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.HORIZONTAL) {
                val left = child.right + params.rightMargin
                c.drawRect(left.toFloat(), child.top.toFloat(), (left + dividerSize).toFloat(), child.bottom.toFloat(), paint)
            } else {
                val top = child.bottom + params.bottomMargin
                c.drawRect(child.left.toFloat(), top.toFloat(), child.right.toFloat(), (top + dividerSize).toFloat(), paint)
            }
        }
    }
}
