/*
 * Builds a reward order from a reward config and submits it through the live show view model,
 * closing the reward panel through rewardViewModel.notifyDismiss once the request settles.
 * Subclasses decide how a click and a balance check are handled, while isNotBindPhone and
 * startReward are shared. The request stream first drops config-change results, then saves the
 * order code on success or shows the error message on failure. The subscription is bound to
 * rewardViewModel through AutoDispose.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.fragment

import android.util.Log
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.livecore.models.livereward.LPRewardModel
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.baijiayun.liveuibase.base.BasePadFragment
import com.uber.autodispose.AutoDispose
import kotlin.math.roundToInt

abstract class RewardBaseFragment(protected val rewardViewModel: RewardViewModel) : BasePadFragment() {

    /**
     * 判断用户是否未绑定手机
     */
    protected fun isNotBindPhone(): Boolean {
        // True if the phone or the token is empty, or if the balance has not arrived yet, or if
        // its first flag is false.
        return routerViewModel.rewardPhone.isEmpty() || routerViewModel.rewardToken.isEmpty() ||
                rewardViewModel.coinBalance.value == null || rewardViewModel.coinBalance.value!!.first == false
    }

    /**
     * 点击触发打赏
     * @param price 打赏金额
     */
    abstract fun clickToStartReward(price: Float?)

    abstract fun isNotEnoughBalance(price: Float): Boolean

    fun startReward(lpLiveRewardConfigModel: LPLiveRewardConfigModel) {
        val rewardModel = LPRewardModel()
        // Both name and imgUrl must be non-null for a gift order, and if either is null the cash
        // branch is used.
        if (lpLiveRewardConfigModel.name != null && lpLiveRewardConfigModel.imgUrl != null) { // 有自定义礼物
            rewardModel.rewardName = lpLiveRewardConfigModel.name
            // The price is converted to cents with rounding, so a Float such as 9.99f, which times
            // 100 gives 998.99994, becomes 999 rather than 998.
            rewardModel.money = (lpLiveRewardConfigModel.price * 100).roundToInt()
            rewardModel.type = 2 // 礼物
            rewardModel.customImg = lpLiveRewardConfigModel.imgUrl
            rewardModel.specialEffects = lpLiveRewardConfigModel.specialEffects
            rewardModel.isFloat = lpLiveRewardConfigModel.isFloat
            rewardModel.token = routerViewModel.rewardToken
            rewardModel.giftUrl = lpLiveRewardConfigModel.giftUrl
        } else { // 没有自定义礼物, 现金打赏
            rewardModel.rewardName = "现金"
            rewardModel.money = (lpLiveRewardConfigModel.price * 100).roundToInt()
            rewardModel.type = 1 // 打赏类型
            rewardModel.customImg = ""
            rewardModel.specialEffects = 0
            rewardModel.isFloat = false
            rewardModel.token = routerViewModel.rewardToken
        }
        routerViewModel.liveRoom.liveShowVM.startReward(rewardModel)
                .filter {
                    // A config-change result is consumed here, and the reward config is refreshed,
                    // so it never reaches the success handler.
                    if (it.isConfigChange) {
                        showToastMessage("配置更新，请重试打赏")
                        rewardViewModel.notifyDismiss.postValue(true)
                        routerViewModel.liveRoom.liveShowVM.triggerUpdateRewardConfig()
                        return@filter false
                    }
                    return@filter true
                }
                .`as`(AutoDispose.autoDisposable(rewardViewModel))
                .subscribe({
                    // The order code is kept on the shared router view model, not on this
                    // fragment.
                    routerViewModel.lastOrderCode = it.code
                    rewardViewModel.notifyDismiss.postValue(true)
                }, {
                    showToastMessage("打赏失败：${it.message}")
                    Log.d("RewardBaseFragment", "startReward: ${it.message}")
                    rewardViewModel.notifyDismiss.postValue(true)
                })
    }
}
