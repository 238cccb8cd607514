/*
 * Shows a paged grid of preset cash reward amounts with a trailing custom-amount cell, and runs
 * the checks before a cash reward is sent. init restores the previously selected index from the
 * router view model, clears it there, and fills the adapter from the router's cash models; an
 * observer refills it when the cash config changes. Tapping a preset highlights it and reveals its
 * send button, while the custom cell opens a dialog whose accepted amount goes straight to
 * clickToStartReward. That method rejects missing or too-small amounts, redirects to phone binding
 * or recharge while saving the selection, throttles repeat sends, then calls startReward.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.CustomCashDialog
import com.baijiayun.liveshow.ui.view.HorizontalPageLayoutManager
import com.baijiayun.liveuibase.listeners.CallbackManager

class CashFragment(rewardViewModel: RewardViewModel) : RewardBaseFragment(rewardViewModel) {

    private var cashAdapter: CashAdapter? = null
    /**
     * Index of the highlighted preset, -1 for none; it is saved to
     * routerViewModel.lastCashSelected before a phone-bind or recharge detour and restored in
     * init.
     */
    private var selectedPosition = -1

    override fun getLayoutId(): Int = R.layout.bjy_show_fragment_cash

    override fun init(view: View) {
        super.init(view)
        // Read once and then reset, so opening the fragment again without a detour starts with
        // nothing selected.
        selectedPosition = routerViewModel.lastCashSelected
        routerViewModel.lastCashSelected = -1
        cashAdapter = CashAdapter()
        view.findViewById<RecyclerView>(R.id.cash_recyclerView).run {
            layoutManager = HorizontalPageLayoutManager(2, 3)
            adapter = cashAdapter
        }
        cashAdapter?.setDatas(rewardViewModel.routerViewModel.cashModels)
    }

    override fun isNotEnoughBalance(price: Float): Boolean {
        // A balance of exactly 0 counts as not enough for any price; otherwise the pair's second
        // value is compared, e.g. balance 5.0 and price 6.0 gives true. The !! throws if
        // coinBalance has no value yet.
        return if (rewardViewModel.coinBalance.value!!.second != 0f) {
            rewardViewModel.coinBalance.value!!.second < price
        } else {
            true
        }
    }

    override fun clickToStartReward(price: Float?) {
        // A null price arrives when a preset string does not parse as a Float.
        if (price == null || price <= 0) {
            showToastMessage("请选择打赏金额")
            return
        }
        // 当输入金额低于最低额度时，给出提示
        if (price < routerViewModel.minSetupMoney) {
            showToastMessage("自定义金额低于最低额度¥${routerViewModel.minSetupMoney}")
            return
        }
        if (isNotBindPhone()) {
            rewardViewModel.notifyPhoneBind.value = Unit
            // Keeping the selection lets init re-highlight the same preset when the user returns.
            routerViewModel.lastCashSelected = selectedPosition
            return
        }

        if (isNotEnoughBalance(price)) {
            rewardViewModel.notifyRecharge.value = Unit
            routerViewModel.lastCashSelected = selectedPosition
            return
        }

        // The timestamp is stored only when a send passes, so taps within
        // LIVE_SHOW_GIFT_SEND_TIME_OUT ms of the last accepted send are refused; e.g. a timeout of
        // 1000 with the last send at 5000 refuses a tap at 5600.
        val c = System.currentTimeMillis()
        if (c - routerViewModel.lastClickTimeMillis < LiveSDK.LIVE_SHOW_GIFT_SEND_TIME_OUT) {
            showToastMessage("请勿频繁打赏")
            return
        } else {
            routerViewModel.lastClickTimeMillis = c
        }

        // Only the price is filled in; the other constructor values are null and 0.
        val cashModel = LPLiveRewardConfigModel(null, null, 0).apply {
            this.price = price
        }

        startReward(cashModel)
    }

    override fun observeActions() {
        super.observeActions()
        rewardViewModel.routerViewModel.notifyCashConfigChange.observe(this) {
            cashAdapter?.setDatas(rewardViewModel.routerViewModel.cashModels)
        }
    }

    inner class CashAdapter : RecyclerView.Adapter<CashViewHolder>() {
        private var items: List<String> = arrayListOf()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // setDatas always appends the custom label last, so the final position is the custom
            // cell.
            return if (position == items.size - 1) {
                CUSTOM_CASH
            } else {
                COMMON_CASH
            }
        }

        private var COMMON_CASH = 0
        private val CUSTOM_CASH = 1

        fun setDatas(items: List<String>) {
            // Works on a copy so the router's list is not changed; an empty list still yields one
            // custom cell.
            this.items = items.toMutableList().apply {
                add("自定义")
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(viewHolder: CashViewHolder, @SuppressLint("RecyclerView") position: Int) {
            val cashAmount = items[position]
            if (viewHolder.itemViewType == CUSTOM_CASH) {
                viewHolder.tvPrice.text = cashAmount
            } else {
                viewHolder.tvPrice.text = "¥$cashAmount"
            }

            // Highlight comes from selectedPosition on every bind, which is why the click
            // handler's notifyDataSetChanged clears the previous highlight.
            if (selectedPosition == position) {
                updateViewSelected(viewHolder, cashAmount.toFloatOrNull())
            } else {
                updateViewNormal(viewHolder)
            }
            viewHolder.itemView.run {
                setOnClickListener {
                    if (viewHolder.itemViewType == CUSTOM_CASH) {
                        // The custom cell leaves selectedPosition unchanged; the dialog amount is
                        // reported to the listener as a string and sent at once.
                        showCustomCashDialog { cashAmount ->
                            CallbackManager.getInstance().cashClickListener?.onClick(cashAmount.toString())
                            clickToStartReward(cashAmount)
                        }
                    } else {
                        updateViewSelected(viewHolder, cashAmount.toFloatOrNull())
                        selectedPosition = position
                        CallbackManager.getInstance().cashClickListener?.onClick(cashAmount)
                        notifyDataSetChanged()
                    }
                }
            }
        }

        private fun updateViewNormal(holder: CashViewHolder?) {
            holder?.run {
                itemView.isSelected = false
                tvGiftSend.visibility = View.GONE
                // Clearing the listener stops a recycled view from sending a stale amount.
                tvGiftSend.setOnClickListener(null)
            }
        }

        private fun updateViewSelected(viewHolder: CashViewHolder, cash: Float?) {
            viewHolder.itemView.isSelected = true
            viewHolder.tvGiftSend.visibility = View.VISIBLE
            viewHolder.tvGiftSend.setOnClickListener {
                clickToStartReward(cash)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashViewHolder {
            return CashViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.bjy_show_item_cash, parent, false)
            )
        }

        private fun showCustomCashDialog(action: ((Float) -> Unit)? = null) {
            // The dialog stays open for amounts below minSetupMoney; only an accepted amount
            // reaches action and dismisses it.
            val dialog = CustomCashDialog(requireContext()) { dialog, inputMoney ->
                if (inputMoney < routerViewModel.minSetupMoney) {
                    showToastMessage("输入金额最低为${routerViewModel.minSetupMoney}元")
                } else {
                    action?.invoke(inputMoney)
                    dialog.dismiss()
                }
            }
            dialog.show()
            dialog.window?.run {
                // API 30 and above shows system bars through the insets controller; older versions
                // fall back to the deprecated flag.
                if (Build.VERSION.SDK_INT >= 30) {
                    this.decorView.windowInsetsController?.show(WindowInsets.Type.systemBars())
                } else {
                    @Suppress("DEPRECATION")
                    this.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        }
    }

    class CashViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvPrice: TextView
        val tvGiftSend: TextView

        init {
            tvPrice = itemView.findViewById(R.id.tvCashPrice)
            tvGiftSend = itemView.findViewById(R.id.tvCashSend)
            itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bjy_show_bg_reward_item)
        }

    }
}
