/*
 * Writes each lottery result model, null included, into routerViewModel.action2Lottery,
 * overwriting the previous value.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPLotteryResultModel

class LotteryResultToLiveData(private val routerViewModel: RouterViewModel) : (LPLotteryResultModel?)->Unit{
    override fun invoke(model: LPLotteryResultModel?) {
        routerViewModel.action2Lottery.value = model
    }
}
