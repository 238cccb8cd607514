/*
 * Reacts to screen share events in the live room. On START, a presenter asks the router view model
 * to switch PPT and video with true. On STOP or ERROR, a presenter switches back with false, and a
 * backgrounded app signals screenShareEndBackstage. In that case local video is also detached if
 * it was off before sharing began. Other states do nothing.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.bjyutils.kt.isAppForeground
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class ScreenShareStateListener(private val model: RouterViewModel, private val activity: LiveRoomActivity) : ScreenShareHelper.ScreenShareListener {

    override fun doOnScreenShare(doOnStartScreenShare: Boolean) {
        // The flag is stored on the router view model; this listener never reads it.
        activity.routerViewModel.doOnStartScreenShare = doOnStartScreenShare
    }

    override fun onScreenShareState(screenShareState: LPConstants.LPScreenShareState) {
        if (screenShareState == LPConstants.LPScreenShareState.START) {
            if (model.liveRoom.speakQueueVM.isPresenterUser(model.liveRoom.currentUser)) {
                activity.routerViewModel.requestPPTVideoSwitch(true)
            }
        } else if (screenShareState == LPConstants.LPScreenShareState.STOP ||
                screenShareState == LPConstants.LPScreenShareState.ERROR) {
            if (model.liveRoom.speakQueueVM.isPresenterUser(model.liveRoom.currentUser)) {
                activity.routerViewModel.requestPPTVideoSwitch(false)
            }
            if (!activity.isAppForeground()) {
                activity.routerViewModel.screenShareEndBackstage.value = Unit
            }
            if (!activity.isVideoOnBeforeScreenShare) {
                activity.routerViewModel.actionAttachLocalVideo.value = false
            }
        }
    }

    /**
     * Closes the activity's screen share dialog when sharing stops.
     */
    override fun onScreenShareStop() {
        activity.closeScreenShareDialog()
    }
}
