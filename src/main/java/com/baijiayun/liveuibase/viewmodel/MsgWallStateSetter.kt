/*
 * Stores each message-wall state message, possibly null, in routerViewModel.actionMsgWallState for
 * observers to pick up.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPMessageModel

class MsgWallStateSetter(private val routerViewModel: RouterViewModel) : (LPMessageModel?) -> Unit{
    override fun invoke(model: LPMessageModel?) {
        routerViewModel.actionMsgWallState.value = model
    }
}
