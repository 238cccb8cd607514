/*
 * When the invite timer fires, sends a speak invite request with false for the pair's first
 * string, ignoring the tick.
 */
package com.baijiayun.liveuibase.base

class SpeakInviteTimeout(private val activity: LiveRoomActivity, private val pair: Pair<String, Boolean>) : (Long) -> Unit {

    override fun invoke(timeUp: Long) {
        activity.routerViewModel.liveRoom.speakQueueVM.sendSpeakInviteReq(pair.first,
                false)
    }
}
