/*
 * Copies every command-lottery model passed in, including null, into
 * routerViewModel.actionCommandLotteryStart so its observers see the newest one.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPCommandLotteryModel

class CommandLotteryStartSetter(private val routerViewModel: RouterViewModel) : (LPCommandLotteryModel?) -> Unit {

    override fun invoke(model: LPCommandLotteryModel?) {
        routerViewModel.actionCommandLotteryStart.value = model
    }
}
