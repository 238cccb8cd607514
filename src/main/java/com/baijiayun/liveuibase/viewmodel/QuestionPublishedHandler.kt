/*
 * Raises question-and-answer notification flags when a question-published event arrives. Branches
 * are tried in order and only the first match runs. Admins always get hasNewQa. Otherwise, a
 * status with the published bit set raises both hasNewQaPublished and hasNewQa. Otherwise,
 * hasNewQa is raised only when the question's owner matches the current user's number. Any other
 * event changes nothing.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPQuestionPubModel
import com.baijiayun.liveuibase.toolbox.questionanswer.QuestionStatus
import com.baijiayun.liveuibase.utils.isAdmin

class QuestionPublishedHandler(
    private val routerViewModel: RouterViewModel,
    private val liveRoomViewModel: LiveRoomViewModel
) :
    (LPQuestionPubModel?) -> Unit {

    override fun invoke(model: LPQuestionPubModel?) {
        when {
            routerViewModel.liveRoom.isAdmin() -> {
                liveRoomViewModel.routerViewModel.hasNewQa.value = true
            }
            // For non-admins the model must be non-null, because !! throws on null. The bitwise
            // and tests only the published bit, so other bits in status do not affect this branch.
            model!!.status and QuestionStatus.QuestionPublished.status != 0 -> {
                liveRoomViewModel.routerViewModel.hasNewQaPublished.value = true
                liveRoomViewModel.routerViewModel.hasNewQa.value = true
            }
            model.owner == routerViewModel.liveRoom.currentUser.number -> {
                liveRoomViewModel.routerViewModel.hasNewQa.value = true
            }
        }
    }
}
