/*
 * Draws a select-all box whose background follows selectedStatus: 1 shows partly selected, 2 shows
 * fully selected, and any other value shows unselected. The status is read once from the
 * selected_status XML attribute (default 0). After that it changes only through setSelectStatus,
 * which redraws right away.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.baijiayun.liveuibase.R

class SelectAllView : View {
    var selectedStatus: Int = 0
        private set

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     * The XML constructors chain down to the four-argument one, which calls init; the
     * single-argument one passes a null set and keeps status 0.
     */
    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : this(
        context,
        attributeSet,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        init(context, attributeSet)
    }

    private fun init(context: Context, set: AttributeSet?) {
        if (set != null) {
            val array = context.obtainStyledAttributes(set, R.styleable.SelectAllView)
            this.selectedStatus = array.getInt(R.styleable.SelectAllView_selected_status, 0)

            // Returns the TypedArray after the value is read; it must not be used after this.
            array.recycle()
        }

        updateBackground()
    }

    private fun updateBackground() {
        val background: Drawable? = when (this.selectedStatus) {
            1 -> ContextCompat.getDrawable(
                getContext(),
                R.drawable.base_answer_ranking_part_selected
            )

            2 -> ContextCompat.getDrawable(getContext(), R.drawable.base_answer_ranking_selected)
            else -> ContextCompat.getDrawable(
                getContext(),
                R.drawable.base_answer_ranking_unselected
            )
        }

        // Replaces the whole background each time; nothing else is drawn.
        setBackground(background)
    }

    fun setSelectStatus(selectedStatus: Int) {
        this.selectedStatus = selectedStatus
        updateBackground()
    }
}
