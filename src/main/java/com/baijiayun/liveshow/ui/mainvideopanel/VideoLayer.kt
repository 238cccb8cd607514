/*
 * Arranges up to four video views in fixed layouts chosen by child count. One child fills the
 * padded area, two sit side by side, three put the first on the left half and stack the other two
 * on the right, and four form a 2x2 grid. onMeasure takes the spec sizes as its own size and
 * measures each child with AT_MOST limits for the cell it will get. onLayout then places each
 * child in that cell, offset by the start and top padding. With no children or more than four,
 * nothing is measured or placed.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class VideoLayer : FrameLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top = paddingTop
        // Cell sizes are halves of the full w and h, not of the padded size. Integer division
        // drops the odd pixel: w = 1001 gives 500-pixel cells.
        val h = b - t
        val bottom = h - paddingBottom
        val left = paddingStart
        val w = r - l
        val right = w - paddingEnd
        when (childCount) {
            0 -> {

            }
            1 -> {
                with(getChildAt(0)) {
                    layout(left, top, right, bottom)
                }
            }
            2 -> {
                // side by side, each taking half the width and the full height
                for (index in 0 until childCount) {
                    // index % 2 picks the column: index 0 starts at left and index 1 at left +
                    // w/2. For w = 800 with no padding, that gives 0..400 and 400..800.
                    val cl = (w / 2) * (index % 2) + left
                    val ct = top
                    val cr = cl + (w / 2)
                    val cb = bottom
                    getChildAt(index).layout(cl, ct, cr, cb)
                }
            }
            3 -> {
                // first child fills the left half, the others stack in the right half
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (index == 0) {
                        // The first of three children takes the left half at full height, matching
                        // the full-height spec it gets in onMeasure.
                        child.layout(left, top, left + (w / 2), bottom)
                    } else {
                        val cl = (w / 2) + left
                        // index / 2 picks the row on the right side. Index 1 gives 0 and starts at
                        // top, and index 2 gives 1 and starts at top + h/2.
                        val ct = ( h / 2) * (index / 2) + top
                        val cr = cl + (w / 2)
                        val cb = ct + (h / 2)
                        child.layout(cl, ct, cr, cb)
                    }
                }
            }
            4 -> {
                // 2x2 grid
                for (index in 0 until childCount) {
                    val cl = (w / 2) * (index % 2) + left
                    // Indices 0 and 1 fill the top row, and 2 and 3 the bottom row. For 800x600
                    // with no padding, index 3 lands at (400, 300, 800, 600).
                    val ct = ( h / 2) * (index / 2) + top
                    val cr = cl + (w / 2)
                    val cb = ct + (h / 2)
                    getChildAt(index).layout(cl, ct, cr, cb)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getSize ignores the spec mode, so even a wrap_content or UNSPECIFIED spec sets this view
        // to the spec's number rather than to its children's size.
        val enoughW = MeasureSpec.getSize(widthMeasureSpec)
        val enoughH = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(enoughW, enoughH)
        when (childCount) {
            1 -> {
                val w =
                    MeasureSpec.makeMeasureSpec(enoughW, MeasureSpec.AT_MOST)
                val h =
                    MeasureSpec.makeMeasureSpec(enoughH, MeasureSpec.AT_MOST)
                // AT_MOST lets a child report a smaller size, but onLayout still stretches it to
                // its full cell.
                getChildAt(0).measure(w, h)
            }
            2 -> {
                val w =
                    MeasureSpec.makeMeasureSpec(enoughW / 2, MeasureSpec.AT_MOST)
                val h =
                    MeasureSpec.makeMeasureSpec(enoughH, MeasureSpec.AT_MOST)
                for (index in 0 until childCount) {
                    getChildAt(index).measure(w, h)
                }
            }
            3 -> {
                val w =
                    MeasureSpec.makeMeasureSpec(enoughW / 2, MeasureSpec.AT_MOST)
                val h =
                    MeasureSpec.makeMeasureSpec(enoughH, MeasureSpec.AT_MOST)
                // h2 is the half-height limit for the two right-column children, matching the
                // cells onLayout gives indices 1 and 2.
                val h2 =
                    MeasureSpec.makeMeasureSpec(enoughH / 2, MeasureSpec.AT_MOST)
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (index == 0) {
                        child.measure(w, h)
                    } else {
                        child.measure(w, h2)
                    }
                }
            }
            4 -> {
                // In the 2x2 case every child is limited to a quarter of the area, half the width
                // and half the height.
                val w =
                    MeasureSpec.makeMeasureSpec(enoughW / 2, MeasureSpec.AT_MOST)
                val h =
                    MeasureSpec.makeMeasureSpec(enoughH / 2, MeasureSpec.AT_MOST)
                for (index in 0 until childCount) {
                    getChildAt(index).measure(w, h)
                }
            }
        }
    }
}
