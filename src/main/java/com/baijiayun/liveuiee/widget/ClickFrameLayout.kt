/*
 * A FrameLayout that passes each touch event reaching onInterceptTouchEvent to an optional
 * listener and then keeps the default interception, so it observes touches without consuming them.
 */
package com.baijiayun.liveuiee.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.RequiresApi

class ClickFrameLayout : FrameLayout {
    var clickListener: ClickListener? = null
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Called before children get the event; the listener cannot change whether it is
        // intercepted.
        clickListener?.onClick(ev)
        return super.onInterceptTouchEvent(ev)
    }

    interface ClickListener {
        fun onClick(ev: MotionEvent?)
    }
}
