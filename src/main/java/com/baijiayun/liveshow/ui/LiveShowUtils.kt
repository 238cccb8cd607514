/*
 * Holds helpers that read the room's speak queue and live show state to count media users and pick
 * layout modes.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Counts distinct users who have video on or are the presenter. The map is keyed by userId, so a
 * user listed twice counts once.
 */
fun getMediaUserCount(liveRoom: LiveRoom): Int {
    val userMap = LinkedHashMap<String, IUserModel>()

    liveRoom.speakQueueVM.activeUserList.forEach {
        if (it.isVideoOn || liveRoom.speakQueueVM.isPresenterUser(it.user)) {
            userMap[it.user.userId] = it.user
        }
    }
    return userMap.size
}

fun isPPTMode(routerViewModel: RouterViewModel) =
    routerViewModel.liveRoom.liveShowVM.liveShowType == 2

/**
 * Returns true only when all three hold: mix mode is on, there are two or more media users, and
 * the template is 3x3.
 */
fun playMixStreamWith3x3Mode(liveRoom: LiveRoom): Boolean {
    return liveRoom.speakQueueVM.isMixModeOn && getMediaUserCount(liveRoom) > 1 && "3x3" == liveRoom.speakQueueVM.mixTemplate
}
