/*
 * Shows the hands-up list in a window that has a close button and is placed by screen orientation.
 * In landscape it is a half-width panel on the right; otherwise it is a full-width panel at the
 * bottom, sized from the height passed in.
 */
package com.baijiayun.liveuiee.handuplist

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.handsuplist.HandsUpListFragment

class LiveEEHandsUpListFragment(private val pptHeight: Int) : HandsUpListFragment() {
    override fun init(savedInstanceState: Bundle?, extra: Bundle?) {
        super.init(savedInstanceState, extra)
        this.showCloseImageView(true)
    }

    override fun setWindowParams(params: WindowManager.LayoutParams?) {
        params?.run {
            // Only an exact SCREEN_ORIENTATION_LANDSCAPE request takes this branch, so other
            // landscape requests use the bottom layout. On a 1920-pixel-wide screen the panel is
            // 960 pixels wide.
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                width = DisplayUtils.getScreenWidthPixels(this@LiveEEHandsUpListFragment.requireActivity()) / 2
                height = WindowManager.LayoutParams.MATCH_PARENT
                this.gravity = Gravity.RIGHT
            } else {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = pptHeight + getDp(35)
                gravity = Gravity.BOTTOM
            }
        }
    }

}
