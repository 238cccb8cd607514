/*
 * Shows the detail of one order awaiting confirmation. The order number, after-sale number and
 * order id come from the launching Intent and are pushed into the data-bound view model, which the
 * layout binds through the variable id returned by initVariableId. handleUI also builds the title
 * bar and a product list. The list's adapter is handed to the view model, so the view model and
 * the RecyclerView share one adapter. handleUI dereferences the binding's view model with !!, so
 * the binding variable must already be set when it runs.
 */
package com.dortemex.android.business.order.needback

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.order.BR
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.databinding.WaitBackConfirmDetailBinding
import com.dortemex.android.business.order.needback.adapter.WaitOrderBackProductAdapter
import com.dortemex.android.business.order.needback.viewmodel.WaitBackConfirmDetailViewModel
import com.dortemex.android.business.order.utils.OrderStatusUtils
import com.dortemex.android.platform.sensor.bury.SensorBuryData

/**
 * 订单待确认详情
 */
class OrderNeedBackDetailActivity :
    BaseMVVMActivity<WaitBackConfirmDetailBinding, WaitBackConfirmDetailViewModel>() {

    override fun handleUI() {
        super.handleUI()
        val orderNo = this.intent.getStringExtra("orderNo")
        val asnNo = this.intent.getStringExtra("afterSaleOrderNoStr")
        // With no after-sale number, the combined field is just the order number. Otherwise the
        // two are joined with no separator, e.g. "123" and "A9" give "123A9".
        if (asnNo.isNullOrBlank()) {
            binding.backOrderDetailVM!!.orderNoAndAsnNo = orderNo
        } else {
            binding.backOrderDetailVM!!.orderNoAndAsnNo =
                String.format(
                    "%s%s",
                    orderNo,
                    asnNo
                )
        }
        // orderNo is kept on the view model because the title bar's detail link reads it from
        // there on each click.
        binding.backOrderDetailVM!!.orderNo = orderNo
        binding.backOrderDetailVM!!.orderId = this.intent.getStringExtra("orderId")
        initTitleBar()
        val adapter = WaitOrderBackProductAdapter()
        // The anonymous layout manager always reports that vertical scrolling is allowed.
        binding.mRecyclerView.layoutManager =object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        // The adapter is bound before the empty view is set. isUseEmpty(true) makes the empty
        // layout show whenever the product list has no items.
        adapter.bindToRecyclerView(binding.mRecyclerView)
        adapter.setEmptyView(R.layout.platform_widget_empty_view)
        adapter.isUseEmpty(true)
        binding.mRecyclerView.adapter = adapter
        // The view model gets this same adapter instance, so both work on one list.
        viewModel.waitBackOrderProductAdapter = adapter
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_order_wait_back_confirm_detail
    }

    /**
     * The back area finishes with the transparent transition. The right-hand text first records a
     * click event, then opens the order detail for the current orderNo.
     */
    fun initTitleBar() {
        val titleBarViews: TitleBarViews = TitleBarViews(binding.mRootView)
        titleBarViews.backContainer.visibility = android.view.View.VISIBLE
        titleBarViews.backContainer.setOnClickListener {
            this.finishTransparent()
        }

        titleBarViews.titleView.text = "待确认留用"
        titleBarViews.tvText.visibility = android.view.View.VISIBLE
        titleBarViews.tvText.text = "订单详情"
        titleBarViews.tvText.setOnClickListener {
            SensorBuryData.trackClickElement(
                "waitLeave_detail_function_click",
                "/order/needReturnOrder/detail",
                "待确认留存 - 详情页 - 订单详情", ""
            )
            OrderStatusUtils.openOrderDetail(this, binding.backOrderDetailVM!!.orderNo)
        }

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)

    }

    override fun initVariableId(): Int = BR.backOrderDetailVM
}
