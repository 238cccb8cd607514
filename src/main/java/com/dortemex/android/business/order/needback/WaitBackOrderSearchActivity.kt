/*
 * Searches for orders awaiting confirmation by the text the user enters, and shows the results in
 * a paged list from BaseListActivity. The search button and the keyboard's search action both
 * store the text, hide the keyboard and call refresh. refresh resets pageIndex to 1, clears the
 * adapter and calls loadOrderList. The load-more callback increments pageIndex and calls
 * loadOrderList again, so each response is appended to the rows already shown. Tapping a row opens
 * OrderNeedBackDetailActivity with that row's orderNo and orderId.
 */
package com.dortemex.android.business.order.needback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.BaseListActivity
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.needback.adapter.OrderWaitBackAdapter
import com.dortemex.android.business.order.needback.model.WaitBackOrderModel
import com.dortemex.android.business.order.orderservice.IBusinessOrderService
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import org.json.JSONObject

/**
 * 待确认留存订单搜索页面
 */
class WaitBackOrderSearchActivity : BaseListActivity() {
    /**
     * This is the last submitted query. It is rewritten in place by loadOrderList, so later pages
     * reuse the rewritten value.
     */
    private var searchText: String = ""
    /**
     * Assigned in initView; hideSoftInput uses !! on it, so initView must run first.
     */
    private var inputMethodManager: InputMethodManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_back_order_search)
        initView()
    }

    private fun loadOrderList() {
        // Every occurrence of "TH" is removed before sending, e.g. "TH123" becomes "123" and is
        // sent as orderId.
        if (searchText.contains("TH")) {
            searchText = searchText.replace("TH", "");
        }
        val params = hashMapOf<String, String>()
        // shopId is added only when the order service is registered; otherwise the request goes
        // out without it.
        if (THServiceManager.get(IBusinessOrderService::class.java) != null) {
            val shopId = THServiceManager.get(IBusinessOrderService::class.java).shopId
            params["shopId"] = shopId;
        }
        // pageIndex and pageSize come from the base class. pageIndex is 1 after refresh and grows
        // by one on each load-more.
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        params["orderId"] = searchText
        params["channel"] = "TUHU"
        // The URL is the shop gateway host followed by the path stored in the string resource, and
        // the params go in a POST body.
        THHttpPlatFormRequest.builder(
            this,
            AppConfig.getShopGateWayHost() +resources.getString(R.string.order_asn_list_by_page)
        )
            .loading(true)
            .params(params)
            .response(object : THHttpPlatFormResponse<String>() {
                override fun success(response: String?) {
                    response?.let { it ->
                        val jsonObject = JSONObject(it)
                        // The total is stored in the base class's totalCount, next to the rows
                        // already loaded.
                        totalCount = jsonObject.optJSONObject("page").optInt("totalCount")
                        // Rows are appended, not replaced; only refresh clears the list, so pages
                        // build up in order.
                        baseQuickAdapter.data.addAll(
                            JSON.parseArray(
                                jsonObject.optString("rows"),
                                WaitBackOrderModel::class.java
                            )
                        )
                        baseQuickAdapter.notifyDataSetChanged()
                        onRefreshSuccess()
                    }
                }

                override fun failed(responseCode: Int, message: String?, serverTime: String?) {
                    // On failure the server message is shown and the base class is told the load
                    // failed; the rows already shown stay as they are.
                    showToast(message)
                    onRefreshFail()
                }
            })
            .build()
            .postBody()
    }

    /**
     * Hides the keyboard only when the input method is active and some view holds focus; otherwise
     * it does nothing.
     */
    private fun hideSoftInput() {
        inputMethodManager!!.let {
            if (it.isActive && currentFocus != null) {
                it.hideSoftInputFromWindow(
                    currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun initView() {
        val statusBarView: View = findViewById(R.id.status_bar)
        val rvList: RecyclerView = findViewById(R.id.rv_list)
        val searchEdit: ClearEditText = findViewById(R.id.search_edit)
        val tvSearch: TextView = findViewById(R.id.tv_search)
        val ivBack: ImageView = findViewById(R.id.back)
        ivBack.setOnClickListener {
            this.finishTransparent()
        }
        // The adapter must be assigned before initRecycleView and the click listener use it.
        baseQuickAdapter = OrderWaitBackAdapter()
        initRecycleView(
            rvList,
            LinearLayoutManager(this),
            baseQuickAdapter,
            { -> pageIndex++;loadOrderList() })
        baseQuickAdapter.setOnItemClickListener { adapter, view, position ->
            if (position < baseQuickAdapter.data.size && baseQuickAdapter.data.size > 0) {
                val intent = Intent(this, OrderNeedBackDetailActivity::class.java)
                intent.putExtra(
                    "orderNo",
                    (baseQuickAdapter.data[position] as WaitBackOrderModel).orderNo
                )
                intent.putExtra(
                    "orderId",
                    (baseQuickAdapter.data[position] as WaitBackOrderModel).orderId
                )
                startActivity(intent)
                this.openTransparent()
            }
        }

        // The search action key on the keyboard is what the editor listener below reacts to.
        searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEdit.requestFocus()
        // The field gets focus and the keyboard is forced open as soon as the screen appears.
        inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager!!.showSoftInput(
            searchEdit,
            InputMethodManager.SHOW_FORCED
        )
        setTitleBarColor(statusBarView, R.color.th_color_white)
        // Blank input is ignored after the click is tracked, so the previous results stay.
        tvSearch.setOnClickListener {
            val content = searchEdit.text.toString()
            SensorBuryData.trackClickElement("search_click","/order/needReturnOrder/detail","待确认留存 - 搜索页 - 搜索","")
            if (!TextUtils.isEmpty(content)) {
                searchText = content
                hideSoftInput()
                refresh()
            }
        }
        searchEdit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = searchEdit.text.toString()
                if (!TextUtils.isEmpty(content)) {
                    searchText = content
                    hideSoftInput()
                    refresh()
                }
            }
            // Returning false leaves the editor's default action handling in place after the
            // search.
            return@setOnEditorActionListener false
        }
    }

    /**
     * On a back key-down the keyboard is hidden and the screen finishes with the transparent
     * transition. The event is still passed to super afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_DOWN) {
            hideSoftInput()
            finishTransparent()
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * A retry starts again from the first page with the current searchText.
     */
    public override fun onRetryRequest() {
        refresh()
    }

    /**
     * The old rows are cleared and the list is redrawn before the request, so the list shows empty
     * while the new page loads.
     */
    fun refresh() {
        pageIndex = 1
        baseQuickAdapter.data.clear()
        baseQuickAdapter.notifyDataSetChanged()
        loadOrderList()
    }

}
