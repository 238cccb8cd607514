/*
 * Holds state that the reward screen observes: the chosen payment method, tab titles, Unit signals
 * for phone binding and recharge, a coin balance paired with a flag, and a dismiss flag. subscribe
 * registers nothing.
 */
package com.baijiayun.liveshow.ui.toolbox.reward

import androidx.lifecycle.MutableLiveData
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class RewardViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {

    override fun subscribe() {
    }

    enum class PayMethod {
        WE_PAY,
        NONE
    }

    val notifyPayMethod = MutableLiveData<PayMethod>()
    val tabs = arrayListOf<String>()
    val notifyPhoneBind = MutableLiveData<Unit>()
    val notifyRecharge = MutableLiveData<Unit>()
    val coinBalance = MutableLiveData<Pair<Boolean, Float>>()
    val notifyDismiss = MutableLiveData<Boolean>()
}
