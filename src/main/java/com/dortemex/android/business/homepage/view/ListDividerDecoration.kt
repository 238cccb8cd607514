/*
 * Item decoration that pads every list item by a fixed gap on the left and right, and the first
 * item also by a gap above. It then paints those gaps: the side gaps in white and the top gap,
 * across the full width, in a separate background colour. The sizes are given in dp and converted
 * to pixels once, when the decoration is constructed.
 */
package com.dortemex.android.business.homepage.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.android.ContextHolder

class ListDividerDecoration : RecyclerView.ItemDecoration() {
    private val borderPaint = Paint()
    private val bgPaint = Paint()
    private var spaceTop = 8

    //item两边间距
    private var spaceSize = 16

    init {
        borderPaint.isAntiAlias = true
        bgPaint.isAntiAlias = true
        borderPaint.color = Color.parseColor("#ffffff")
        bgPaint.color = Color.parseColor("#EDEFF2")

        // Converted once from dp to pixels with the global context. getItemOffsets and onDraw both
        // use these pixel values.
        spaceTop = DensityUtils2.dp2px(ContextHolder.getContext(), spaceTop.toFloat())
        spaceSize = DensityUtils2.dp2px(ContextHolder.getContext(), spaceSize.toFloat())
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //设置decoration的宽度,作为left,right的间距
        outRect.right = spaceSize
        outRect.left = spaceSize
        //获取当前的position
        val itemPosition = parent.getChildLayoutPosition(view)
        // Only layout position 0 gets top space, so the gap appears once, above the list.
        if (itemPosition == 0) {
            outRect.top = spaceTop
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val layoutParams = parent.getChildAt(i) as View
            // Example: a first child whose top is at 100 px, with spaceTop at 16 px, gets a band
            // from y 84 to y 100 across the whole parent width.
            if (parent.getChildAdapterPosition(layoutParams) == 0) {
                //绘制第一个item上方的间隔背景
                c.drawRect(
                    0f,
                    layoutParams.top.toFloat() - spaceTop,
                    parent.width.toFloat(),
                    layoutParams.top.toFloat(),
                    bgPaint
                )
            }

            // The side bands span the child's height. The left one starts at x 0, which matches
            // the left offset when the parent adds no padding of its own.
            c.drawRect(
                0f,
                layoutParams.top.toFloat(),
                spaceSize.toFloat(),
                layoutParams.bottom.toFloat(),
                borderPaint
            )

            c.drawRect(
                layoutParams.right.toFloat(),
                layoutParams.top.toFloat(),
                layoutParams.right.toFloat() + spaceSize,
                layoutParams.bottom.toFloat(),
                borderPaint
            )
        }
    }
}
