/*
 * Forwards each answer model it receives, null included, into routerViewModel.answerStart,
 * replacing the value held there.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPAnswerModel

class AnswerStartSetter(private val routerViewModel: RouterViewModel) : (LPAnswerModel?) -> Unit {

    override fun invoke(model: LPAnswerModel?) {
        routerViewModel.answerStart.value = model
    }
}
