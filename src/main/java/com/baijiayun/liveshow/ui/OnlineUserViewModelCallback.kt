/*
 * Factory that builds a new online user view model bound to the activity's live room.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveuibase.user.OnlineUserViewModel

internal class OnlineUserViewModelCallback(private val activity: LiveShowActivity) : Function0<OnlineUserViewModel> {
    override fun invoke(): OnlineUserViewModel {
        return OnlineUserViewModel(activity.routerViewModel.liveRoom)
    }
}
