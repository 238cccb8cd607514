/*
 * Passes an active-event model only when the current user's type is Student; the type is read
 * again for each event and the model is ignored.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel

class StudentActiveFilter(private val routerViewModel: RouterViewModel) : (LPResActiveModel) -> Boolean {
    override fun invoke(it: LPResActiveModel) = routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
}
