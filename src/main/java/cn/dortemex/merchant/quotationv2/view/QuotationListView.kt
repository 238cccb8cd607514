/*
 * Shows a customer's quotations in two switchable tabs, the current quotation list and a history
 * list, under a header with the car and the customer's phone. Intent extras are read first, and
 * the page then loads a tip line once. The active tab reloads from page 1 on every resume, on
 * swipe-to-refresh and on every tab tap. `isHistoryList` chooses which adapter the shared
 * RecyclerView shows and which loader runs. Each loader pages through results with its own page
 * counter and appends further pages through the adapter's load-more callback. Tapping the bottom
 * button creates a new quotation and opens its detail screen.
 */
package cn.dortemex.merchant.quotationv2.view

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
import cn.dortemex.merchant.R
import cn.dortemex.merchant.order.quotation.QuotationDetailActivity
import cn.dortemex.merchant.quotationv2.AddSourceType
import cn.dortemex.merchant.quotationv2.QuotationManager
import cn.dortemex.merchant.quotationv2.adapter.QuotationHistoryAdapter
import cn.dortemex.merchant.quotationv2.adapter.QuotationListAdapter
import cn.dortemex.merchant.quotationv2.model.QuotationInfoModel
import cn.dortemex.merchant.quotationv2.model.QuotationItemModel
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository
import cn.dortemex.merchant.shop_dispatch.arrive_v2.model.ArriveShopCarInfoModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.midlib.lanhu.track.TrackUtil
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView
import com.dortemex.android.thbase.lanhu.AppConfig
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo
import com.dortemex.android.thbase.lanhu.model.CarBrandModel
import com.dortemex.android.thbase.lanhu.widgets.EmptyView

class QuotationListView : BaseV2Activity() {

    /**
     * Adapter for the current-quotation tab. It is attached to the RecyclerView at start-up and
     * again whenever that tab is tapped.
     */
    private var adapter: QuotationListAdapter? = null
    /**
     * Adapter for the history tab. It is created at start-up but only attached to the RecyclerView
     * when the history tab is tapped.
     */
    private var historyAdapter: QuotationHistoryAdapter? = null
    /**
     * False means the quotation tab is active and true means the history tab is. It decides the
     * tab styling, the attached adapter and which loader `refreshList` runs.
     */
    private var isHistoryList = false
    private lateinit var recyclerView: RecyclerView
    /**
     * These hold the intent extras and stay empty strings when the activity was started without
     * extras.
     */
    private var recId = ""
    private var userTel = ""
    private var userId = ""

    /**
     * These hold the next page number to request for each tab. `refreshList` resets the active
     * tab's counter to 1, and a successful load advances it only while more rows remain.
     */
    private var historyPageNo = 1
    private var quotationPageNo = 1

    private val presenter = QuotationRepository(BaseApplication.getInstance() as Application)
    /**
     * This stays null unless a "carInfo" JSON extra was passed. In that case the header shows no
     * car data, and null car fields go into the history request.
     */
    private var carInfo: ArriveShopCarInfoModel? = null

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_quotation_list_v2)
        // The title bar and the views are set up before the tip request, so the tip TextView
        // exists when the callback runs.
        initTitleBar()
        initViews()

        // The tip request uses the record id and phone from the extras. The second callback shows
        // its text when ObjectUtil.checkNotNull accepts it and hides the tip row otherwise. The
        // first callback does nothing.
        presenter.offerSheetTips(recId, userTel,
            {
            },
            {
                if (ObjectUtil.checkNotNull(it)) {
                    findViewById<TextView>(R.id.adapterQuotationTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.adapterQuotationTip).text = it
                } else {
                    findViewById<TextView>(R.id.adapterQuotationTip).visibility = View.GONE
                }
            }, )

    }

    /**
     * This reloads page 1 of the active tab every time the page comes back to the foreground,
     * including the first start right after onCreate.
     */
    override fun onResume() {
        super.onResume()

        refreshList()
    }

    private fun initViews() {
        if (intent.extras != null) {
            recId = intent.getStringExtra("recId")
            userTel = intent.getStringExtra("userTel")
            userId = intent.getStringExtra("userId")
            val car = intent.getStringExtra("carInfo")
            if (ObjectUtil.checkNotNull(car)) {
                // The car extra is a JSON string parsed into the header and request model.
                carInfo = JSON.parseObject(car, ArriveShopCarInfoModel::class.java)
            }
        }
        val rvQuotationList = findViewById<RecyclerView>(com.dortemex.android.platform.R.id.recyclerView)
        // The list view is kept in the lateinit field because the loaders register their load-more
        // listeners against it and the tab switches swap its adapter.
        recyclerView = rvQuotationList
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        //底部添加报价单按钮
        findViewById<QMUIRoundButton>(R.id.bt_create_quotation).setOnClickListener(CreateQuotationClickListener(this))
        historyAdapter = QuotationHistoryAdapter(this, true)

        // The spinner is cleared right after the reload is issued, not when the response arrives.
        swipeRefreshLayout.setOnRefreshListener {
            refreshList()
            swipeRefreshLayout.isRefreshing = false
        }

        //报价单列表
        rvQuotationList.layoutManager = LinearLayoutManager(this)
        adapter = QuotationListAdapter(this)
        rvQuotationList.adapter = adapter
        // The item's `isNewOfferSheet` flag picks the screen. New sheets open QuotationDetailView
        // with an "offerSheetId" extra. Others open QuotationDetailActivity with "1" and the id as
        // a string.
        adapter?.setOnItemClickListener { _, _, position ->
            val quotationInfo = adapter?.data?.get(position)
            if (quotationInfo != null) {
                if (quotationInfo.isNewOfferSheet) {
                    val intent = Intent(this@QuotationListView, QuotationDetailView::class.java)
                    intent.putExtra("offerSheetId", quotationInfo.offerSheetId)
                    startActivity(intent)
                    openTransparent()
                } else {
                    QuotationDetailActivity.starActivity(
                        this@QuotationListView,
                        "1",
                        quotationInfo.offerSheetId.toString()
                    )
                }
            }
        }

        ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ImageView>(R.id.iv_brand_logo), carInfo?.brandUrl)
        findViewById<TextView>(R.id.tv_car_vehicle).text = carInfo?.vehicle
        findViewById<TextView>(R.id.tv_salesname).text = carInfo?.salesName
        findViewById<HidePhoneView>(R.id.hpvUserTel).setPhoneNo(userTel)
        findViewById<HidePhoneView>(R.id.hpvUserTel).cusUserId = userId
        findViewById<HidePhoneView>(R.id.hpvUserTel).pageName = "报价单列表"
        findViewById<TextView>(R.id.tv_carplate).text = carInfo?.carPlate
        // The mileage goes through %s, so for example 12000 is shown as "行驶公里 12000".
        findViewById<TextView>(R.id.tv_mileage).text = String.format("行驶公里 %s", carInfo?.totalMileage)
        // Tapping the quotation tab attaches its adapter, restyles the tabs and reloads that tab
        // from page 1.
        findViewById<RelativeLayout>(R.id.adapter_quotation_list_rl).setOnClickListener {
            isHistoryList = false
            recyclerView.adapter = adapter
            updateTabStyles()
            refreshList()
        }

        //历史列表
        findViewById<RelativeLayout>(R.id.adapter_list_rl).setOnClickListener {
            isHistoryList = true
            recyclerView.adapter = historyAdapter
            updateTabStyles()
            refreshList()
        }
        // This applies the starting style, in which the quotation tab is active because
        // `isHistoryList` starts false.
        updateTabStyles()
    }

    /**
     * The active tab gets light-blue text and a visible light-blue underline. The inactive tab
     * gets the text_welcome_button text color, and its underline is made INVISIBLE, so it keeps
     * its layout space.
     */
    private fun updateTabStyles() {
        if (!isHistoryList) {
            findViewById<TextView>(R.id.adapter_quotation_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_quotation_list_line).setBackgroundColor(
                ContextCompat.getColor(this, R.color.text_light_blue_color)
            )
            findViewById<View>(R.id.adapter_quotation_list_line).visibility = View.VISIBLE
            findViewById<View>(R.id.adapter_list_line).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.adapter_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_welcome_button
                )
            )
        } else {
            findViewById<TextView>(R.id.adapter_quotation_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_welcome_button
                )
            )
            findViewById<View>(R.id.adapter_quotation_list_line).visibility = View.INVISIBLE
            findViewById<View>(R.id.adapter_list_line).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_list_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.adapter_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_light_blue_color
                )
            )
        }
    }

    private fun initTitleBar() {
        val titleBar = TitleBarHolder(findViewById(com.dortemex.mpos.R.id.view_title_bar_ref))
        titleBar.title.text = "报价单列表"
        titleBar.ll_back.visibility = View.VISIBLE
        titleBar.ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //关闭当前页面
                finishTransparent()
            }
        })
        setTitleBarColor(titleBar.ll_root, R.color.th_color_white)

    }

    /**
     * 加载报价单列表
     */
    private fun loadQuotationList() {

        // The load-more listener is set again on every call and points back to this method, so
        // each scroll to the bottom requests `quotationPageNo`.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadQuotationList()
        }, recyclerView)
        // The page being requested is captured here, so the response is handled against the page
        // it asked for even if a refresh resets `quotationPageNo` before the reply arrives.
        val requestedPage = quotationPageNo
        val request = JSONObject().apply {
            put("recordId", recId)
            put("userId", "")
            // Source is "2" when there is no record id and "1" otherwise.
            put("source", if (TextUtils.isEmpty(recId)) "2" else "1")
            put("requestSource", 1)
            put("pageNo", quotationPageNo)
            put("pageSize", 20)
        }

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.offer_sheet_list),
            request, true, false, object : ResponseCallback {
            override fun success(response: NetResponse?) {
                val list = JSON.parseArray(
                    response?.jsonObject?.optString("offerSheetList"), QuotationItemModel::class.java
                )
                // `optInt` gives 0 for a missing key. The value is null only when the response or
                // its JSON object is null, and that case also counts as empty.
                var totalCount = response?.jsonObject?.optInt("totalCount")
                if (totalCount == null) totalCount = 0
                // With no results, the rows are cleared and the empty view is shown.
                if (totalCount == 0) {
                    //添加空页面
                    adapter?.setNewData(null)
                    adapter?.emptyView = EmptyView(this@QuotationListView)
                } else {
                    //加载更多
                    var data = adapter?.data
                    // Page 1 replaces the adapter's data. Later pages are appended in place to the
                    // adapter's own list, then the load-more state is finished and the adapter is
                    // notified.
                    if (requestedPage == 1) {
                        adapter?.setNewData(list)
                        data = list
                    } else {
                        data?.addAll(list)
                        adapter?.loadMoreComplete()
                        adapter?.notifyDataSetChanged()
                    }
                    // With pageSize 20 and totalCount 45, page 1 leaves 20 < 45, so the next page
                    // is 2. Page 2 gives 40, so the next is 3. Page 3 gives 45, so load-more is
                    // turned off.
                    if (totalCount > (data?.size ?: 0)) {
                        adapter?.setEnableLoadMore(true)
                        quotationPageNo = requestedPage + 1
                    } else {
                        adapter?.setEnableLoadMore(false)
                    }
                }
            }

            override fun failed(code: Int, msg: String?) {
                // On failure the message is shown as a toast, and load-more is marked failed so
                // the user can retry from the footer.
                showToast(msg)
                adapter?.loadMoreFail()
            }
        })
    }

    private fun loadHistoryList() {
        //上拉加载
        historyAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // This guard skips load-more while the counter is still 1, so a later page is only
            // fetched after a first page has succeeded and advanced the counter.
            if (historyPageNo != 1) loadHistoryList()
        }, recyclerView)
        val reqeustData = JSONObject().apply {
            put("pageNo", historyPageNo)
            put("pageSize", 10)
            put("shopId", CurrentLoginInfo.getInstance().shopId)
            put("noExceptRecordId", recId)
            put("carId", carInfo?.carId)
            put("customerUserId", userId)
            put("resultType", 2)
        }
        // A blocking loading indicator is shown, and both callbacks dismiss it.
        loading()
        presenter.offerSheetList(reqeustData, {
            dismissLoading()
            showToast(it)
            historyAdapter?.loadMoreFail()
        }, {
            dismissLoading()
            // A result that arrives after the user switched back to the quotation tab is dropped.
            if (isHistoryList) {
                val list = it.offerSheetHistoryList!!
                var totalCount = it.totalCount
                if (totalCount == null) {
                    totalCount = 0
                }
                //空页面
                if (totalCount == 0) {
                    // Only the empty view is set here, and rows already in the adapter are not
                    // cleared.
                    historyAdapter?.emptyView = EmptyView(this@QuotationListView)
                } else {
                    // The old list is captured before `setNewData`, which is why page 1 measures
                    // against `list.size` below.
                    val old = historyAdapter?.data
                    if (historyPageNo == 1) {
                        historyAdapter?.setNewData(list)
                    } else {
                        old?.addAll(list)
                        historyAdapter?.loadMoreComplete()
                        historyAdapter?.notifyDataSetChanged()
                    }
                    // Unlike the quotation loader, this reads the live `historyPageNo`. With
                    // pageSize 10 and totalCount 25, page 1 (10 rows) moves to page 2, page 2 (20
                    // rows) moves to page 3, and page 3 (25 rows) turns load-more off.
                    if (totalCount > if (historyPageNo == 1) list.size else (old?.size ?: 0)) {
                        historyAdapter?.setEnableLoadMore(true)
                        historyPageNo++
                    } else {
                        historyAdapter?.setEnableLoadMore(false)
                    }
                }
            }
        })
    }

    /**
     * This handles the bottom "create" button and holds the activity to read its car, user and
     * record ids.
     */
    class CreateQuotationClickListener(private val listView: QuotationListView) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The click is recorded for analytics before the quotation is created.
            TrackUtil.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")
            val sender = QuotationInfoModel()
            sender.carId = listView.carInfo?.carId
            sender.userId = listView.userId
            sender.recId = listView.recId
            sender.carId = listView.carInfo?.carId
            // The new sheet is created as a manual entry. The callback receives the new offer id
            // and opens its detail view, and onResume then reloads the list on return.
            QuotationManager.getInstance()
                .createOfferSheet(listView, AddSourceType.MANUAL_ENTRY.type, sender) {
                    sender.offerId = it
                    QuotationManager.getInstance().openQuotationDetailView(listView, it)
                    listView.openTransparent()
                }
        }
    }

    /**
     * This copies the car fields from `carInfo` into a CarBrandModel and returns an empty model
     * when `carInfo` is null.
     */
    private fun buildCarBrandModel(): CarBrandModel {
        val model = CarBrandModel()
        carInfo?.apply {
            model.brand = brand
            model.vin = vinCode
            model.paiLiang = paiLiang
            model.vehicle = vehicle
            model.salesName = salesName
            model.tid = tid
            model.nian = nian
            model.brandUrl = brandUrl
        }
        return model
    }

    /**
     * This resets only the active tab's page counter to 1 before loading, so the other tab keeps
     * its counter until it is shown again.
     */
    private fun refreshList() {
        if (isHistoryList) {
            historyPageNo = 1
            loadHistoryList()
        } else {
            quotationPageNo = 1
            loadQuotationList()
        }
    }
}
