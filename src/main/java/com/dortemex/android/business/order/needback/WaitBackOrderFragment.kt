/*
 * Shows the paged list of orders waiting for return confirmation, and offers search and scan
 * lookups. Each page is posted to the shop gateway and its rows are appended to waitBackOrders,
 * the list the adapter draws. A scan result becomes a keyword lookup that opens the detail screen
 * on exactly one match and shows a toast otherwise. Refreshing clears the list and resets
 * pageIndex to 1 before fetching again. After a successful response, hasLoaded is cleared, and
 * every later onResume then reloads the list.
 */
package com.dortemex.android.business.order.needback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.fragment.BaseListFragment2
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.needback.adapter.OrderWaitBackAdapter
import com.dortemex.android.business.order.needback.model.WaitBackOrderModel
import com.dortemex.android.business.order.orderservice.IBusinessOrderService
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.scancode.qrcode.ScanCodeActivity
import com.dortemex.android.platform.sensor.bury.SensorBuryData

/**
 * 需退回订单 - 待确认留存
 */
class WaitBackOrderFragment : BaseListFragment2() {
    /**
     * Handed to the adapter in initView, so each change made here is followed by
     * notifyDataSetChanged.
     */
    private val waitBackOrders = mutableListOf<WaitBackOrderModel>()
    private var selectedPosition = -1
    /**
     * Matched in onActivityResult to pick out the scanner's result.
     */
    private var scanRequestCode = 0x1004
    private var tvText: TextView? = null
    private var tvSearch: TextView? = null
    private var ivScan: ImageView? = null

    private fun initView() {
        // tvText must already be assigned, which onCreateView does before it calls initView.
        tvText!!.visibility = View.GONE
        adapter = OrderWaitBackAdapter()
        adapter.setNewData(waitBackOrders)
        recyclerView.adapter = adapter
        // The load-more callback moves to the next page; with an empty keyword the request sends
        // this pageIndex.
        initRecycleView(recyclerView, LinearLayoutManager(activity), adapter) {
            pageIndex++
            initWaitBackData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            selectedPosition = position
            SensorBuryData.trackClickElement(
                "item_click",
                "/order/needReturnOrder",
                "需退回订单 - 待确认留存 - 卡片点击", ""
            )
            // Skips taps whose position is outside the list, for example while a refresh has
            // emptied it.
            if (position < waitBackOrders.size && waitBackOrders.size > 0) {
                val intent =
                    Intent(activity, OrderNeedBackDetailActivity::class.java)
                // These three extras are what the detail screen receives for the tapped row.
                intent.putExtra("orderNo", waitBackOrders[position].orderNo)
                intent.putExtra("orderId", waitBackOrders[position].orderId)
                intent.putExtra(
                    "afterSaleOrderNoStr",
                    waitBackOrders[position].afterSaleOrderNoStr
                )
                startActivity(intent)
                openTransparent()
            }
        }

        tvSearch?.setOnClickListener {
            SensorBuryData.trackClickElement(
                "function_click", "/order/needReturnOrder",
                "需退回订单 - 待确认留存 - 搜索",
                ""
            )
            startActivity(Intent(activity, WaitBackOrderSearchActivity::class.java))
            openTransparent()
        }
        ivScan?.setOnClickListener {
            SensorBuryData.trackClickElement(
                "function_click", "/order/needReturnOrder",
                "需退回订单 - 待确认留存 - 扫码",
                ""
            )
            startActivityForResult(
                Intent(activity, ScanCodeActivity::class.java),
                scanRequestCode
            )
            openTransparent()
        }
    }

    /**
     * Starts true, so onResume does not reload before the first response has arrived.
     */
    private var hasLoaded = true

    /**
     * 获取需要退回的轮胎数据
     */
    private fun initWaitBackData() {
        // An empty keyword selects the plain paged listing.
        requestWaitBackList("")
    }

    /**
     * 请求网络
     */
    private fun requestWaitBackList(keyword: String?) {
        val map = JSONObject()
        map["shopId"] = THServiceManager.get(IBusinessOrderService::class.java).shopId
        // Keyword lookups always ask for page 1 and leave the fragment's own pageIndex as it is;
        // with pageIndex 3, a scan still sends 1.
        map["pageIndex"] = if (TextUtils.isEmpty(keyword)) pageIndex else 1
        map["pageSize"] = pageSize
        if (!TextUtils.isEmpty(keyword)) {
            // The scanned keyword is sent as the orderId filter.
            map["orderId"] = keyword
        }
        map["channel"] = "TUHU"
        THHttpPlatFormRequest.builder(
            activity, AppConfig.getShopGateWayHost() + resources.getString(
                R.string.order_asn_list_by_page
            )
        )
            .loading(true)
            .response(object : THHttpPlatFormResponse<String?>() {
                override fun failed(code: Int, message: String?, detail: String?) {
                    showToast(message)
                    onRefreshFail()
                }

                override fun success(response: String?) {
                    // The body is parsed with org.json and must contain a page object, whose
                    // totalCount is stored in the inherited field.
                    val json = org.json.JSONObject(response)
                    totalCount = json.optJSONObject("page").optInt("totalCount")
                    if (TextUtils.isEmpty(keyword)) {
                        // Rows are appended rather than replaced, which is why refresh empties the
                        // list before it asks for page 1.
                        waitBackOrders.addAll(
                            JSON.parseArray(
                                json.optString("rows"),
                                WaitBackOrderModel::class.java
                            )
                        )
                        adapter.notifyDataSetChanged()
                        onRefreshSuccess()
                    } else if (totalCount == 1) {
                        // This local shadows the field, so a lookup result never reaches the
                        // displayed list.
                        val waitBackOrders =
                            JSON.parseArray(json.optString("rows"), WaitBackOrderModel::class.java)
                        val intent = Intent(activity, OrderNeedBackDetailActivity::class.java)
                        intent.putExtra("orderNo", keyword)
                        intent.putExtra("orderId", keyword)
                        intent.putExtra("afterSaleOrderNoStr", waitBackOrders[0].afterSaleOrderNoStr)
                        startActivity(intent)
                        openTransparent()
                    } else {
                        val message = java.lang.String.format("订单%s不存在或无需留用", keyword)
                        showToast(message)
                    }
                    // Set after every successful response, whether it was a listing or a lookup.
                    hasLoaded = false
                }
            }).build().postBody(map)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a scan that returned RESULT_OK is handled, and a cancelled scan does nothing.
        if (requestCode == scanRequestCode
            && resultCode == Activity.RESULT_OK
        ) {
            val orderNo: String? = data?.getStringExtra("code")
            val keyword: String
            // Every occurrence of "TH" is removed, so "TH12345" becomes "12345"; a missing code
            // becomes "", which makes the call a plain listing request that appends the rows of
            // the current page.
            keyword = if (orderNo != null && orderNo.contains("TH")) {
                orderNo.replace("TH", "")
            } else {
                orderNo ?: ""
            }
            requestWaitBackList(keyword)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): WaitBackOrderFragment {
            // Takes no arguments; the fragment loads everything itself once it is shown.
            val categoryOrderFragment = WaitBackOrderFragment()
            return categoryOrderFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_order_wait_back, null)
        tvText = view.findViewById(R.id.tv_text)
        // These inherited fields must be set before initSwipeRefreshLayout and initView use them.
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        tvSearch = view.findViewById(R.id.tv_search)
        ivScan = view.findViewById(R.id.iv_scan)
        // Pull-to-refresh goes through onRetryRequest and restarts from page 1.
        initSwipeRefreshLayout(refreshLayout) { onRetryRequest() }
        initView()
        return view
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The first load runs here, when the base class reports the fragment as lazily visible.
        onRetryRequest()
    }

    override fun onResume() {
        super.onResume()
        if(!hasLoaded) {
            onRetryRequest()
        }
    }
    override fun onRetryRequest() {
        // Marks the next response as belonging to the first page for the base list logic.
        isFirstPage = true
        refresh()
    }

    fun refresh() {
        // The list is emptied and the adapter told before fetching, so page 1 fills an empty list
        // and no stale rows remain visible.
        waitBackOrders.clear()
        adapter.notifyDataSetChanged()
        pageIndex = 1
        initWaitBackData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
