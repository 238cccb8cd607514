/*
 * Passes a media item only while the speak queue's mix mode is off and the item's user id differs
 * from "-1"; the mode is read again on every call.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.imodels.IMediaModel

class NonMixMediaFilter(private val routerViewModel: RouterViewModel) : (IMediaModel) -> Boolean {

    override fun invoke(it: IMediaModel): Boolean {
        return !routerViewModel.liveRoom.speakQueueVM.isMixModeOn && it.user.userId != "-1"
    }
}
