/*
 * Shows the offer sheets for one customer's car on two tabs: current sheets, loaded with a direct
 * gateway request, and history sheets, loaded through QuotationRepository. The showingHistory flag
 * decides which adapter is attached to the RecyclerView and which loader refreshList calls, and
 * each tab keeps its own page counter. onCreate reads the intent extras and builds the views
 * before onResume first calls refreshList, so recId, userId, carInfo and recyclerView are ready by
 * the first request. Both loaders follow the same paging rule: page 1 replaces the rows, later
 * pages append, and load-more stays enabled while totalCount exceeds the rows held.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv1.QuotationDetailActivity
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationHistoryAdapter
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationListAdapter
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.OfferSheetHistoryBean
import com.dortemex.android.business.quotation.quotationv2.model.OfferSheetHistoryBeanList
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemListResModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemModel
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewTransitActivity
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView
import com.dortemex.android.platform.ApiRequestBuilder
import com.dortemex.android.platform.ResponseCallback
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.sensor.bury.SensorTracker
import com.dortemex.android.platform.widget.EmptyView
import com.dortemex.android.business.base.model.CarBrandModel

/**
 * @description 报价单列表页面
 */
class QuotationListView : BaseV2Activity() {

    /**
     * Parsed from the "carInfo" JSON extra. It stays null when the extra is absent, and then the
     * header texts and the carId sent in requests are null.
     */
    @JvmField
    var carInfo: ArriveShopCarInfoModel? = null
    /**
     * Adapter for the current sheets. It is attached when the page opens and again when its tab is
     * tapped.
     */
    private var quotationAdapter: QuotationListAdapter? = null
    private var historyAdapter: QuotationHistoryAdapter? = null
    /**
     * Chooses the active tab. The tab styling, refreshList and the history response handler all
     * read it, and it starts on the current-sheet tab.
     */
    private var showingHistory = false

    /**
     * Assigned in checkGuideIfNeeded during onCreate. onResume runs after that, so refreshList
     * never sees it uninitialised.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * When this is empty, the current-sheet request sends source "2" instead of "1". It is also
     * sent to the history request as noExceptRecordId.
     */
    @JvmField
    var recId = ""

    private var userTel = ""

    @JvmField
    var userId = ""

    /**
     * Next history page to request. refreshList resets it to 1, and it only advances after a
     * response shows more rows remain.
     */
    private var historyPage = 1
    /**
     * Next current-sheet page to request. It follows the same rule as historyPage.
     */
    private var quotationPage = 1
    private val repository: QuotationRepository =
        QuotationRepository(BaseApplication.getInstance() as Application)

    /**
     * Order matters: checkGuideIfNeeded must fill recId and userTel before offerSheetTips sends
     * them. In the second callback, the tip view is shown with the text when
     * ObjectUtil.checkNotNull accepts it and hidden otherwise. The first callback does nothing, so
     * that outcome leaves the view as the layout defines it.
     */
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_quotation_list_v2)
        initTitleBar()
        checkGuideIfNeeded()
        repository.offerSheetTips(recId, userTel, {}, { tip ->
            if (ObjectUtil.checkNotNull(tip)) {
                findViewById<TextView>(R.id.adapterQuotationTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.adapterQuotationTip).text = tip
            } else {
                findViewById<TextView>(R.id.adapterQuotationTip).visibility = View.GONE
            }
        })
    }

    /**
     * Reloads the active tab from page 1 each time the screen returns to the foreground, including
     * the first start and the return from a detail screen.
     */
    override fun onResume() {
        super.onResume()
        refreshList()
    }

    /**
     * 读取页面参数并初始化视图
     */
    private fun checkGuideIfNeeded() {
        // The fields are only overwritten when the intent carries an extras bundle. Without one
        // they keep their empty-string and null defaults.
        intent.apply {
            extras?.apply {
                recId = getIntent().getStringExtra("recId")
                userTel = getIntent().getStringExtra("userTel")
                userId = getIntent().getStringExtra("userId")
                // carInfo is parsed only when the extra is present and passes
                // ObjectUtil.checkNotNull.
                getIntent().getStringExtra("carInfo")?.apply {
                    if (ObjectUtil.checkNotNull(this)) {
                        carInfo = JSON.parseObject(this, ArriveShopCarInfoModel::class.java)
                    }
                }
            }
        }
        recyclerView = findViewById(R.id.recyclerView)
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Creates a sheet from the car, user and record ids with source type MANUAL_ENTRY. When
        // the helper returns the new offerId, it is stored on the model and the detail view opens;
        // the list is reloaded by onResume on return.
        findViewById<QMUIRoundButton>(R.id.bt_create_quotation).setOnClickListener { view ->
            SensorTracker.trackClickElement(
                "create_quote",
                "/quotedPrice/list",
                "",
                "clickElement"
            )
            //打开报价单
            val model = QuotationInfoModel().apply {
                this.carId = carInfo?.carId
                this.userId = this@QuotationListView.userId
                this.recId = this@QuotationListView.recId
                this.carId = carInfo?.carId
            }

            QuotationHelper.getInstance().createOfferSheet(
                this@QuotationListView,
                QuotationAddSourceType.MANUAL_ENTRY.type,
                0,
                model
            ) { offerId ->
                model.offerId = offerId
                QuotationHelper.getInstance().openQuotationDetailView(this@QuotationListView, offerId)
                openTransparent()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Built here but only attached when the history tab is tapped.
        historyAdapter = QuotationHistoryAdapter(this@QuotationListView, true)
        // Reloads page 1 of the active tab. The spinner is cleared right away, not when the
        // response arrives.
        swipeLayout.setOnRefreshListener {
            refreshList()
            swipeLayout.isRefreshing = false
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        quotationAdapter = QuotationListAdapter(this@QuotationListView)
        recyclerView.adapter = quotationAdapter
        // The row's isNewOfferSheet flag picks the screen. New sheets open
        // QuotationDetailViewTransitActivity with the id as the "offerSheetId" extra. Others open
        // QuotationDetailActivity with "1" and the id as a string.
        quotationAdapter?.setOnItemClickListener { _, _, position ->
            val listModel = quotationAdapter?.data?.get(position)
            listModel?.apply {
                if (isNewOfferSheet) {
                    val intent = Intent(this@QuotationListView, QuotationDetailViewTransitActivity::class.java)
                    intent.putExtra("offerSheetId", this.offerSheetId)
                    startActivity(intent)
                    openTransparent()
                } else {
                    QuotationDetailActivity.starActivity(
                        this@QuotationListView as TuhuShopBaseActivity,
                        "1",
                        offerSheetId.toString()
                    )
                }
            }
        }
        // The header is filled once from carInfo, so later changes to carInfo are not shown until
        // the activity is recreated.
        findViewById<ImageView>(R.id.iv_brand_logo).apply {
            ImageLoaderUtils.INSTANCE.displayIcon(this, carInfo?.brandUrl)
        }
        findViewById<TextView>(R.id.tv_car_vehicle).text = carInfo?.vehicle
        findViewById<TextView>(R.id.tv_salesname).text = carInfo?.salesName
        findViewById<HidePhoneView>(R.id.hpvUserTel).apply {
            setPhoneNo(userTel)
            setCusUserId(userId)
            setPageName("报价单列表")
        }
        findViewById<TextView>(R.id.tv_carplate).text = carInfo?.carPlate
        findViewById<TextView>(R.id.tv_mileage).text =
            String.format("行驶公里 %s", carInfo?.totalMileage)
        // The flag is set before requestHasGuide and refreshList because both read it. Swapping
        // the adapter first makes the page-1 response land in the visible list.
        findViewById<RelativeLayout>(R.id.adapter_quotation_list_rl).setOnClickListener {
            showingHistory = false
            recyclerView.adapter = quotationAdapter
            requestHasGuide()
            refreshList()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<RelativeLayout>(R.id.adapter_list_rl).setOnClickListener {
            showingHistory = true
            recyclerView.adapter = historyAdapter
            requestHasGuide()
            refreshList()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Styles the tabs for the initial state, which is the current-sheet tab because
        // showingHistory starts false.
        requestHasGuide()
    }

    /**
     * 切换标签选中样式
     */
    private fun requestHasGuide() {
        // The active tab gets light-blue text and a visible light-blue underline. The other tab
        // gets the text_welcome_button colour and an INVISIBLE underline, which keeps its layout
        // space so the tabs do not shift.
        if (!showingHistory) {
            findViewById<TextView>(R.id.adapter_quotation_list_text).setTextColor(
                ContextCompat.getColor(
                    this@QuotationListView,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_quotation_list_line).setBackgroundColor(
                ContextCompat.getColor(
                    this@QuotationListView,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_quotation_list_line).visibility = View.VISIBLE
            findViewById<View>(R.id.adapter_list_line).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.adapter_list_text).setTextColor(
                ContextCompat.getColor(
                    this@QuotationListView,
                    R.color.text_welcome_button
                )
            )
        } else {
            findViewById<TextView>(R.id.adapter_quotation_list_text).setTextColor(
                ContextCompat.getColor(
                    this@QuotationListView,
                    R.color.text_welcome_button
                )
            )
            findViewById<View>(R.id.adapter_quotation_list_line).visibility = View.INVISIBLE
            findViewById<View>(R.id.adapter_list_line).setBackgroundColor(
                ContextCompat.getColor(
                    this@QuotationListView,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_list_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.adapter_list_text).setTextColor(
                ContextCompat.getColor(
                    this@QuotationListView,
                    R.color.text_light_blue_color
                )
            )
        }
    }

    /**
     * Fills the shared title bar layout. Back calls finishTransparent, and the status bar is set
     * to white.
     */
    private fun initTitleBar() {
        MessageInboxViewHolder(findViewById(R.id.view_title_bar_ref)).apply {
            title.text = "报价单列表"
            ll_back.visibility = View.VISIBLE
            ll_back.setOnClickListener {
                finishTransparent()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            setTitleBarColor(statusBar, R.color.th_color_white)
        }
    }

    /**
     * 报价单列表加载
     */
    private fun loadQuotationList() {
        // Registered again on every load. Reaching the list end calls this method, which then
        // requests the current quotationPage.
        quotationAdapter?.setOnLoadMoreListener({ loadQuotationList() }, recyclerView)
        // Captures the page this request asks for, so the response handler decides between
        // replacing and appending, and sets the next page, from that page rather than from
        // quotationPage as it is when the response arrives.
        val requestedPage = quotationPage
        val body = JSONObject().apply {
            put("recordId", recId)
            put("userId", "") //用户id
            put("source", if (TextUtils.isEmpty(recId)) "2" else "1")
            put("requestSource", 1)
            put("pageNo", quotationPage)
            put("pageSize", 20)

        }
        ApiRequestBuilder.builder(
            this,
            getApi(AppConfig.getShopGateWayHost(), R.string.offer_sheet_list)
        ).response(object : ResponseCallback<QuotationItemListResModel>() {
            override fun success(respInfo: QuotationItemListResModel?) {
                // A null response or list is treated as an empty page.
                val offerSheetList: MutableList<QuotationItemModel> = respInfo?.offerSheetList?.toMutableList() ?: mutableListOf()
                val totalSize = respInfo?.totalCount ?: 0
                val adapter = quotationAdapter
                val list = adapter?.data
                // When the total is zero, the rows are cleared and the empty view is set. The
                // page counter is left as it was.
                if (totalSize == 0) {
                    adapter?.setNewData(null)
                    adapter?.emptyView = EmptyView(this@QuotationListView)
                } else {
                    // Page 1 replaces all rows. Later pages are appended to the adapter's own data
                    // list and the whole list is redrawn.
                    if (requestedPage == 1) {
                        adapter?.setNewData(offerSheetList)
                    } else {
                        list?.addAll(offerSheetList)
                        adapter?.loadMoreComplete()
                        adapter?.notifyDataSetChanged()
                    }
                    // Page 1 compares the total with that page's size; later pages compare it with
                    // all rows held. With totalCount 45 and pageSize 20: after page 1, 45 > 20, so
                    // the next page is 2. After page 2, 45 > 40, so it is 3. After page 3, 45 rows
                    // are held, so load-more is disabled.
                    if (totalSize > if (requestedPage == 1) offerSheetList.size else (list?.size
                            ?: 0)
                    ) {
                        adapter?.setEnableLoadMore(true)
                        quotationPage = requestedPage + 1
                    } else {
                        adapter?.setEnableLoadMore(false)
                    }
                }
            }

            // Shows the server message and marks the load-more footer as failed, so scrolling can
            // retry the same page.
            override fun failed(code: Int, errorMessage: String?, data: String?) {
                showToast(errorMessage)
                quotationAdapter?.loadMoreFail()
            }
        }).build().postBody(body)
    }

    /**
     * 历史报价单加载
     */
    private fun loadHistoryList() {
        // While historyPage is 1, load-more triggers are ignored. Further pages are only fetched
        // after a response has advanced the counter.
        historyAdapter?.setOnLoadMoreListener({
            if (historyPage == 1) {
                return@setOnLoadMoreListener
            }
            loadHistoryList()
        }, recyclerView)
        val body = JSONObject().apply {
            put("pageNo", historyPage)
            // The history tab uses pages of 10, against 20 for current sheets.
            put("pageSize", 10)
            put("shopId", THServiceManager.get(ILoginDispatch::class.java).shopId)
            put("noExceptRecordId", recId)
            put("carId", carInfo?.carId)
            put("customerUserId", userId)
            put("resultType", 2)
        }
        // The loading indicator is dismissed in both the failure and the success callback.
        loading()
        repository.offerSheetList(body, { s ->
            dismissLoading()
            showToast(s)
            historyAdapter?.loadMoreFail()
        }, { offerSheetHistoryBeans ->
            dismissLoading()
            // Drops the response if the user switched to the current-sheet tab while it was in
            // flight, so history rows never fill the wrong tab.
            if (!showingHistory) {
                return@offerSheetList
            }
            val offerSheetHistoryList: MutableList<OfferSheetHistoryBean?> =
                offerSheetHistoryBeans.offerSheetHistoryList!!.toMutableList()
            val adapter = historyAdapter
            val totalSizeHistory = offerSheetHistoryBeans.totalCount ?: 0
            val list = adapter?.data

            // With a zero total, only the empty view is set and paging is left unchanged.
            if (totalSizeHistory == 0) {
                historyAdapter?.emptyView = EmptyView(this@QuotationListView)
            } else {
                if (historyPage == 1) {
                    adapter?.setNewData(offerSheetHistoryList)
                } else {
                    list?.addAll(offerSheetHistoryList)
                    adapter?.loadMoreComplete()
                    adapter?.notifyDataSetChanged()
                }
                // Unlike the current list, the page is read from historyPage at response time and
                // incremented in place. With totalCount 25: after page 1, 25 > 10, so the counter
                // becomes 2. After page 2, 25 > 20, so it becomes 3. After page 3, 25 rows are
                // held, so load-more is disabled.
                if (totalSizeHistory > if (historyPage == 1) offerSheetHistoryList.size else (list?.size
                        ?: 0)
                ) {
                    adapter?.setEnableLoadMore(true)
                    historyPage++
                } else {
                    adapter?.setEnableLoadMore(false)
                }
            }
        })
    }

    /**
     * 车品牌
     */
    private fun buildCarBrandModel(): CarBrandModel {
        val car = CarBrandModel()
        carInfo?.apply {
            car.brand = brand
            car.vin = vinCode
            car.paiLiang = paiLiang
            car.vehicle = vehicle
            car.salesName = salesName
            car.tid = tid
            car.nian = nian
            car.brandUrl = brandUrl
        }
        return car
    }

    /**
     * Only the active tab's counter is reset to 1. The other tab's counter stays where it was
     * until that tab is refreshed.
     */
    private fun refreshList() {
        if (showingHistory) {
            historyPage = 1
            loadHistoryList()
        } else {
            quotationPage = 1
            loadQuotationList()
        }
    }
}
