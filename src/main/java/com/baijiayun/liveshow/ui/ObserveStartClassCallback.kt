/*
 * Observer of whether class can start. Where start-class is enabled for the room, it hides the
 * start button on true and shows it on false or null. It then re-enables clear-screen dragging if
 * the activity allows it.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.Button
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout
import com.baijiayun.liveuibase.utils.enableStartClass
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class ObserveStartClassCallback(
    private val routerViewModel: RouterViewModel,
    private val activity: LiveShowActivity
) : Function1<Boolean?, Unit> {
    override fun invoke(canStartClass: Boolean?) {
        if (enableStartClass(routerViewModel.liveRoom))
            activity.findViewById<Button>(R.id.btnStartClass).visibility = if (canStartClass == true) View.GONE else View.VISIBLE
        if (activity.isClearScreenDragEnable)
            activity.findViewById<ClearScreenLayout>(R.id.clearScreenContainer).enableDrag(true)
    }
}
