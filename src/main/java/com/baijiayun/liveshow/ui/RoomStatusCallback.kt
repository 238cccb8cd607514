/*
 * Forwards room status events to the activity. Errors go to its handlers, and step progress goes
 * to the loading fragment if one exists. Success sets the navigate flag, navigates to main and
 * sets up sharing.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPRoomStatusListener

class RoomStatusCallback(
    private val activity: LiveShowActivity
) : LPRoomStatusListener {
    override fun onLaunchError(error: LPError) {
        activity.handleLaunchError(error)
    }

    override fun onLaunchSteps(currentStep: Int, totalStep: Int) {
        activity.loadingFragment?.onLaunchSteps(currentStep, totalStep)
    }

    override fun onLaunchSuccess(room: LiveRoom?) {
        activity.routerViewModel.actionNavigateToMain.value = true
        activity.navigateToMain()
        activity.initShare()
    }

    override fun onLivingError(error: LPError) {
        activity.handleLivingError(error)
    }

    /**
     * Quitting the room triggers nothing here.
     */
    override fun onQuitRoom() = Unit
}
