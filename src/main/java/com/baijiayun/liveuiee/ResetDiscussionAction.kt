/*
 * Callable that resets the activity's discussion action flag to false.
 */
package com.baijiayun.liveuiee

internal class ResetDiscussionAction(private val activity: LiveEERoomActivity) : () -> Unit {
    override fun invoke() {
        activity.routerViewModel.action2Discussion.value = false
    }
}
