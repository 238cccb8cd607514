/*
 * Inflates platform_widget_empty_view into itself and routes setText and onClick to its tv_noData
 * text view.
 */
package com.dortemex.android.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class EmptyView : LinearLayout {

    private var textV: TextView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this as the root attaches the layout to this view, so the returned view is this
        // and findViewById searches the attached children.
        val view = View.inflate(context, R.layout.platform_widget_empty_view, this)
        textV = view.findViewById(R.id.tv_noData)
    }

    fun onClick(click: () -> Unit) {
        textV.setOnClickListener {
            click()
        }
    }

    fun setText(text: String) {
        textV.text = text
    }
}
