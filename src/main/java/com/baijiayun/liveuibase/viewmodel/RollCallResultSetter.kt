/*
 * Puts each roll-call result, null included, into routerViewModel.actionRollCallResult for its
 * observers.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPRoomRollCallResultModel

class RollCallResultSetter(private val routerViewModel: RouterViewModel) : (LPRoomRollCallResultModel?) -> Unit{
    override fun invoke(model: LPRoomRollCallResultModel?) {
        routerViewModel.actionRollCallResult.value = model
    }
}
