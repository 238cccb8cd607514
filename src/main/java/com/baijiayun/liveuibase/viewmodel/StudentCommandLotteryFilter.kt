/*
 * Passes a command-lottery model only when the current user's type is Student; the type is read
 * again for each model and the model is ignored.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPCommandLotteryModel

class StudentCommandLotteryFilter(private val routerViewModel: RouterViewModel) : (LPCommandLotteryModel) -> Boolean {

    override fun invoke(it: LPCommandLotteryModel)  = routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
}
