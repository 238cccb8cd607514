/*
 * Shows an order's cost breakdown in a bottom-anchored window that takes 60% of the usable screen
 * height. onCreate reads the optional orderNo extra, wires the list, close button and phone link,
 * then requests the price detail. A successful response fills the total and the list, and a failed
 * one shows a toast and closes the screen. Tapping a row's purchase order number opens that
 * order's detail, either through a router URL or a native activity, depending on a feature switch.
 */
package com.dortemex.android.business.purchase.qpl

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity
import com.dortemex.android.business.purchase.qpl.adapter.QplCostDetailAdapter
import com.dortemex.android.business.purchase.qpl.model.QplPriceDetailResponseModel
import com.dortemex.android.business.purchase.widget.RichTextView
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView
import permission.PermissionRequester
import app.permission2.PermissionResultListener

@Route(path = "/qpl/cost/detail")
class QplCostDetailListActivity : TuhuShopBaseActivity() {

    /**
     * One adapter instance is shared: initView attaches it to the list, and the success callback
     * later replaces its data.
     */
    private val qplCostDetailAdapter by lazy {
        QplCostDetailAdapter()
    }

    /**
     * Stays null when the intent has no "orderNo" extra, and the request then omits that
     * parameter.
     */
    var orderNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qpl_cost_detail_list)
        initIntentData()
        initView()
        // Must run after initIntentData so that orderNo is already read, and after initView so the
        // adapter is attached when data arrives.
        loadPriceDetail(orderNo)
    }

    private fun loadPriceDetail(orderNo: String?) {
        // The URL is the gateway host plus a path from resources. The loading indicator cannot be
        // cancelled, so the user cannot dismiss it while the request is running.
        val request: THHttpPlatFormRequest<String?> = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + application.getString(R.string.API_get_qpl_price_detail))
                .loading(true)
                .loadingCanCancel(false)
                .response(object : THHttpPlatFormResponse<String?>() {
                    override fun failed(code: Int, msg: String?, httpCode: String?) {
                        showToast(msg)
                        // Closes the screen on failure because it has nothing to show without
                        // data.
                        finishTransparent()
                    }

                    override fun success(data: String?) {
                        // The ?. calls below let a null parse result pass null into formatPrice
                        // and setNewData instead of throwing at this point.
                        val response = JSON.parseObject(data, QplPriceDetailResponseModel::class.java)
                        findViewById<TuhuMediumTextView>(R.id.tvTotalCost).text = FormatUtils.formatPrice(response?.totalMoney)
                        qplCostDetailAdapter.setNewData(response?.details)

                    }
                })
                .build()
        // "channel" is always sent, and "orderNo" only when it is non-null. For example, orderNo
        // "A1" gives {channel, orderNo=A1}, and null gives {channel}.
        mutableMapOf(
                "channel" to AppConfig.cachedChannelId
        ).apply {
            orderNo?.let {
                put("orderNo", it)
            }
        }.let {
            request.get(it)
        }
    }

    /**
     * 初始化intent数据
     */
    private fun initIntentData() {
        if (intent.hasExtra("orderNo")) {
            orderNo = intent.getStringExtra("orderNo")
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = qplCostDetailAdapter
        // Only taps on the purchase order number view are handled; other child clicks do nothing.
        qplCostDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_purchase_order_no) {
                val dataList = qplCostDetailAdapter.data
                // The size check guards against a position that no longer exists after the data
                // was replaced.
                if (ObjectUtil.checkNotNull(dataList) && dataList.size > position) {
                    // The switch state arrives in a callback. True routes to the new order detail
                    // page with purId in the URL; false starts the native detail activity with
                    // purId as an extra.
                    FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on") {
                        if (it) {
                            RouterHelper.goAnyActivityByRouterUrl(this, "/th_flutter_router/businessPurchase/orderDetail?purId=${dataList[position].shopBuyId?.toInt()}")
                        } else {
                            startActivity(Intent(this, PurchaseOrderDetailActivity::class.java).apply {
                                putExtra("purId", dataList[position].shopBuyId?.toInt())
                            })
                            // After launching the detail page, this sheet closes itself with the
                            // transparent transition.
                            openTransparent()
                            finishTransparent()
                        }
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finishWithAlphaTransparent()
        }
        // The callback receives the phone number tapped in the rich text. The call permission is
        // requested first, then a confirmation dialog is shown, and the call is placed only when
        // the user confirms.
        findViewById<RichTextView>(R.id.tv_call).setRichText("*详细账单可在示例商城账单每月账单查看，有疑问请联系：400-123-4567") {phone->
            PermissionRequester.requestCallPhone(this, object : PermissionResultListener {
                override fun onHasPermission() {
                    THDialogHelper.showDialog(this@QplCostDetailListActivity, "确定拨号吗？", (if (TextUtils.isEmpty("电话")) "" else "电话" + "：") + phone, false, "确定", {

                        it.dismiss()
                        // 调用拨号接口
                        UiHelper.doCall(this@QplCostDetailListActivity, phone);
                    }, "取消", {

                        it.dismiss()
                    })
                }

                // Denial is ignored: no dialog is shown and no call is made.
                override fun onUserCancelPermission(vararg permission: String) {

                }
            })

        }

    }


    /**
     * Resizes the window before super runs: bottom gravity, full screen width, and height =
     * (screen height − status bar) × 6 / 10. For example, a 2000 px screen with an 80 px status
     * bar gives 1920 × 6 / 10 = 1152. Multiplying before dividing keeps the integer result exact.
     */
    override fun onAttachedToWindow() {
        val decorView: View = window.decorView
        val params = decorView.layoutParams as WindowManager.LayoutParams
        params.gravity = Gravity.BOTTOM
        params.width = ScreenUtils2.getScreenWidth(this)
        params.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight)*6/10
        windowManager.updateViewLayout(decorView, params)
        super.onAttachedToWindow()
    }
}
