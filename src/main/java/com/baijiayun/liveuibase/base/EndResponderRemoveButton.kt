/*
 * Removes the responder grab button from its container; the user id argument is not used.
 */
package com.baijiayun.liveuibase.base

class EndResponderRemoveButton(private val activity: LiveRoomActivity) : (String) -> Unit {

    override fun invoke(userId: String) {
        activity.responderButtonContainer?.removeView(activity.responderRobButton)
    }
}
