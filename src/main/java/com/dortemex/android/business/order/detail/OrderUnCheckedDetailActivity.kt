/*
 * Shows the detail screen for an unchecked order statement, opened by route with an order id,
 * order number and a from code in the intent. onCreate copies those extras into the view model,
 * sets the title, then starts the detail load and a commission lookup. The detail result decides
 * which of two view stubs is inflated and bound to the view model. Either back path finishes the
 * screen. A failed load, or a matching from code on back, also broadcasts an orderChanged intent.
 */
package com.dortemex.android.business.order.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.order.BR
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.databinding.ActivityOrderUncheckedDetailBinding
import com.dortemex.android.business.order.detail.model.CommissionInfoModel
import com.dortemex.android.business.order.dialog.MergePayDialog
import com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import event.OperationResult
import org.greenrobot.eventbus.EventBus

@Route(path = "/order/unCheckDetail")
class OrderUnCheckedDetailActivity : BaseMVVMActivity<ActivityOrderUncheckedDetailBinding, OrderUnCheckedDetailViewModel>() {

    /**
     * These are nullable by type, but onCreate replaces a missing extra with an empty string, so
     * after creation both hold a string.
     */
    private var orderId: String? = ""
    private var orderNo: String? = ""
    /**
     * Caller code from the intent. It stays -1 when the extra is absent, and -1 never matches the
     * check in notifyOrderChangedAndFinish.
     */
    private var from = -1

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_order_unchecked_detail
    }

    override fun initVariableId(): Int {
        return BR.orderDetailViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // runs its own creation.
        pageCode = "/order/uncheck"
        super.onCreate(savedInstanceState)
        orderId = intent.getStringExtra("orderId") ?: ""
        orderNo = intent.getStringExtra("orderNo") ?: ""
        from = intent.getIntExtra("from", -1)
        // The view-model requests in initData and bindListener are passed no order arguments, so
        // these fields must be set before those calls.
        viewModel.orderId = orderId
        viewModel.orderNo = orderNo
        viewModel.from = from
        initTitleBar()
        initData()
        bindListener()
        // Requests commission info right away; the success callback in initData requests it again
        // after a stub has been inflated.
        loadCommissionInfo()
    }


    fun initTitleBar() {
        val titleBarViews = TitleBarViews(binding.divider2)
        titleBarViews.titleView.visibility = View.VISIBLE
        titleBarViews.backContainer.visibility = View.VISIBLE

        // When orderNo fails the check the title is just "对账单"; otherwise the number is appended,
        // so orderNo "A1" gives "对账单A1".
        if (ObjectUtil.checkNull(orderNo)) {
            titleBarViews.titleView.text = "对账单"
        } else {
            titleBarViews.titleView.text = "对账单$orderNo"
        }
        // Title-bar back posts an OperationResult event before finishing; the hardware back key in
        // onKeyDown skips this event.
        titleBarViews.backContainer.setOnClickListener {
            EventBus.getDefault().post(OperationResult())
            notifyOrderChangedAndFinish()
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    /**
     * 绑定监听
     *
     */
    private fun bindListener() {
        binding.container1.setOnClickListener {
            // Each click issues a new request, and the dialog is built from whatever the view
            // model passes to the callback.
            viewModel.getCombinedBatchDetail {
                MergePayDialog(this, it).show()
            }
        }
    }

    private fun initData() {
        // Without an order number nothing is requested: the user sees a toast and the screen
        // closes.
        if (ObjectUtil.checkNotNull(orderNo)) {
            viewModel.getUnCheckOrderDetail({
                onDetailLoadFailed(it)
            }, {
                // A null result or a null flag counts as offline, so the offline stub is inflated.
                if (it?.bOnLineOrder ?: false) {
                    inflateOnlineStub()
                } else {
                    inflateOfflineStub()
                }
                loadCommissionInfo()
            })
        } else {
            showToast("订单号错误")
            finishWithAlphaTransparent()
        }
    }

    private fun inflateOfflineStub() {
        // The isInflated check keeps a repeat call from inflating the stub a second time.
        if (!binding.stubProxy2.isInflated) {
            binding.stubProxy2.viewStub?.inflate()
        }
        binding.stubProxy2.setOnInflateListener { _, inflated ->
            val mBinding = DataBindingUtil.bind<ViewDataBinding>(inflated)
            mBinding?.setVariable(BR.viewModel, viewModel)
        }
    }

    private fun inflateOnlineStub() {
        if (!binding.stubProxy1.isInflated) {
            binding.stubProxy1.viewStub?.inflate()
        }
        binding.stubProxy1.setOnInflateListener { _, inflated ->
            val mBinding = DataBindingUtil.bind<ViewDataBinding>(inflated)
            mBinding?.setVariable(BR.viewModel, viewModel)
        }
    }

    private fun onDetailLoadFailed(message: String?) {
        showToast(message)
        dismissLoading()
        val intent = Intent()
        // The stored flag picks the currentItem extra sent with the broadcast: 5 when true, and 4
        // when false or never stored.
        if (MmkvStore.getBoolean(this, "hasStorageOrderList", false)) {
            intent.putExtra("currentItem", 5)
        } else {
            intent.putExtra("currentItem", 4)
        }
        intent.action = "orderChanged"
        sendBroadcast(intent)
        finishWithAlphaTransparent()
    }

    private fun notifyOrderChangedAndFinish() {
        // Only a caller that passed from = 5101 gets the orderChanged broadcast; any other value,
        // including the default -1, just finishes.
        if (from == 5101) {
            val intent = Intent()
            if (MmkvStore.getBoolean(this, "hasStorageOrderList", false)) {
                intent.putExtra("currentItem", 5)
            } else {
                intent.putExtra("currentItem", 4)
            }
            intent.action = "orderChanged"
            sendBroadcast(intent)
        }
        finishWithAlphaTransparent()
    }

    private fun loadCommissionInfo() {
        val map = HashMap<String, String>()
        // TextUtils.isEmpty treats null and "" alike, so the !! below never sees null. With an
        // empty order number the request is sent with no parameters.
        if (!TextUtils.isEmpty(orderNo)) {
            map["orderNo"] = orderNo!!
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_order_api_order_commission_info))
                .loading(true)
                .response(object : THHttpPlatFormResponse<CommissionInfoModel>() {
                    // On failure only the message is shown; the views keep their layout values.
                    override fun failed(code: Int, msg: String?, extra: String?) {
                        showToast(msg)
                    }

                    override fun success(model: CommissionInfoModel?) {
                        // A null model leaves every view untouched.
                        if (model != null) {
                            // 对账类型
                            if (!TextUtils.isEmpty(model.reconciliationType)) {
                                findViewById<TextView>(R.id.tv_order_unchecked_num_type).text = model.reconciliationType
                            }
                            // 提成
                            if (!TextUtils.isEmpty(model.commissionMoney)) {
                                // Both tip views follow one rule: shown when commissionMoney has
                                // text, hidden otherwise. The amount itself is not written here.
                                findViewById<TextView>(R.id.order_commission_tips).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.order_statement_commission_tips).visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.order_commission_tips).visibility = View.GONE
                                findViewById<TextView>(R.id.order_statement_commission_tips).visibility = View.GONE
                            }
                        }
                    }
                }).build().get(map)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the press, not the release, runs the broadcast check and finish, so one back
            // tap runs it once; the event is still passed on to super.
            if (event.action == KeyEvent.ACTION_DOWN) {
                notifyOrderChangedAndFinish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
