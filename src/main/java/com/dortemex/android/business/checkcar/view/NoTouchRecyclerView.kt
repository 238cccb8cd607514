/*
 * Plain RecyclerView subclass that only forwards the three standard constructors, so it can be
 * inflated from XML; it overrides no touch handling.
 */
package com.dortemex.android.business.checkcar.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class NoTouchRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
