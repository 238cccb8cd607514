/*
 * Smooth scroller that, once the target child is laid out, moves it so its center lines up with
 * the center of the list's scrollable space, along whichever axis the layout manager scrolls,
 * using a linear interpolator.
 */
package com.dortemex.android.business.checkcar.precheck2.helper

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        // Throws if the scroller is not attached or the layout manager scrolls in neither
        // direction, since the helper is then null.
        val layoutManager = layoutManager!!
        val helper = createOrientationHelper(layoutManager!!)!!
        val scroll = calculateCenterOffset(layoutManager!!, targetView, helper)
        // Adds 300 ms to the distance-based duration, so even a zero-pixel move lasts 300 ms.
        val time: Int = calculateTimeForScrolling(scroll) + 300
        val dx: Int
        val dy: Int
        if (time > 0) {
            if (layoutManager!!.canScrollVertically()) {
                dx = 0
                dy = scroll
            } else {
                dx = scroll
                dy = 0
            }

            action.update(dx, dy, time, mLinearInterpolator)
        }

    }


    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    private fun calculateCenterOffset(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {

        // Example: start 100, size 200, no padding, total space 1000 gives 200 - 500 = -300,
        // scrolling back 300 px.
        return (helper.getDecoratedStart(targetView)
                + helper.getDecoratedMeasurement(targetView) / 2
                - if (layoutManager.clipToPadding) helper.startAfterPadding + helper.totalSpace / 2 else helper.end / 2
                )
    }


    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        // 25 ms per inch of travel, divided by screen density to get ms per pixel.
        return 25f / displayMetrics!!.densityDpi
    }


    private fun createOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {

        if (layoutManager.canScrollVertically()) {
            return OrientationHelper.createVerticalHelper(layoutManager)
        }

        if (layoutManager.canScrollHorizontally()) {
            return OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return null
    }


}
