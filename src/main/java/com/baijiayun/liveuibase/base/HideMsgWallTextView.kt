/*
 * Sets the activity's message wall text view to GONE, ignoring the tick value.
 */
package com.baijiayun.liveuibase.base

import android.view.View

class HideMsgWallTextView(private val activity: LiveRoomActivity) : (Long) -> Unit {

    override fun invoke(tick: Long) {
        activity.msgWallTextView?.visibility = View.GONE
    }
}
