package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsets
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.baijiayun.liveshow.ui.toolbox.reward.fragment.CashFragment
import com.baijiayun.liveshow.ui.toolbox.reward.fragment.GiftFragment
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

/**
 * @describe: 打赏导航弹窗
 */
class RewardNavigationDialogFragment(
    val tabs: List<String>,
    val routerViewModel: RouterViewModel
) : BaseDialogFragment() {

    private lateinit var rewardViewModel: RewardViewModel

    private var disposableOfRequestBalance: Disposable? = null

    private var clickListener: DialogInterface.OnDismissListener? = null

    private fun getFragmentByTab(tab: String): Fragment {
        return when (tab) {
            "cash" -> CashFragment(rewardViewModel)
            "gift" -> GiftFragment(rewardViewModel)
            else -> CashFragment(rewardViewModel)
        }
    }

    private fun showBindPhoneDialog() {
        rewardViewModel.notifyDismiss.value = true

        routerViewModel.showPhoneBindDialog.postValue(Unit)
    }

    private fun showRemindDialog() {
        context?.let {
            val dialog = CommonDialog(
                it,
                CommonDialog.ChoiceMode.Double_Red
            )
            dialog.setMainDisplayText("充值提示")
            dialog.setMainTextColor(ContextCompat.getColor(it, R.color.base_white))
            dialog.setSubtitleDisplayText("当前余额不足，请充值")
            dialog.setSubtitleTextColor(ContextCompat.getColor(it, R.color.base_white))
            dialog.setNegative("取消") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            dialog.setPositive("确定") { dialogInterface, _ ->
                dialogInterface.dismiss()
                routerViewModel.showRechargeFragment.postValue(true)
                rewardViewModel.notifyDismiss.postValue(true)
            }
            val drawable = DrawableBuilder().solidColor(Color.parseColor("#292B41")).cornerRadius(12.dp).build()
            dialog.setWindowBackground(drawable)
            dialog.setWindowSize(345.dp, 188.dp)
            dialog.show()
            dialog.window?.apply {// 弹窗显示时恢复系统栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    decorView.windowInsetsController?.show(WindowInsets.Type.systemBars())
                } else {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        }
    }

    private fun subscribe() {
        rewardViewModel.notifyPhoneBind.observe(this) {
            showBindPhoneDialog()
        }
        rewardViewModel.notifyRecharge.observe(this) {
            showRemindDialog()
        }
        rewardViewModel.coinBalance.observe(this) { data ->
            if (data.first) {
                `$`.id(R.id.tv_balance).text(getString(R.string.bjy_show_reward_balance_bind, data.second))
                `$`.id(R.id.tv_balance).visibility(View.VISIBLE)
            } else {
                `$`.id(R.id.tv_balance).text(getString(R.string.bjy_show_reward_balance_not_bind))
                `$`.id(R.id.tv_balance).visibility(View.GONE)
            }
        }
        rewardViewModel.notifyDismiss.observe(this) {
            dismissAllowingStateLoss()
        }
        updateAccountBalance()
    }

    /**
     * 更新账户余额
     */
    @SuppressLint("LongLogTag")
    private fun updateAccountBalance() {
        if(TextUtils.isEmpty(routerViewModel.rewardToken)){
            `$`.id(R.id.tv_balance).visibility(View.GONE)
            return
        }
        RxUtils.dispose(disposableOfRequestBalance)
        disposableOfRequestBalance = rewardViewModel.routerViewModel.liveRoom.liveShowVM
            .getAccountBalance(routerViewModel.rewardToken)
            .subscribe({ data ->
                rewardViewModel.coinBalance.value = (true to (data / 100f))
            }, {
                Log.d("RewardNavigationDialogFragment", "请求余额失败: ${it.message}")
                rewardViewModel.coinBalance.value = (false to 0f)
            })
    }

    override fun getLayoutId() = R.layout.bjy_show_fragment_reward_navigation

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        contentBackgroundColor(android.R.color.transparent)
        rewardViewModel = ViewModelProvider(
            this,
            BaseViewModelFactory { RewardViewModel(routerViewModel) }
        ).get(RewardViewModel::class.java)
        rewardViewModel.tabs.clear()
        rewardViewModel.tabs.addAll(tabs)
        val pager = `$`.id(R.id.reward_view_pager).view() as ViewPager
        val tabLayout = `$`.id(R.id.reward_tab).view() as TabLayout
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return getFragmentByTab(tabs[position])
            }

            override fun getCount(): Int {
                return tabs.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (tabs[position]) {
                    "cash" -> getString(R.string.bjy_show_reward_tab_cash)
                    "gift" -> getString(R.string.bjy_show_reward_tab_gift)
                    else -> null
                }
            }
        }
        tabLayout.setupWithViewPager(pager)
        `$`.id(R.id.reward_window_close).clicked {
            rewardViewModel.notifyDismiss.value = true
        }
        subscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposableOfRequestBalance?.dispose()
        disposableOfRequestBalance = null
    }

    /**
     *  dismiss回调监听者
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clickListener?.onDismiss(dialog)
    }

    /**
     *  设置dismiss回调监听者
     */
    fun setOnDismissListener(clickListener: DialogInterface.OnDismissListener) {
        this.clickListener = clickListener
    }
}
