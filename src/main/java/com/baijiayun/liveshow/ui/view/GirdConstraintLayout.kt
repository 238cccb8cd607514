/*
 * Builds a grid of clickable text items inside a ConstraintLayout, with one TextView child per
 * string and a single selection. Item size, spacing and column count come from XML attributes in
 * the constructor. The fluent setters change state that only takes effect when build() creates the
 * children. With LEFT, each row starts at the parent's start edge and each item is chained after
 * the one before it. With RIGHT, the last item of each row is anchored at the end and the earlier
 * items are chained leftward to it.
 */
package com.baijiayun.liveshow.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveshow.ui.R

class GirdConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var column = 3
    private var columnInterval = 20.dp
    private var rowInterval = 20.dp
    private var rowGravity: RowGravity = RowGravity.LEFT
    private var itemContentList: List<String>? = null
    private var itemWidth = 80.dp
    private var itemHeight = 28.dp
    private var itemBg: DrawableBuilder? = null
    private var itemTextSize = 12.dp
    private var itemContentColor: ColorStateList? = null
    /**
     * -1 means nothing is selected; otherwise this is the child index of the selected item, which
     * equals its list position.
     */
    private var selectedPosition = -1
    /**
     * Called with the new position only when a click changes the selection, not for initSelected.
     */
    private var actionListener: ((position: Int) -> Unit)? = null

    init {
        initFromAttributes(context, attrs)
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GirdConstraintLayout)
        itemWidth = typedArray.getDimension(R.styleable.GirdConstraintLayout_item_width, (80).dp.toFloat()).toInt()
        itemHeight = typedArray.getDimension(R.styleable.GirdConstraintLayout_item_height, (28).dp.toFloat()).toInt()
        itemTextSize = typedArray.getDimension(R.styleable.GirdConstraintLayout_item_text_size, (12).dp.toFloat()).toInt()
        itemContentColor = ThemeDataUtil.getColorCheckWhite2MainText(context)
        column = typedArray.getInt(R.styleable.GirdConstraintLayout_column, 3)
        columnInterval = typedArray.getDimension(R.styleable.GirdConstraintLayout_column_margin, (20).dp.toFloat()).toInt()
        rowInterval = typedArray.getDimension(R.styleable.GirdConstraintLayout_row_margin, (20).dp.toFloat()).toInt()
        // Only 0 gives LEFT; any other attribute value gives RIGHT.
        rowGravity = when (typedArray.getInt(R.styleable.GirdConstraintLayout_row_gravity, 0)) {
            0 -> RowGravity.LEFT
            else -> RowGravity.RIGHT
        }
        typedArray.recycle()
        // The list is still null during construction, so this adds no views; the grid appears once
        // setData and build are called.
        resetLayout()
    }

    /**
     * Uses the current colors, background and text size; the text size is a pixel dimension, so it
     * is applied in px units.
     */
    private fun generateTextView(index: Int) = TextView(context).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER
        itemContentColor?.apply {
            setTextColor(this)
        }
        itemBg?.apply { background = build() }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize.toFloat())
        text = itemContentList?.get(index)
        if (selectedPosition == index) {
            isSelected = true
        }
        // Clicking the selected item does nothing. Otherwise the old child is cleared, the new one
        // is marked and the listener is told. Both lookups use getChildAt, so they rely on child
        // indexes matching list positions.
        setOnClickListener {
            if (selectedPosition == index) return@setOnClickListener
            if (selectedPosition != -1) {
                getChildAt(selectedPosition).isSelected = false
            }
            getChildAt(index).isSelected = true
            selectedPosition = index
            actionListener?.invoke(index)
        }
    }

    /**
     * Adds one child per list item in order, so each layout call can reference every earlier item
     * as an existing child. Views from a previous call are not removed.
     */
    private fun resetLayout() {
        itemContentList?.let {
            for (index in it.indices) {
                if (rowGravity == RowGravity.LEFT) {
                    rowLeftLayout(index)
                } else {
                    rowRightLayout(index, it.size)
                }
            }
            requestLayout()
        }
    }

    /**
     * With column 3, index 3 starts a row below child 0, and index 4 sits after child 3, centered
     * on it vertically with the column gap.
     */
    private fun rowLeftLayout(index: Int) {
        val params = LayoutParams(itemWidth, itemHeight)
        val view = generateTextView(index)
        if (index % column == 0) {
            if (index == 0) {
                params.startToStart = LayoutParams.PARENT_ID
                params.topToTop = LayoutParams.PARENT_ID
            } else {
                params.startToStart = LayoutParams.PARENT_ID
                // Only the first item of each row is attached to the row above; the rest of the
                // row follows it through the chain.
                params.topToBottom = getChildAt(index - column).id
                params.topMargin = rowInterval
            }
        } else {
            params.startToEnd = getChildAt(index - 1).id
            params.topToTop = getChildAt(index - 1).id
            params.bottomToBottom = getChildAt(index - 1).id
            params.marginStart = columnInterval
        }
        view.layoutParams = params

        addView(view, params)
    }

    /**
     * Items are added without constraints until the last item of their row arrives. That item is
     * then anchored at the end, and recursionRowRightLayout fills in the constraints of the
     * earlier items in the row.
     */
    private fun rowRightLayout(index: Int, size: Int) {
        val params = LayoutParams(itemWidth, itemHeight)
        val view = generateTextView(index)
        // the last item of a row is anchored to the end; the rest of the row is chained to it
        val isFirstRight = if (size < column) {
            index == size - 1
        } else {
            (index == size - 1 || index % column == column - 1)
        }

        if (isFirstRight) {
            // Later rows anchor below the previous row's last slot, which is at index - column
            // when this item ends a full row.
            if (index - column >= 0) {
                if ((index + 1) % column == 0) {
                    params.endToEnd = getChildAt(index - column).id
                    params.topToBottom = getChildAt(index - column).id
                } else {
                    // For a short last row, e.g. size 5 with column 3, index 4 gives (4+1)%3 = 2,
                    // so it anchors under child 2, the right end of the row above. The branch
                    // above handles an offset of 0, which would not reach the previous row.
                    params.endToEnd = getChildAt(index - (index + 1) % column).id
                    params.topToBottom = getChildAt(index - (index + 1) % column).id
                }
                params.topMargin = rowInterval
            } else {
                params.topToTop = LayoutParams.PARENT_ID
                params.endToEnd = LayoutParams.PARENT_ID
            }
            view.layoutParams = params
            addView(view, params)
            // The row starts at index - index % column; e.g. index 4 with column 3 gives 3, so
            // only child 3 is chained before child 4.
            recursionRowRightLayout(index - 1, (index - index % column).let { if (it < 0) 0 else it })
        } else {
            view.layoutParams = params
            addView(view, params)
        }
    }

    /**
     * Places each item from [index] down to [stopIndex] before the item following it.
     */
    private fun recursionRowRightLayout(index: Int, stopIndex: Int) {
        if (index < stopIndex) return
        // The child to the right already exists, because this runs right after the row's anchor
        // item is added.
        val rightLevelViewId = getChildAt(index + 1).id
        getChildAt(index).let {
            val params = (it.layoutParams as LayoutParams)
            // Changes to the params of views that are already added are picked up by the
            // requestLayout in resetLayout.
            params.endToStart = rightLevelViewId
            params.topToTop = rightLevelViewId
            params.bottomToBottom = rightLevelViewId
            params.marginEnd = columnInterval
            it.layoutParams = params
        }
        recursionRowRightLayout(index - 1, stopIndex)
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained; like them, it only
     * affects views created by a later build().
     */
    fun itemSize(itemWidth: Int, itemHeight: Int) {
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
    }

    fun interval(row: Int, column: Int): GirdConstraintLayout {
        this.rowInterval = row
        this.columnInterval = column
        return this
    }

    fun rowGravity(rowGravity: RowGravity): GirdConstraintLayout {
        this.rowGravity = rowGravity
        return this
    }

    fun setItemSelectedListener(action: (position: Int) -> Unit) {
        actionListener = action
    }

    fun itemContentColorStateList(selectColorStateList: ColorStateList): GirdConstraintLayout {
        itemContentColor = selectColorStateList
        return this
    }

    /**
     * The item at this position is marked when build creates it; the listener is not invoked.
     */
    fun initSelected(selectedPosition: Int): GirdConstraintLayout {
        this.selectedPosition = selectedPosition
        return this
    }

    fun setData(list: List<String>): GirdConstraintLayout {
        itemContentList = list
        return this
    }

    fun itemBackground(selectDrawableBuilder: DrawableBuilder): GirdConstraintLayout {
        itemBg = selectDrawableBuilder
        return this
    }

    /**
     * Must follow setData and the other setters, since the children are created here with the
     * values set at that moment.
     */
    fun build() {
        resetLayout()
    }

    /**
     * position is a child index and the child must be a TextView. Disabling switches to a fixed
     * disabled color; enabling restores itemContentColor.
     */
    fun enableItem(position: Int, enable: Boolean) {
        getChildAt(position).apply {
            this as TextView
            isEnabled = enable
            if (enable) {
                setTextColor(itemContentColor)
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.bjy_show_setting_button_disabled_color))
            }
        }
    }

    /**
     * Loops over every child, so it reaches exactly the grid items only when the layout holds
     * nothing else.
     */
    fun enableAll(enable: Boolean) {
        for (index in 0 until childCount) {
            enableItem(index, enable)
        }
    }

    enum class RowGravity {
        LEFT, RIGHT
    }
}
