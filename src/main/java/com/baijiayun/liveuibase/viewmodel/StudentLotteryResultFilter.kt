/*
 * Passes a lottery result only when the current user's type is Student; the type is read again for
 * each result and the result is ignored.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLotteryResultModel

class StudentLotteryResultFilter(private val routerViewModel: RouterViewModel) : (LPLotteryResultModel) -> Boolean {

    override fun invoke(it: LPLotteryResultModel)  = routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
}
