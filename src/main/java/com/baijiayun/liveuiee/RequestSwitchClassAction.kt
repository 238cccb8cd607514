/*
 * Callable that asks the activity's live room to request a class switch.
 */
package com.baijiayun.liveuiee

internal class RequestSwitchClassAction(private val activity: LiveEERoomActivity) :
    () -> Unit {
    override fun invoke() {
        activity.routerViewModel.liveRoom.requestSwitchClass()
    }
}
