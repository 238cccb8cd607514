package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.reward.KeyBoardObserver
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyRelativeLayout
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

class RechargeDialogFragment(val routerViewModel: RouterViewModel) : BaseDialogFragment() {

    private lateinit var rewardViewModel: RewardViewModel
    private var clickListener: DialogInterface.OnDismissListener? = null
    private var keyBoardObserver: KeyBoardObserver? = null
    private var selectedBalance = 0f

    override fun getLayoutId() = R.layout.bjy_show_fragment_recharge

    @SuppressLint("StringFormatMatches")
    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        title(getString(R.string.bjy_show_recharge_title))
        setTitleBackground(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_show_bg_window_dark))
        setTitleTextColor(ContextCompat.getColor(contextReference, R.color.live_white))
        showCross()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.bjy_base_show_window_bg_dark_color))
        //初始化Vm
        val vmFactory = BaseViewModelFactory { RewardViewModel(routerViewModel) }
        rewardViewModel = ViewModelProvider(this, vmFactory).get(RewardViewModel::class.java)
        //订阅Vm消息
        subscribe()

        //选择支付方式
        `$`.id(R.id.rg_pay_method).view<RadioGroup>().apply {
            setOnCheckedChangeListener { p0, p1 ->
                rewardViewModel.notifyPayMethod.postValue(getPayMethodById(p1))
                SensorsDataAutoTrackHelper.trackRadioGroup(p0, p1)
            }
            clearCheck()
        }
        rewardViewModel.notifyPayMethod.postValue(RewardViewModel.PayMethod.NONE)
        //选中金额
        selectedBalance = 0f
        //确认支付
        `$`.id(R.id.tv_pay_confirm).clicked { view ->
            rewardViewModel.notifyPayMethod.value?.let { payMethod ->
                if (payMethod == RewardViewModel.PayMethod.WE_PAY) {
                    if (selectedBalance <= 0) {
                        showToast("请选择或输入有效金额")
                        return@let
                    }
                    preRecharge(selectedBalance)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        //充值额度选择
        val rlMoney = `$`.id(R.id.rl_recharge_amount).view<MoneyRelativeLayout>()
        getActivity()?.let {
            keyBoardObserver = KeyBoardObserver()
            keyBoardObserver?.observe(it.findViewById<View>(android.R.id.content), object : KeyBoardObserver.KeyBoardCallback {
                override fun onKeyboardShow(keyboardHeight: Int) {
                    rlMoney.layoutParams.apply {
                        height = rlMoney.height
                        rlMoney.layoutParams = this
                    }
                }

                override fun onKeyboardHide() {
                    rlMoney.layoutParams.apply {
                        height = RelativeLayout.LayoutParams.WRAP_CONTENT
                        rlMoney.layoutParams = this
                    }
                }
            })
        }
        rlMoney.setItemSelectedListener(object : MoneyRelativeLayout.ItemSelectedListener {
            override fun itemSelected(amount: Float, index: Int) {
                selectedBalance = if (amount > 0) amount else 0f
                rewardViewModel.notifyPayMethod.postValue(rewardViewModel.notifyPayMethod.value)
            }
        })
        val moneyModels = arrayListOf(
            MoneyRelativeLayout.MoneyModel("5.00", 5f, false),
            MoneyRelativeLayout.MoneyModel("10.00", 10f, false),
            MoneyRelativeLayout.MoneyModel("20.00", 20f, false),
            MoneyRelativeLayout.MoneyModel("50.00", 50f, false),
            MoneyRelativeLayout.MoneyModel("100.00", 100f, false),
            MoneyRelativeLayout.MoneyModel("200.00", 200f, true)
        )
        rlMoney.post {
            rlMoney.addMoneyItems(moneyModels, 3)
        }
    }

    private fun getPayMethodById(@IdRes id: Int): RewardViewModel.PayMethod {
        return when (id) {
            R.id.rb_wepay -> RewardViewModel.PayMethod.WE_PAY
            else -> RewardViewModel.PayMethod.NONE
        }
    }

    private fun preRecharge(amount: Float) {
        val single = rewardViewModel.routerViewModel.liveRoom.getLiveShowVM()
            .getObservableOfStartRecharge((amount * 100).toInt(), routerViewModel.rewardToken)
        single.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                dismissAllowingStateLoss()
                rewardViewModel.routerViewModel.callUpWePay.value = it
            }, {
                LPLogger.e("wtf", "获取充值订单信息失败 ${it.message}")
                showToast("获取充值订单信息失败：${it.message}")
            })
    }

    private fun subscribe() {
        rewardViewModel.coinBalance.observe(this, {
            if (it.first) {
                `$`.id(R.id.tv_all_balance).text(getString(R.string.bjy_show_reward_balance_bind, it.second))
            } else {
                dismissAllowingStateLoss()
            }
        })
        rewardViewModel.notifyPayMethod.observe(this, {
            `$`.id(R.id.tv_pay_confirm).text(
                if (it == RewardViewModel.PayMethod.WE_PAY) getString(R.string.bjy_show_recharge_confirm, getString(R.string.bjy_show_recharge_wepay), selectedBalance)
                else "请选择一种支付方式"
            )
        })
        updateAccountBalance()
    }

    private fun updateAccountBalance() {
        val single = rewardViewModel.routerViewModel.liveRoom.getLiveShowVM().getAccountBalance(routerViewModel.rewardToken)
        single.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                //1.00 == 100
                rewardViewModel.coinBalance.value = Pair(true, it.toFloat() / 100)
            }, {
                showToast("验证信息失效，请重新绑定：${it.message}")
                rewardViewModel.coinBalance.value = Pair(false, 0f)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyBoardObserver?.release()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clickListener?.onDismiss(dialog)
    }

    fun setOnDismissListener(clickListener: DialogInterface.OnDismissListener) {
        this.clickListener = clickListener
    }

    override fun setWindowParams(lp: WindowManager.LayoutParams?) {
        super.setWindowParams(lp)
        lp!!.height = (lp.height / 4) * 5
    }
}
