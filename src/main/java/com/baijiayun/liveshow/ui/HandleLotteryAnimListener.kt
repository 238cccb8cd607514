/*
 * Handles the lottery animation ending: it shows the stored result model on the activity, then
 * removes the animation fragment.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment

class HandleLotteryAnimListener(private val activity: LiveShowActivity, private val model: LPLotteryResultModel) : LotteryAnimFragment.AnimListener {

    override fun onAnimDismiss() {
        activity.showLotteryInfo(model)
        activity.removeFragment(activity.lotteryAnimFragment)
    }

}
