/*
 * Lets a component-destroy model through only when the current user is a Teacher or an Assistant.
 * Other user types block it, and the model's own content plays no part in the decision.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPComponentDestroyModel

class TeacherOrAssistantDestroyFilter(private val routerViewModel: RouterViewModel) : (LPComponentDestroyModel) -> Boolean {

    override fun invoke(it: LPComponentDestroyModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
                || routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
    }
}
