/*
 * Each tick writes prepareTime minus the tick into the countdown label. When the tick equals
 * prepareTime, the prepare view is removed and the grab button shown. For example, with a
 * prepareTime of 3, tick 3 shows 0.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.bjyutils.query.QueryPlus
import com.baijiayun.liveuibase.R

class ResponderPrepareCountdown(private val prepareTime: Int, private val activity: LiveRoomActivity) : (Long) -> Unit {

    override fun invoke(time: Long) {
        if (time == prepareTime.toLong()) {
            activity.responderButtonContainer?.removeView(activity.responderPrepareView)
            activity.showResponderButton()
        }
        QueryPlus.with(activity.responderPrepareView).id(R.id.responder_student_counting_down)
                .text((prepareTime - time).toString())
    }
}
