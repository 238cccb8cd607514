/*
 * ViewPager whose swipe paging can be turned off at runtime, with exceptions from the base touch
 * handlers logged and ignored.
 */
package com.baijiayun.liveuibase.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 自定义可以设置是否可以滑动的ViewPager
 */
class CustomViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * When false, both handlers return false without calling the base class, so swipes are neither
     * intercepted nor paged.
     */
    var canScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = try {
        canScroll && super.onInterceptTouchEvent(ev)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean = try {
        canScroll && super.onTouchEvent(ev)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
