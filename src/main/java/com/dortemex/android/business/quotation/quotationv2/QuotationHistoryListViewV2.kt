/*
 * Shows a customer's past quotation sheets as a paged list, filtered by a year-month and a status,
 * and lets the user open one or start a new one. onCreate sets up the title bar and views.
 * initView then builds the time picker popup, which sets month to the current month, and requests
 * per-status counts, so the first list request from onResume already carries a month. The list
 * loads 20 items per page through loadQuotationList, and page and listRequestSeq are shared
 * between each request and its callbacks. Choosing a month reloads both the counts and the list,
 * while choosing a status reloads only the list; both filter popups drop down under viewPop, and
 * opening one hides the other.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationListAdapterV2
import com.dortemex.android.business.quotation.quotationv2.adapter.StatusListAdapter
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemListResModelV2
import com.dortemex.android.business.quotation.quotationv2.model.StatisticsModel
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.view.NumberPicker
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData

import java.util.ArrayList
import java.util.Calendar

/**
 * 客户历史报价单View
 *
 */
@Route(path = "/quotation/quoteHistoryList")
class QuotationHistoryListViewV2 : TuhuShopBaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvHistoryQuotationListTime: TextView
    private lateinit var tvHistoryQuotationListStatus: TextView
    private lateinit var viewPop : View
    /**
     * Null until the status counts first arrive; showStatusPopup replaces it with a new window
     * each time they arrive.
     */
    private var statusPopup: PopupWindow? = null
    /**
     * Built in initView by showTimePopup; showTimeDropDown builds it again only if it is still
     * null.
     */
    private var timePopup: PopupWindow? = null
    var titleBarViewController: TitleBarViews? = null
    var titleBar : View? = null
    /**
     * Parsed from the JSON string extra "carInfo"; it stays null when that extra is missing, and
     * its carId is then sent as null when creating a quotation.
     */
    private var carInfo: ArriveShopCarInfoModel? = null
    private var adapter: QuotationListAdapterV2? = null
    private var statusAdapter: StatusListAdapter? = null
    /**
     * recId, userTel and userId come from intent extras in initView; a missing extra becomes "".
     */
    private var recId: String? = ""
    private var userTel: String? = ""
    private var userId: String? = ""
    /**
     * Year-month filter written as year, a dash, then the month with no zero padding, so month 3
     * ends in "-3". showTimePopup sets it before any request is sent.
     */
    private var month = ""
    private var statusFilter = -1//状态筛选 -1:所有状态 2:待提交 3:待审核 4:审核不通过 5:待客户确认 6:已确认报价 7:客户拒绝 9:已跳过签字 100:已生成订单
    /**
     * Next page to request. A value of 1 means start over, and loadNextPage does nothing while it
     * is 1.
     */
    private var page = 1
    /**
     * Incremented for each list request; callbacks compare their captured value with it so that
     * only the latest request's response changes the list.
     */
    private var listRequestSeq = 0
    private var statisticsList  = ArrayList<StatisticsModel>()

    /**
     * Resets the status arrow to point down and dismisses the popup only if it is showing, so it
     * can be called at any time, even before the popup exists.
     */
    private fun hideStatusPopup() {
        findViewById<ImageView>(R.id.iv_history_quotation_list_status).setImageResource(R.drawable.business_quotation_icon_sort_pull_down)
        if (statusPopup != null && statusPopup!!.isShowing) {
            statusPopup?.dismiss()
        }
    }

    private fun hideTimePopup() {
        findViewById<ImageView>(R.id.iv_history_quotation_list_time).setImageResource(R.drawable.business_quotation_icon_sort_pull_down)
        if (timePopup != null && timePopup!!.isShowing) {
            timePopup?.dismiss()
        }
    }

    /**
     * 请求报价单数据
     */
    private fun loadQuotationList() {
        // Closing both popups here means any filter choice or refresh also folds away an open
        // dropdown.
        hideTimePopup()
        hideStatusPopup()
        // The load-more listener is registered on every request, which ties the adapter's
        // end-of-list trigger to loadNextPage.
        if (adapter != null) {
            adapter!!.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                    loadNextPage()
                }, recyclerView
            )
        }
        val params = JSONObject()
        val fields = ArrayList<String>()
        fields.add("services")
        fields.add("items")
        fields.add("orders")
        // page and the sequence number are captured now because page may change before the
        // callback runs.
        val requestPage = page
        val seq = ++listRequestSeq
        params["page"] = requestPage
        params["pageSize"] = 20
        params["userId"] = userId
        params["fields"] = JSON.toJSON(fields)
        params["month"] = month
        // Status -1 means all statuses, so the status parameter is left out rather than sent.
        if (statusFilter != -1) {
            params["status"] = statusFilter
        }
        THHttpPlatFormRequest.builder(
            this,
            AppConfig.getShopGateWayHost() + resources.getString(R.string.offer_order_history_list)
        ).response(object : THHttpPlatFormResponse<QuotationItemListResModelV2>() {
            override fun failed(errorCode: Int, errorMessage: String?, exception: String?) {
                showToast(errorMessage)
                // Only the newest request reports a load-more failure, and only for page 2 or
                // later; a failed first page just shows the toast.
                if (seq == listRequestSeq && requestPage > 1) {
                    adapter?.loadMoreFail()
                }
            }

            override fun success(result: QuotationItemListResModelV2?) {
                // Drops a response from an older request, for example a page 2 reply that arrives
                // after the user has switched month.
                if (seq != listRequestSeq) {
                    return
                }
                // A null result is treated as an empty page with total 0.
                val quotationList = result?.results ?: ArrayList()
                val total = result?.total ?: 0
                val listAdapter = adapter
                // newData is the adapter's own list, so the addAll below appends in place before
                // notifyDataSetChanged.
                val newData = listAdapter?.data
                val currentPage = requestPage
                // A total of 0 clears any old rows and shows the empty layout.
                if (total == 0) {
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                    adapter?.setEmptyView(R.layout.layout_quotation_history_list_empty_view)
                } else {
                    // 当前列表中已加载的条数
                    var loadedSize = quotationList.size
                    // Page 1 replaces the rows. Later pages append, and loadedSize becomes the
                    // full row count, so the check below compares total against everything loaded
                    // so far.
                    if (currentPage == 1) {
                        listAdapter?.setNewData(quotationList)
                    } else {
                        newData?.addAll(quotationList)
                        listAdapter?.loadMoreComplete()
                        listAdapter?.notifyDataSetChanged()
                        loadedSize = newData?.size ?: 0
                    }
                    // Example with total 45: page 1 sets 20 rows, and since 45 > 20 page becomes
                    // 2. Page 2 appends to 40 rows and page becomes 3. Page 3 appends to 45 rows,
                    // and load more is switched off.
                    if (total > loadedSize) {
                        listAdapter?.setEnableLoadMore(true)
                        page = currentPage + 1
                    } else {
                        listAdapter?.setEnableLoadMore(false)
                    }
                }
            }
        }).build().postBody(params)
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        // Ignores a load-more trigger that fires before the first page has moved page to 2, or
        // after a refresh has reset it.
        if (page == 1) {
            return
        }
        loadQuotationList()
    }

    /**
     * 请求状态统计数据
     */
    private fun loadStatistics() {
        // Counts are requested for the current user and month only; no status is sent.
        val params = JSONObject()
        params["userId"] = userId
        params["month"] = month
        THHttpPlatFormRequest.builder(
            this,
            AppConfig.getShopGateWayHost() + resources.getString(R.string.statistics_by_status)
        ).response(object : THHttpPlatFormResponse<List<StatisticsModel>>() {
            override fun failed(errorCode: Int, errorMessage: String?, exception: String?) {
                showToast(errorMessage)
            }

            override fun success(result: List<StatisticsModel>?) {
                // The list is cleared first, so a null result leaves only the all-statuses entry.
                statisticsList.clear()
                if (ObjectUtil.checkNotNull(result)) {
                    statisticsList = result as ArrayList<StatisticsModel>
                }
                // The all-statuses entry with status -1 goes in at index 0, so position 0 in the
                // popup maps back to -1 when an item is clicked.
                val all = StatisticsModel()
                all.status = -1
                statisticsList.add(0, all)
                // Rebuilds the status popup so it holds the counts for the current month.
                showStatusPopup()
            }
        }).build().postBody(params)
    }

    /**
     * Sets the title text, shows the back area wired to onBackClick, and colours the status bar
     * view white.
     */
    private fun initTitleBar() {
        titleBar = findViewById(R.id.view_title_bar_ref)
        titleBarViewController = TitleBarViews(titleBar)
        val tv = titleBarViewController?.titleView
        tv?.text = "客户历史报价单"
        val rl = titleBarViewController?.backContainer
        rl?.visibility = View.VISIBLE
        rl?.setOnClickListener { onBackClick(it) }
        setTitleBarColor(titleBarViewController?.statusBarView, R.color.th_color_white)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View?) {
        // Closes the screen through finishTransparent, then records the click for analytics.
        finishTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 创建状态筛选弹窗
     */
    private fun showStatusPopup() {
        // Builds a fresh PopupWindow on each call without showing it; showStatusDropDown does the
        // showing.
        val contentView = layoutInflater.inflate(R.layout.layout_status, null)
        statusPopup = PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Tapping view_status inside the popup closes it.
        contentView.findViewById<View>(R.id.view_status).setOnClickListener {
            hideStatusPopup()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        statusAdapter = StatusListAdapter()
        statusAdapter?.setNewData(statisticsList)
        // position indexes statisticsList, which is the list the adapter was given, so index 0
        // selects -1, meaning all statuses.
        statusAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            statusFilter = statisticsList[position].status
            tvHistoryQuotationListStatus.text = getStatusLabel(statusFilter)
            // A new status restarts paging from page 1. Counts are not reloaded, since they depend
            // only on month.
            page = 1
            loadQuotationList()
            collapseStatusPopup()
        }
        val rvStatus = contentView.findViewById<RecyclerView>(R.id.rv_status)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rvStatus.layoutManager = linearLayoutManager
        // The 1px divider is added only when no decoration is present, so dividers do not stack.
        if (rvStatus.itemDecorationCount == 0) {
            val listDividerDecoration = ListDividerDecoration(this, DividerItemDecoration.VERTICAL)
            listDividerDecoration.setDrawable(resources.getColor(R.color.th_color_F1F2F5), 1)
            rvStatus.addItemDecoration(listDividerDecoration)
        }
        rvStatus.adapter = statusAdapter
    }

    private fun showTimePopup() {
        val contentView = layoutInflater.inflate(R.layout.layout_select_time_dialog, null)
        timePopup = PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Tapping view_time or the close icon closes the popup without changing month.
        contentView.findViewById<View>(R.id.view_time).setOnClickListener {
            hideTimePopup()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val btnComplete = contentView.findViewById<Button>(R.id.btn_complete)
        val npYear = contentView.findViewById<NumberPicker>(R.id.np_year)
        val npMonth = contentView.findViewById<NumberPicker>(R.id.np_month)
        npYear.setLabel("年")
        npMonth.setLabel("月")
        ivClose.setOnClickListener {
            hideTimePopup()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Confirm writes the picked year and month to the label and to month, restarts paging, and
        // reloads both counts and list. loadQuotationList also closes this popup.
        btnComplete.setOnClickListener {
            tvHistoryQuotationListTime.text = "${npYear.value}/${npMonth.value}"
            month="${npYear.value}-${npMonth.value}"
            page = 1
            loadStatistics()
            loadQuotationList()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Calendar.MONTH is zero-based, hence the +1 to match the picker's 1..12 range.
        val calendar = Calendar.getInstance()
        val curYear = calendar[Calendar.YEAR]
        val curMonth = calendar[Calendar.MONTH] + 1
        npYear.maxValue = curYear
        // Years run from ten years back up to the current year, and neither picker wraps around.
        npYear.minValue = curYear - 10
        npYear.value = curYear
        npYear.wrapSelectorWheel = false
        npMonth.maxValue = 12
        npMonth.minValue = 1
        npMonth.value = curMonth
        npMonth.wrapSelectorWheel = false
        // Setting month here gives the first requests from initView and onResume a current-month
        // filter.
        month = "${npYear.value}-${npMonth.value}"
        tvHistoryQuotationListTime.text = "${npYear.value}/${npMonth.value}"
    }

    /**
     * 报价单时间月份筛选
     */
    @SensorsDataInstrumented
    private fun onTimeFilterClick(view: View) {
        toggleTimePopup()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 报价单状态筛选
     */
    @SensorsDataInstrumented
    private fun onStatusFilterClick(view: View) {
        toggleStatusPopup()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Extras are read only when the intent carries a bundle; each missing string becomes "".
        val bundle = intent.extras
        if (bundle != null) {
            recId = intent.getStringExtra("recId") ?: ""
            userTel = intent.getStringExtra("userTel") ?: ""
            userId = intent.getStringExtra("userId") ?: ""
            val carInfoStr = intent.getStringExtra("carInfo")
            if (ObjectUtil.checkNotNull(carInfoStr)) {
                carInfo = JSON.parseObject(carInfoStr, ArriveShopCarInfoModel::class.java)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_history_quotation_list_time).setOnClickListener {
            onTimeFilterClick(it)
        }
        findViewById<RelativeLayout>(R.id.rl_history_quotation_list_status).setOnClickListener {
            onStatusFilterClick(it)
        }
        viewPop = findViewById(R.id.view_pop)
        recyclerView = findViewById(R.id.recyclerView)
        tvHistoryQuotationListTime = findViewById(R.id.tv_history_quotation_list_time)
        tvHistoryQuotationListStatus = findViewById(R.id.tv_history_quotation_list_status)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        findViewById<QMUIRoundButton>(R.id.bt_quotation_history_create_quotation).setOnClickListener {
            onCreateQuoteClick(it)
        }
        // The adapter is created before any request so that loadQuotationList can attach its
        // load-more listener.
        adapter = QuotationListAdapterV2()
        swipeRefreshLayout.setOnRefreshListener { onRefresh(swipeRefreshLayout) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        // As with the status list, the 12px divider is added only once.
        if (recyclerView.itemDecorationCount == 0) {
            val dividerItemDecoration =
                ListDividerDecoration(this, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(resources.getColor(R.color.quotation_color_F4F5F7), 12)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
        recyclerView.adapter = adapter
        adapter?.setIsHistory(true)
        adapter?.setOnItemClickListener { quickAdapter, view, position ->
            onQuotationItemClick(quickAdapter,view,position)
        }
        // Order matters here: showTimePopup sets month before loadStatistics sends it.
        showTimePopup()
        //加载状态列表数据
        loadStatistics()
    }

    /**
     * 点击创建新报价单
     */
    @SensorsDataInstrumented
    private fun onCreateQuoteClick(view: View) {
        // Records the create_quote click before the quotation is created.
        SensorBuryData.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")

        // The model carries the car, user and rec ids. createOfferSheet's callback receives the
        // new offer id, which is stored on the model and used to open the detail screen.
        val mQuotationInfoModel = QuotationInfoModel()
        mQuotationInfoModel.carId = carInfo?.carId
        mQuotationInfoModel.userId = userId
        mQuotationInfoModel.recId = recId
        mQuotationInfoModel.carId = carInfo?.carId
        QuotationHelper.getInstance().createOfferSheet(this, QuotationAddSourceType.MANUAL_ENTRY.type, 0,
                mQuotationInfoModel) {
            mQuotationInfoModel.offerId = it
            QuotationHelper.getInstance().openQuotationDetailView(this, it)
            openTransparent()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 下拉刷新
     */
    private fun onRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        // The spinner is cleared as soon as the request is sent; the rows update later, when the
        // response arrives.
        refreshQuotationList()
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * 列表点击
     */
    private fun onQuotationItemClick(adapter: BaseQuickAdapter<*,*>, view: View, position: Int) {
        // The item is taken by position from this screen's adapter, not from the adapter
        // parameter; a null entry does nothing.
        val model=this.adapter?.data?.get(position) as QuotationItemListResModelV2.QuotationItemModelV2?
        if (model==null)return
        val itemModel=model as QuotationItemListResModelV2.QuotationItemModelV2
        val bundle = Bundle()
        // The detail route receives the sheet id and the archive flag under these two keys.
        bundle.putInt("offerSheetId", itemModel.id)
        bundle.putBoolean("isArchiveData", itemModel.isArchiveData)
        RouterHelper.goActivityByRouterWithBundle("/quotation/quoteDetailV3", bundle)
        openTransparent()
    }

    /**
     * 刷新报价单列表
     */
    private fun refreshQuotationList() {
        // Resetting to page 1 makes the next response replace the rows rather than append to them.
        page = 1
        loadQuotationList()
    }

    /**
     * Resets the status arrow and closes the status popup; called after a status is picked.
     */
    private fun collapseStatusPopup() {
        findViewById<ImageView>(R.id.iv_history_quotation_list_status).setImageResource(R.drawable.business_quotation_icon_sort_pull_down)
        hideStatusPopup()
    }

    /**
     * The arrow flips up when the popup opens and down when it closes, keeping the icon in step
     * with the popup state.
     */
    private fun toggleStatusPopup() {
        if (statusPopup != null && statusPopup!!.isShowing) {
            findViewById<ImageView>(R.id.iv_history_quotation_list_status).setImageResource(R.drawable.business_quotation_icon_sort_pull_down)
            hideStatusPopup()
        } else {
            findViewById<ImageView>(R.id.iv_history_quotation_list_status).setImageResource(R.drawable.business_quotation_icon_sort_pull_up)
            showStatusDropDown()
        }
    }

    private fun toggleTimePopup() {
        if (timePopup != null && timePopup!!.isShowing) {
            findViewById<ImageView>(R.id.iv_history_quotation_list_time).setImageResource(R.drawable.business_quotation_icon_sort_pull_down)
            hideTimePopup()
        } else {
            findViewById<ImageView>(R.id.iv_history_quotation_list_time).setImageResource(R.drawable.business_quotation_icon_sort_pull_up)
            showTimeDropDown()
        }
    }

    /**
     * The time popup is closed first so the two dropdowns never overlap.
     */
    private fun showStatusDropDown() {
        hideTimePopup()
        // statusPopup is still null if the counts have not arrived yet. In that case it is built
        // from the current statisticsList, which may be empty, and then shown.
        if (statusPopup != null) {
            try {
                statusPopup!!.showAsDropDown(viewPop)
            } catch (e: Exception) {
                e.printStackTrace()
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
            statusPopup!!.update()
        } else {
            try {
                showStatusPopup()
                statusPopup?.showAsDropDown(viewPop)
            } catch (ex: Exception) {
                ex.printStackTrace()
                val service = THServiceManager.get(
                    ITrackUsabilityDispatch::class.java
                )
                service?.trackCodeError(ex, "")
            }
        }
    }

    /**
     * Works the same way as showStatusDropDown for the time popup, closing the status popup first.
     */
    private fun showTimeDropDown() {
        hideStatusPopup()
        if (timePopup != null) {
            try {
                timePopup!!.showAsDropDown(viewPop)
            } catch (e: Exception) {
                e.printStackTrace()
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
            timePopup!!.update()
        } else {
            try {
                showTimePopup()
                timePopup?.showAsDropDown(viewPop)
            } catch (ex: Exception) {
                ex.printStackTrace()
                val service = THServiceManager.get(
                    ITrackUsabilityDispatch::class.java
                )
                service?.trackCodeError(ex, "")
            }
        }
    }

    /**
     * initTitleBar and initView run after setContentView because both look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_quotation_list)
        initTitleBar()
        initView()
    }

    override fun onDestroy() {
        // Open popups are dismissed while the activity is still alive, before super.onDestroy.
        hideStatusPopup()
        hideTimePopup()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen, including the first one after onCreate, reloads page 1 with
        // the current filters.
        refreshQuotationList()
    }

    /**
     * Maps the status codes listed at statusFilter to their labels; any other code gives an empty
     * string.
     */
    private fun getStatusLabel(statusInt: Int): String {
        var statusName = ""
        when (statusInt) {
            -1 -> statusName = "所有状态"
            2 -> statusName = "待提交"
            3 -> statusName = "待审核"
            4 -> statusName = "审核不通过"
            5 -> statusName = "待客户确认"
            6 -> statusName = "已确认报价"
            7 -> statusName = "客户拒绝"
            9 -> statusName = "已跳过签字"
            100 -> statusName = "已生成订单"
        }
        return statusName
    }
}
