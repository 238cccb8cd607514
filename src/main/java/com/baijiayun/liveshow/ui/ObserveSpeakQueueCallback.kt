/*
 * Observer of speak queue changes that, for teachers or assistants, sets the router's speak-apply
 * count to zero when the apply list is empty.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class ObserveSpeakQueueCallback(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
        if (routerViewModel.liveRoom.isTeacherOrAssistant) {
            val speakQueueList = routerViewModel.liveRoom.speakQueueVM.speakQueueList
            val applyListSize = routerViewModel.liveRoom.speakQueueVM.applyList.size
            var teacherOrAssistantInSpeakSize = 0
            speakQueueList.forEach {
                when (it.user.type) {
                    LPConstants.LPUserType.Teacher,
                    LPConstants.LPUserType.Assistant -> {
                        teacherOrAssistantInSpeakSize += 1
                    }
                }
            }
            // Only the empty case writes a value here. A non-empty apply list leaves
            // speakApplyCount unchanged, so the badge observer keeps its last count.
            if (applyListSize <= 0) {
                activity.routerViewModel.speakApplyCount.value = 0
            }
        }
    }
}
