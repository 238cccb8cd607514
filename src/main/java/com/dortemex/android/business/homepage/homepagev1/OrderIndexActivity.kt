/*
 * Shows the order home screen: a list of function modules under a title bar, with a header holding
 * search, scan and an unpaid-order prompt, and an 8dp spacer footer. onCreate sets the page codes,
 * builds the view and asks the base class for module data, which arrives in loadModuleData and is
 * handed to the adapter. Each onResume sends two requests. One fetches tab badges and writes them
 * onto the items of the order_tire_v2 module; the other fetches the unpaid count and shows or
 * hides the header prompt. The header's views are kept in fields so that the count response can
 * update them later.
 */
package com.dortemex.android.business.homepage.homepagev1

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.homepagev1.adapter.HomePageAdapter
import com.dortemex.android.business.homepage.model.AppModuleInfo
import com.dortemex.android.business.homepage.model.OrderListTabsModel
import com.dortemex.android.business.homepage.inter.QueryCallback
import com.dortemex.android.business.homepage.util.FunctionDisableHelper
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import listener.HomeFunctionClickListener
import logging.Logger2

class OrderIndexActivity : BaseAppFunctionActivity(), QueryCallback, HomeFunctionClickListener {

    /**
     * Set in initView; onCreate reads its status bar view to colour it, so initView must run
     * first.
     */
    private var mTitleBarViews: TitleBarViews? = null

    /**
     * Attaches whatever mHomePageAdapter holds at this moment, so initPageModuleAdapter must
     * already have built it; if it is still null, the list gets no adapter.
     */
    private fun initView() {

        mTitleBarViews = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        val topBar = mTitleBarViews?.titleView
        topBar?.text = "订单"
        val recyclerView = findViewById<RecyclerView>(R.id.rv_order_function)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mHomePageAdapter

    }

    override fun getLayoutId(): Int {
        return R.layout.business_homepage_activity_index_order
    }

    /**
     * Header and footer are added only here, so the header fields (closeOrderLayout, tipText,
     * countText, dealButton) stay null until this runs.
     */
    override fun initPageModuleAdapter() {
        mHomePageAdapter = HomePageAdapter(this, this)

        mHomePageAdapter?.addHeaderView(getHeaderView())
        mHomePageAdapter?.addFooterView(getFooterView())
    }

    fun isTitleBarEnabled(): Boolean {
        return true
    }

    /**
     * Resets the stored flag to false first so that a true value from an earlier load does not
     * survive. It is set back to true if any item's codeWithoutXj contains
     * "function_order_depositing". The loop order does not matter because the flag is only ever
     * raised.
     */
    override fun loadModuleData(moduleList: List<AppModuleInfo>?) {
        MmkvStore.setBoolean(this, "hasStorageOrderList", false);
        // A null or empty list skips the scan; the elvis binds before the comparison, so this
        // reads (size ?: 0) > 0.
        if (moduleList?.size ?: 0 > 0) {
            for (j in moduleList!!.indices) {
                val items = moduleList[j].items
                if (ObjectUtil.checkNotNull(items)) {
                    for (k in items.size - 1 downTo 0) {
                        val module = moduleList[j].items[k]?.codeWithoutXj

                        val isStorage = module?.contains("function_order_depositing")
                        // isStorage is null when the item or its code is null, and such items are
                        // ignored.
                        if (isStorage != null && isStorage) {
                            MmkvStore.setBoolean(this, "hasStorageOrderList", true);
                        }
                    }
                }

            }
        }
        // When both tire modules are present, only the v2 one is shown. For example, codes
        // [order_tire, order_tire_v2, x] become [order_tire_v2, x]. A null list goes to setNewData
        // unchanged.
        val tire = moduleList?.firstOrNull { it.code == "order_tire_v2" }
        if (tire != null) {
            val newList = moduleList?.filter { it.code != "order_tire" }
            mHomePageAdapter?.setNewData(newList);
        } else {
            mHomePageAdapter?.setNewData(moduleList)
        }

    }

    /**
     * pageCode is set before super.onCreate, so it is already in place while the base class's
     * onCreate runs; mPageCodeInAppModule is set before getModuleData is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHomePageCode()

        super.onCreate(savedInstanceState)

        mPageCodeInAppModule = "index_order"
        initView()
        TitleBarHelper.setTitleBarColor(this, mTitleBarViews?.statusBarView, R.color.th_color_white, true)

        getModuleData()
    }

    /**
     * Runs on every resume, so badges and the unpaid count are refreshed after returning from
     * other screens.
     */
    override fun onResume() {
        super.onResume()
        requestOrderTabs()
        queryUnpayedCount()

    }

    /**
     * Does nothing when the adapter, its data or an order_tire_v2 module is missing. The posted
     * body is {"extend":{"tabSource":"HOME"}}, and the found module is passed to
     * OrderTabsResponse, which fills in its badges.
     */
    private fun requestOrderTabs() {
        val dataList = mHomePageAdapter?.data ?: return;
        val info = dataList.firstOrNull { it.code == "order_tire_v2" }
        if (info == null) return;
        val postRequest = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + resources.getString(R.string.business_order_list_tabs))
            .loading(false)
            .response(OrderTabsResponse(info, this))
            .build()
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["tabSource"] = "HOME"
        map["extend"] = params
        postRequest.postBody(map)
    }

    /**
     * Guard that lets markCanShow switch pageCode and call judgeIntro at most once per activity
     * instance, even though the count request repeats on each resume.
     */
    private var isCloseOrderIntro = false;
    private fun setHomePageCode() {
        pageCode = "/order/homepage"
    }

    private fun markCanShow() {
        if (!isCloseOrderIntro) {
            isCloseOrderIntro = true;
            pageCode = "/order/orderHomePage/ubihuan"

            judgeIntro();
        }
    }

    /**
     * Latest unpaid count from the server; the deal button reads it at click time as the orderNum
     * route parameter.
     */
    private var orderCount: Int = 0
    /**
     * Posts an empty JSON body. On failure, it toasts the error code, not the message, and tells
     * the base class that the refresh failed.
     */
    private fun queryUnpayedCount() {
        val paramMap = JSONObject()
        val postRequest = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + resources.getString(R.string.business_order_queryUCloseNotPayedCount))
            .loading(false)
            .response(object : THHttpPlatFormResponse<JSONObject?>() {
                override fun failed(errorType: Int, errorCode: String?, errorMsg: String?) {
                    showToast(errorCode)
                    this@OrderIndexActivity.onRefreshFail()
                }

                @SuppressLint("SetTextI18n")
                override fun success(result: JSONObject?) {
                    // A null result leaves the prompt as it was.
                    if (result != null) {
                        // A missing "show" key reads as false with fastjson's getBooleanValue,
                        // which hides the prompt.
                        if (result.getBooleanValue("show")) {
                            // 显示提示框
                            closeOrderLayout?.visibility = View.VISIBLE;
                            markCanShow();
                        } else {
                            // 隐藏提示框
                            closeOrderLayout?.visibility = View.GONE;
                        }


                        // The count decides visibility after "show" does. With show=true and
                        // count=0, the layout is made visible and then hidden again, but
                        // markCanShow has already run.
                        orderCount = result.getIntValue("count")
                        countText?.text = orderCount.toString()
                        if (orderCount > 0) {
                            tipText?.text = "个订单待收款，请及时处理"
                            dealButton?.setText("立即处理")

                            SensorBuryData.trackShowElement("show_not_payed_order_entrance", "/app/order", "U闭环未收款订单处理入口展示", "")
                        } else {
                            // 隐藏
                            closeOrderLayout?.visibility = View.GONE;
                            return;
                        }

                    }

                }

            }
            ).build()


        postRequest.postBody(paramMap)


    }


    /**
     * These header views are filled by getHeaderView, and they are accessed with ?. because they
     * are null before it runs.
     */
    private var tipText: THTextView? = null
    private var countText: THTextView? = null
    private var closeOrderLayout: RelativeLayout? = null;
    private var dealButton: THButton? = null;

    /**
     * Inflated without a parent. Search and scan each do nothing while FunctionDisableHelper
     * reports the function as offline; the deal button has no such check.
     */
    private fun getHeaderView(): View {

        val orderSearchAndScanView: View = LayoutInflater.from(this).inflate(R.layout.layout_order_search_and_scan, null)

        //手动输入
        val tvSearch = orderSearchAndScanView.findViewById<TextView>(R.id.tv_search)
        //扫一扫
        val ivScan = orderSearchAndScanView.findViewById<ImageView>(R.id.iv_scan)

        closeOrderLayout = orderSearchAndScanView.findViewById<RelativeLayout>(R.id.rl_uclose_order)
        tipText = orderSearchAndScanView.findViewById<THTextView>(R.id.tv_order_show_text)
        countText = orderSearchAndScanView.findViewById<THTextView>(R.id.tv_order_show_text_num)
        dealButton = orderSearchAndScanView.findViewById(R.id.bt_deal_order);
        dealButton?.setOnClickListener {
            // The button text and orderCount are read when the click happens, so both the event
            // label and the route use the latest response.
            SensorBuryData.trackClickElement("uorder_deal_order", "/app/order", "订单首页 - ${dealButton?.text}", "clickElement");
            RouterHelper.goAnyActivityByRouterUrl(this, "/th_flutter_router/businessOrder/uCloseNotPayed?orderNum=$orderCount");
        }

        tvSearch.setOnClickListener {
            if (FunctionDisableHelper.getInstance().isOfflineFunction(this)) {
                return@setOnClickListener
            }
            SensorBuryData.trackClickElement("hand_edit_click", "/app/order", "订单首页 - 手动输入", "clickElement")
            RouterHelper.goActivityByRouter("/order/searchOrder");
        }

        ivScan.setOnClickListener {
            if (FunctionDisableHelper.getInstance().isOfflineFunction(this)) {
                return@setOnClickListener
            }
            SensorBuryData.trackClickElement("scanCode_click", "/app/order", "订单首页 - 扫码", "clickElement")
            RouterHelper.goActivityByRouter("/order/orderScan");

        }

        return orderSearchAndScanView
    }

    /**
     * A full-width spacer, 8dp high, painted with the background colour and added as the list
     * footer.
     */
    private fun getFooterView(): View {
        val view = View(context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dip2px(8f))
        view.layoutParams = params
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.background))
        return view
    }


    // Copies the tab badge messages onto the matching items of the order_tire_v2 module
    class OrderTabsResponse(
        private val moduleInfo: AppModuleInfo,
        private val activity: OrderIndexActivity
    ) : THHttpPlatFormResponse<List<OrderListTabsModel>>() {
        /**
         * Failures are ignored, so the badges stay as they were.
         */
        override fun failed(errorType: Int, errorCode: String?, errorMsg: String?) {
        }

        /**
         * Keeps only tabs with both a non-empty tagMessage and a non-empty itemCode. Every item's
         * badge is cleared before matching, so a badge the server no longer sends disappears; a
         * null result clears them all.
         */
        override fun success(result: List<OrderListTabsModel>?) {
            val tabMessageList = result?.filter { it.tagMessage?.isNotEmpty() ?: false && it.itemCode().isNotEmpty() }

            for (item in moduleInfo.items) {
                item.tagMessage = ""
            }

            val items = moduleInfo.items
            for (item in items) {
                // the route carries a JSON object after "params=" holding the typeCode
                val pageCode = item.route?.split("params=")?.takeIf { it.size > 1 }?.lastOrNull()
                if (pageCode != null) {
                    pageCode.let {
                        // A route ending in params={"typeCode":"A"} yields typeCode "A" and takes
                        // the first tab whose itemCode is "A"; a route without "params=" is
                        // skipped.
                        val jsonObject = JSON.parseObject(it)
                        val typeCode = jsonObject?.getString("typeCode")
                        val tageMessage = tabMessageList?.firstOrNull {
                            it.itemCode() == typeCode
                        }
                        if (tageMessage != null) {
                            item.tagMessage = tageMessage.tagMessage
                        }
                    }

                }
            }
            // The items were changed in place, so the data is set again to redraw the list, with
            // order_tire modules dropped once more.
            val adapter = activity.mHomePageAdapter
            if (adapter != null) {
                val newList = adapter.data?.filter { it.code != "order_tire" }
                adapter.setNewData(newList);
            }
            Logger2.e("")
        }

    }

    /**
     * Click event for a module, labelled with its code, under the /app/order page.
     */
    override fun trackAppModule(title: String?, code: String?) {
        SensorBuryData.trackClickElement(title, "/app/order", "订单 - $code", "clickElement")
    }

}
