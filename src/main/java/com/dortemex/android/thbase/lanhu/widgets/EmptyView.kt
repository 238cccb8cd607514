/*
 * Shows an empty-state layout inside a LinearLayout and lets callers set its message and a click
 * action. Every constructor ends in the three-argument one, which inflates the layout and finds
 * the text view. A click runs the caller's action and then reports the click to analytics.
 */
package com.dortemex.android.thbase.lanhu.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.thbase.lanhu.R

class EmptyView : LinearLayout {

    private var textView: TextView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this as root attaches the layout here.
        var contentView = LinearLayout.inflate(context, R.layout.layout_empty_view, this)
        textView = contentView.findViewById(R.id.tv_noData)
    }

    fun setText(text: String) {
        textView.text = text
    }

    /**
     * Only the text view is clickable, and each call replaces the previous listener.
     */
    fun onClick(click: () -> Unit) {
        textView.setOnClickListener(ClickListener(click))
    }

    private class ClickListener(private val click: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The caller's action runs first; if it throws, the click is not tracked.
            click.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
