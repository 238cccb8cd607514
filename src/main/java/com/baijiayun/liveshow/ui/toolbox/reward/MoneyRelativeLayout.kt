/*
 * Lays out a grid of amount cells inside a RelativeLayout, all of them EditText views. Fixed
 * amounts act as selectable buttons, and a custom entry takes a typed number limited by
 * MoneyValueFilter. addMoneyItems rebuilds the grid and sizes cells and gaps from the measured
 * size, so it must run after measurement. Taps, keyboard-open notifications and custom text
 * changes all report a value and position to ItemSelectedListener, and they share
 * lastSelectedPosition so that only one cell stays selected. notifyKeyBoardOpen attaches the text
 * watcher and notifyKeyBoardClose detaches it, so typed values are reported only while the
 * keyboard is open.
 */
package com.baijiayun.liveshow.ui.toolbox.reward

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.liveshow.ui.R

class MoneyRelativeLayout : RelativeLayout {

    private var moneyList = mutableListOf<MoneyModel>()
    private var itemSelectedListener: ItemSelectedListener? = null

    private var customEditText: EditText? = null
    private var marginPair: Pair<Int, Int> = 0 to 0

    /**
     * These are the default cell sizes in pixels. initChildMargin shrinks these fields when the
     * grid does not fit, and the smaller size carries into later calls.
     */
    private var childWidth: Int = 80.getDp()
    private var childHeight: Int = 64.getDp()

    /**
     * Holds the child index of the selected cell, or -1 when none is selected; it works as a view
     * index because children are added in list order.
     */
    private var lastSelectedPosition = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Drops focus from the view and, when the view is an EditText, hides the soft keyboard through
     * its window token.
     */
    private fun clearEditFocus(v: View?) {
        v?.let {
            it.clearFocus()
            if (v is EditText) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Uses ceiling division: 7 items in 3 columns gives 2 with remainder 1, so 3 rows. A zero
     * column count throws ArithmeticException.
     */
    private fun getRows(totalItemNums: Int, columnOfChildRow: Int): Int {
        return if (totalItemNums % columnOfChildRow == 0) {
            totalItemNums / columnOfChildRow
        } else {
            totalItemNums / columnOfChildRow + 1
        }
    }

    private fun getSelectBackground(): StateListDrawable {
        return StateListDrawableBuilder()
            .normal(
                DrawableBuilder()
                    .solidColor(Color.parseColor(""))
                    .strokeColor(Color.parseColor(""))
                    .strokeWidth(1.getDp())
                    .cornerRadius(6.getDp())
                    .build()
            )
            .selected(
                DrawableBuilder()
                    .solidColor(Color.parseColor(""))
                    .cornerRadius(6.getDp())
                    .build()
            )
            .build()
    }

    /**
     * Builds a fixed-amount cell that can't be typed into and acts as a button that reports
     * itemM.value.
     */
    private fun getClickEditText(itemM: MoneyModel, position: Int): EditText {
        return EditText(context).apply {
            background = getSelectBackground()
            setText(itemM.description)
            setTextColor(ContextCompat.getColor(context, R.color.live_white))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            setEditAvailable(this, false)
            setOnClickListener {
                // A repeat tap on the cell that is already selected reports nothing.
                if (it.isSelected) {
                  return@setOnClickListener
                }
                var editM = customEditText
                // Moving away from the custom field drops its focus and hides the keyboard before
                // the new selection is made.
                if (editM?.hasFocus() == true) {
                    clearEditFocus(editM)
                }
                it.isSelected = true
                // Deselects the previous cell by child index, so only one cell stays selected.
                if (lastSelectedPosition != -1) {
                    getChildAt(lastSelectedPosition).isSelected = false
                }
                lastSelectedPosition = position
                itemSelectedListener?.itemSelected(itemM.value, position)
            }
        }
    }

    /**
     * Builds the editable custom cell and stores it in customEditText; if the list has several
     * custom items, only the last one is kept there.
     */
    private fun getCustomEditText(itemM: MoneyModel, position: Int): EditText {
        customEditText = EditText(context).apply {
            background = getSelectBackground()
            hint = ""
            setHintTextColor(Color.parseColor(""))
            setTextColor(ContextCompat.getColor(context, R.color.live_white))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            setEditAvailable(this, true)
            setOnClickListener(null)
            filters = arrayOf<InputFilter>(MoneyValueFilter())
        }
        return customEditText!!
    }

    /**
     * Works out the cell size and equal gaps from the measured size. For example, width 400 px and
     * 3 columns of 80 px give fitWidth 240, so marginX is (400 - 240) / 4 = 40. If the cells don't
     * fit, each one shrinks to width / column and the gap becomes 0.
     */
    private fun initChildMargin(column: Int, rows: Int) {
        val width = measuredWidth
        val height = measuredHeight
        val fitWidth = column * childWidth
        val fitHeight = rows * childHeight
        val marginX: Int
        val marginY: Int
        if (fitWidth >= width) {
            childWidth = width / column
            marginX = 0
        } else {
            marginX = (width - fitWidth) / (column + 1)

        }
        if (fitHeight >= height) {
            childHeight = height / rows
            marginY = 0
        } else {
            marginY = (height - fitHeight) / (rows + 1)
        }
        marginPair = marginX to marginY
    }

    /**
     * Places the cell with RelativeLayout rules and uses the row number in tag to tell whether the
     * previous child is on the same row.
     */
    private fun layoutItem(editText: EditText, position: Int, column: Int) {
        val lp = LayoutParams(childWidth, childHeight).apply {
            if (position > 0) {
                val horizontalChild = getChildAt(position - 1)!!
                // On the same row, the cell sits at the end of the previous cell, aligned to its
                // top, one horizontal gap away.
                if (horizontalChild.tag == editText.tag) {
                    marginStart = marginPair.first
                    addRule(END_OF, horizontalChild.id)
                    addRule(ALIGN_TOP, horizontalChild.id)
                } else {
                    // The first cell of a new row goes below the cell one column up and aligns to
                    // its start, so it takes that column's x offset; with 3 columns, position 3
                    // anchors to position 0.
                    val upChild = getChildAt(position - column)
                    topMargin = marginPair.second
                    addRule(BELOW, upChild.id)
                    addRule(ALIGN_START, upChild.id)
                }

            } else {
                // The very first cell is offset from the parent's top-start corner by both gaps.
                marginStart = marginPair.first
                topMargin = marginPair.second
                addRule(ALIGN_PARENT_TOP)
                addRule(ALIGN_PARENT_START)
            }
        }
        addView(editText, lp)
    }


    /**
     * Read-only cells become unfocusable with TYPE_NULL, so a tap never opens the keyboard; the
     * editable cell gets a numeric keyboard with the decimal flag.
     */
    private fun setEditAvailable(editText: EditText, isAvailable: Boolean) {
        editText.apply {
            isFocusable = isAvailable
            isFocusableInTouchMode = isAvailable
            if (isAvailable) {
                inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                setRawInputType(InputType.TYPE_CLASS_NUMBER)
            } else {
                inputType = InputType.TYPE_NULL
            }
        }
    }

    fun addMoneyItems(itemList: List<MoneyModel>, columnOfChildRow: Int) {
        moneyList.clear()
        moneyList.addAll(itemList)
        // Removes the old views so that child indexes match list indexes again.
        removeAllViews()
        initChildMargin(columnOfChildRow, getRows(itemList.size, columnOfChildRow))
        var rowOfChild = 0
        // rowOfChild starts at 1 and goes up at each multiple of the column count; layoutItem
        // compares these tags to find row breaks.
        itemList.forEachIndexed { index, itemM ->
            if (index % columnOfChildRow == 0) rowOfChild++
            val et = if (itemM.isCustom) getCustomEditText(itemM, index) else getClickEditText(itemM, index)
            et.apply {
                id = View.generateViewId()
                tag = rowOfChild
                gravity = Gravity.CENTER
            }
            layoutItem(et, index, columnOfChildRow)
        }
    }

    /**
     * Reports focus only for the custom field, not for the layout itself or the other cells.
     */
    override fun hasFocus(): Boolean {
        return customEditText?.hasFocus() ?: false
    }

    /**
     * Detaches the watcher first, so clearing focus and any later edits report nothing while the
     * keyboard is closed.
     */
    fun notifyKeyBoardClose() {
        customEditText?.let { et ->
            et.removeTextChangedListener(customWatcher)
            if (et.hasFocus()) {
                clearEditFocus(et)
            }
        }
    }

    fun notifyKeyBoardOpen() {
        // Treats the last child and the last list position as the custom cell, so the previous
        // selection is cleared unless it was already that cell.
        if (lastSelectedPosition != -1 && lastSelectedPosition != childCount - 1) {
            getChildAt(lastSelectedPosition).isSelected = false
        }
        customEditText?.apply { isSelected = true }
        lastSelectedPosition = childCount - 1
        customEditText?.let { et ->
            requestFocus()
            // Reports the current custom amount at once, 0 when the field is empty, and the
            // watcher then reports each later edit.
            itemSelectedListener?.itemSelected(if (et.text.isEmpty()) 0F else et.text.toString().toFloat(), moneyList.size - 1)
            et.addTextChangedListener(customWatcher)
        }
    }

    /**
     * Reports each custom edit as a float, 0 for empty text, at the last list position.
     */
    private val customWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            itemSelectedListener?.itemSelected(if (TextUtils.isEmpty(s)) 0F else s.toString().toFloat(), moneyList.size - 1)
        }
    }

    fun setItemSelectedListener(listener: ItemSelectedListener) {
        this.itemSelectedListener = listener
    }

    /**
     * isCustom marks the entry shown as the editable field; value is what a fixed cell reports
     * when tapped.
     */
    data class MoneyModel(val description: String, val value: Float, val isCustom: Boolean = false)

    interface ItemSelectedListener {
        fun itemSelected(value: Float, position: Int)
    }
}
