/*
 * Shows the cost breakdown of one order in a window pinned to the bottom of the screen. onCreate
 * reads orderNo from the intent, sets up the list and click handlers, then requests the cost
 * detail. A successful response fills the total and the list. A failed request shows the error
 * message and closes the screen. Tapping an item's purchase order number opens that purchase
 * order's detail screen. Tapping the phone number in the footer text asks for call permission
 * before showing a call dialog.
 */
package cn.dortemex.merchant.order.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.order.adapter.QplCostDetailAdapter
import cn.dortemex.merchant.order.model.QplPriceDetailResponseModel
import cn.dortemex.merchant.qipeilongv3.PurchaseOrderDetailActivity

import com.alibaba.fastjson.JSONObject
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil
import com.dortemex.android.midlib.lanhu.util.ActivityUtils
import com.dortemex.android.platform.ApiRequest
import com.dortemex.android.platform.ResponseListener
import com.dortemex.android.thbase.lanhu.ApiConfig

import kotlinx.android.synthetic.main.activity_qpl_cost_detail_list.*

class QplCostDetailListActivity : BaseV2Activity() {
    // Stays null when the intent has no "orderNo" extra. The request then carries only the channel
    // parameter.
    var orderNo: String? = null

    private val qplCostDetailAdapter by lazy {
        QplCostDetailAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qpl_cost_detail_list)
        initExtras()
        initViews()
        loadCostDetail(orderNo)
    }

    private fun initExtras() {
        if (intent.hasExtra("orderNo")) {
            orderNo = intent.getStringExtra("orderNo")
        }
    }

    private fun initViews() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = qplCostDetailAdapter
        // The position is checked against the current data size before it is read, so a tap
        // outside the loaded rows is ignored.
        qplCostDetailAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_purchase_order_no) {
                val dataList = qplCostDetailAdapter.data
                //点击流水号
                if (ObjectUtil.checkNotNull(dataList) && dataList.size > position) {
                    val intent = Intent(this, PurchaseOrderDetailActivity::class.java)
                    intent.putExtra("purId", dataList[position].shopBuyId?.toInt())
                    startActivity(intent)
                    openTransparent()
                    finishTransparent()
                }
            }
        }
        ivClose.setOnClickListener {
            finishWithAlphaTransparent()
        }

        // The callback receives the phone number matched in this text. That number is then passed
        // to the call dialog.
        tv_call.setRichText(
            "*详细账单可在示例平台账单每月账单查看，有疑问请联系：400-000-0000"
        ) { phone ->
            PermissionUtil.requestCallPhone(this, object : PermissionCallback {
                // Refusing the permission does nothing, so no dialog appears.
                override fun onUserCancelPermission(vararg permission: String?) {

                }

                override fun onHasPermission() {
                    ActivityUtils.showCallDialog(this@QplCostDetailListActivity, phone, "电话")
                }
            })
        }
    }

    /**
     * 接口：费用明细
     */
    private fun loadCostDetail(orderNo: String?) {
        // The channel is always sent. orderNo is added only when it is non-null.
        val param = mutableMapOf("channel" to ApiConfig.CHANNEL)
        orderNo?.let {
            param["orderNo"] = it
        }
        ApiRequest.builder(
            this,
            ApiConfig.getShopGateWayHost() + application.getString(R.string.API_get_qpl_price_detail)
        )
            .loading(true)
            .loadingCanCancel(false)
            .response(object : ResponseListener<String>() {
                override fun success(respInfo: String) {
                    // The null-safe accesses let a null parse result pass null to both formatPrice
                    // and setNewData instead of failing here.
                    val responseModel =
                        JSONObject.parseObject(respInfo, QplPriceDetailResponseModel::class.java)
                    tvTotalCost.text = CommonUtils2.formatPrice(responseModel?.totalMoney)
                    qplCostDetailAdapter.setNewData(responseModel?.details)
                }

                override fun failed(errorCode: Int, errorMessage: String?, data: String?) {
                    showToast(errorMessage)
                    // Closing on failure keeps an empty cost sheet from staying open after the
                    // error toast.
                    finishTransparent()
                }
            }).build().get(param)
    }

    override fun onAttachedToWindow() {
        // Sizes the window before super runs: full screen width and 60% of the height below the
        // status bar. Integer division truncates, so a 2000 px screen with an 80 px status bar
        // gives 1920 * 6 / 10 = 1152 px.
        val params = window.decorView.layoutParams as WindowManager.LayoutParams
        params.gravity = Gravity.BOTTOM // 显示在底部
        params.width = ScreenUtils2.getScreenWidth(this) // 设置宽度为屏幕宽
        params.height =
            (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 6 / 10
        windowManager.updateViewLayout(window.decorView, params)

        super.onAttachedToWindow()
    }
}
