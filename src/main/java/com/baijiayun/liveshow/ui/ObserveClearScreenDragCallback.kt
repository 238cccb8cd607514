/*
 * Observer that turns off dragging of the clear-screen container when warming-up video is enabled.
 * Otherwise it leaves the drag state as it is.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class ObserveClearScreenDragCallback(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
        if (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo())
            activity.findViewById<ClearScreenLayout>(R.id.clearScreenContainer).enableDrag(false)
    }
}
