/*
 * Passes a key-value model only when the current user is not a teacher or assistant; the model
 * itself is never inspected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPKVModel

class NotTeacherOrAssistantKv(private val routerViewModel: RouterViewModel) : (LPKVModel) ->Boolean{
    override fun invoke(it: LPKVModel): Boolean {
       return !routerViewModel.liveRoom.isTeacherOrAssistant
    }
}
