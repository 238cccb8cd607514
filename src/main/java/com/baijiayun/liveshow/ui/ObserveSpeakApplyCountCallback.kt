/*
 * Observer that updates the pending speak-apply badge. It does this only for teachers or
 * assistants, and only when the partner config enables student speaking.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.TextView
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class ObserveSpeakApplyCountCallback(
    private val routerViewModel: RouterViewModel,
    private val activity: LiveShowActivity
) : Function1<Int?, Unit> {
    override fun invoke(it: Int?) {
        if (!routerViewModel.liveRoom.isTeacherOrAssistant) return
        if (!activity.routerViewModel.liveRoom.partnerConfig.enableSellLiveStudentSpeak)
            return
        // Null or zero hides the badge, and counts above 99 are capped as text. For example, 5
        // shows "5" and 120 shows "99+".
        if (it == null || it == 0) {
            activity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.speak_apply_number_tv).text =
                if (it > 99) "99+" else "$it"
        }
    }
}
