/*
 * Shows one vehicle's quotation sheets in a paged list, with the car's details in a header, and
 * lets the user create, open, delete or refresh sheets. `onCreate` reads the intent extras and
 * builds the views in `initView`, then requests a tip text. Every `onResume` calls
 * `resetAndReload`, which sets `page` back to 1 and runs `requestList`. `requestList` posts a page
 * request, and its response callback either replaces the adapter data or appends to it, then moves
 * `page` forward. Deleting a sheet, creating one or pulling to refresh also ends in a reload from
 * page 1.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationListAdapterV2
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemListResModelV2
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import org.json.JSONObject

/**
 * 报价单列表页
 */
@Route(path = "/quotation/quoteListV3")
class QuotationListViewV2 : TuhuShopBaseActivity(), TrackablePage {

    /**
     * Set through `setTrackPage`; while it is null, `getTrackPage` hands out a fresh `TrackPage`
     * on each call.
     */
    private var trackPage: TrackPage? = null

    /**
     * 报价单列表适配器
     */
    var listAdapter: QuotationListAdapterV2? = null

    // 车辆信息
    private var carInfoModel: ArriveShopCarInfoModel? = null

    /**
     * Assigned in `initView`. `requestList` reads it when it attaches the load-more listener, so
     * no request may run before `initView` has run.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Filled from the intent extras in `initView`, and left as empty strings when there are no
     * extras. When non-empty, `recId` is sent as the request's `receiveId`.
     */
    private var recId = ""
    private var userTel = ""
    private var userId = ""

    /**
     * 当前页码
     */
    private var page = 1

    /**
     * Built on the application instance rather than on this activity.
     */
    private val repository = QuotationRepository(BaseApplication.getInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotation_list_v3)
        initTitleBar()
        initView()

        // `initView` must run first, because it fills `recId` and `userTel` for this call. The
        // first callback does nothing; the second shows its text in the tip view, or hides the
        // view when the text is null.
        repository.offerSheetTips(recId, userTel, {
        }, {
            if (ObjectUtil.checkNotNull(it)) {
                findViewById<TextView>(R.id.tv_quotation_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_quotation_tip).text = it
            } else {
                findViewById<TextView>(R.id.tv_quotation_tip).visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Also runs straight after `onCreate`, so the first page loads here. Coming back from the
        // detail, creation or history screens reloads the list from page 1.
        resetAndReload()
    }

    /**
     * 请求报价单列表
     */
    private fun requestList() {
        // The listener is attached again on every request. Loading more calls back into this
        // method with whatever value `page` then holds.
        listAdapter?.setOnLoadMoreListener({ loadNextPage() }, recyclerView)

        val obj = com.alibaba.fastjson.JSONObject()
        val fields = ArrayList<String>()
        fields.add("services")
        fields.add("items")
        fields.add("orders")
        if (!TextUtils.isEmpty(recId)) {
            // `receiveId` is sent only when `recId` is non-empty, and then as an int.
            obj["receiveId"] = recId.toInt()
        }
        obj["userId"] = ""
        // The page is captured so that the callbacks work with the page this request asked for,
        // even if `page` changes before the response arrives.
        val requestPage = page
        obj["page"] = requestPage
        obj["pageSize"] = 20
        obj["fields"] = JSON.toJSON(fields)
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + resources.getString(R.string.offer_sheet_list_new))
                .response(object : THHttpPlatFormResponse<QuotationItemListResModelV2>() {
                    override fun failed(errorCode: Int, errorMsg: String?, requestId: String?) {
                        showToast(errorMsg)
                        // A failed first page only shows a toast, while a failed later page also
                        // puts the load-more footer into its failed state.
                        if (requestPage > 1) {
                            listAdapter?.loadMoreFail()
                        }
                    }

                    override fun success(response: QuotationItemListResModelV2?) {
                        val list = response?.results ?: ArrayList()
                        val total = response?.total ?: 0
                        val dataList = listAdapter?.data
                        // A total of 0 clears any rows already shown and sets the empty-state
                        // layout as the adapter's empty view.
                        if (total == 0) {
                            listAdapter?.data?.clear()
                            listAdapter?.notifyDataSetChanged()
                            listAdapter?.setEmptyView(R.layout.layout_quotation_history_list_empty_view)
                        } else {
                            if (requestPage == 1) {
                                listAdapter?.setNewData(list)
                            } else {
                                dataList?.addAll(list)
                                listAdapter?.loadMoreComplete()
                                listAdapter?.notifyDataSetChanged()
                            }
                            // 第一页以新数据为准，后续页以累加后的数据为准
                            val size = (if (requestPage == 1) list else dataList)?.size ?: 0
                            // Example with a total of 45 and 20 rows per page: page 1 gives 20
                            // rows (20 < 45), so `page` becomes 2. Page 2 brings the list to 40,
                            // so `page` becomes 3. Page 3 brings it to 45, which is not above 45,
                            // so load-more is switched off and `page` stays at 3.
                            if (total > size) {
                                listAdapter?.setEnableLoadMore(true)
                                page = requestPage + 1
                            } else {
                                listAdapter?.setEnableLoadMore(false)
                            }
                        }
                    }
                })
                .build()
                .postBody(obj)
    }

    private fun loadNextPage() {
        requestList()
    }

    private fun onBackClick(view: View) {
        // Closes this screen.
        finishTransparent()
    }

    /**
     * 打开历史报价单列表
     */
    private fun onHistoryClick(view: View) {
        val intent = Intent(this, QuotationHistoryListViewV2::class.java)
        // Passes the same four extras this screen received, with the car model turned back into a
        // JSON string.
        intent.putExtra("recId", recId)
        intent.putExtra("carInfo", JSON.toJSONString(carInfoModel))
        intent.putExtra("userTel", userTel)
        intent.putExtra("userId", userId)
        startActivity(intent)
        openTransparent()
    }

    /**
     * 联系客户
     */
    private fun onContactClick(view: View) {
        // Nothing happens without a phone number; otherwise the number is handed to
        // `PrivateNumberUtil` along with these fixed arguments.
        if (!TextUtils.isEmpty(userTel)) {
            PrivateNumberUtil().getVirtualNumByDecrypt(this, userTel, "quotation", 6)
        }
    }

    /**
     * 创建报价单
     */
    private fun onCreateQuotationClick(view: View) {
        // Logs a click event for the create button before the sheet is made.
        SensorBuryData.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")

        val quotationInfoModel = QuotationInfoModel()
        quotationInfoModel.run {
            carId = carInfoModel?.carId
            this.userId = this@QuotationListViewV2.userId
            this.recId = this@QuotationListViewV2.recId
            carId = carInfoModel?.carId
        }
        // The callback receives the new sheet's id and opens its detail page. The list refreshes
        // when this screen resumes.
        QuotationHelper.getInstance().createOfferSheet(this, QuotationAddSourceType.MANUAL_ENTRY.type, 0, quotationInfoModel) { offerId ->
            quotationInfoModel.offerId = offerId
            QuotationHelper.getInstance().openQuotationDetailView(this, offerId)
            openTransparent()
        }
    }

    /**
     * 刷新数据
     */
    private fun onRefresh(swipeRefresh: SwipeRefreshLayout) {
        resetAndReload()
        // The spinner is stopped as soon as the request is sent, not when the response arrives.
        swipeRefresh.isRefreshing = false
    }

    /**
     * 删除报价单
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row is looked up by adapter position, and the method returns early when there is no
        // adapter. Only taps on the delete icon are handled.
        val item = listAdapter?.data?.get(position) ?: return
        when (view.id) {
            R.id.iv_delete_quotation -> {
                THDialogHelper.showDialog(this, null, "是否删除报价单？", "删除", {
                    onDeleteConfirmed(item, position, it)
                }, "取消", {
                    onDeleteCancelled(it)
                })
            }
        }
    }

    private fun onDeleteConfirmed(item: QuotationItemListResModelV2.QuotationItemModelV2, position: Int, it: BaseDialog) {
        // The dialog closes before the delete request is sent, so it is not left open while the
        // request runs.
        it.dismiss()
        QuotationHelper.getInstance().deleteOfferSheet(this, item.id, {
            // On success the row is removed locally at the position captured when the delete icon
            // was tapped, and the list is then reloaded from page 1. On failure the list is only redrawn.
            listAdapter?.data?.removeAt(position)
            listAdapter?.notifyDataSetChanged()
            resetAndReload()
        }, {
            // On failure no row is removed; the list is only redrawn.
            listAdapter?.notifyDataSetChanged()
        })
    }

    private fun onDeleteCancelled(it: BaseDialog) {
        // Redraws the list and then closes the dialog. No data changes.
        listAdapter?.notifyDataSetChanged()
        it.dismiss()
    }

    /**
     * 打开报价单详情
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the detail page by route, passing the sheet's `id` as `offerSheetId`.
        val item = listAdapter?.data?.get(position) ?: return

        val bundle = Bundle().apply {
            putInt("offerSheetId", item.id)
        }
        RouterHelper.goActivityByRouterWithBundle("/quotation/quoteDetailV3", bundle)
        openTransparent()
    }

    /**
     * 重置分页数据并加载第一页数据
     */
    private fun resetAndReload() {
        // Without this reset, a reload would ask for the page that load-more had reached, not the
        // first page.
        page = 1
        requestList()
    }

    private fun initTitleBar() {
        // Colours the status bar area and wires the back and history buttons.
        setTitleBarColor(findViewById(R.id.statusBar), R.color.color_345DDE)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tv_history_quotation_list).setOnClickListener { onHistoryClick(it) }
    }

    private fun initView() {
        val extras = intent.extras
        // Without extras, all ids stay as empty strings and `carInfoModel` stays null. The header
        // text views are then set to null, leaving them empty.
        if (extras != null) {
            recId = intent.getStringExtra("recId") ?: ""
            userTel = intent.getStringExtra("userTel") ?: ""
            userId = intent.getStringExtra("userId") ?: ""
            val carInfoStr = intent.getStringExtra("carInfo")
            // `carInfo` arrives as a JSON string and is parsed into `ArriveShopCarInfoModel`.
            if (ObjectUtil.checkNotNull(carInfoStr)) {
                carInfoModel = JSON.parseObject(carInfoStr, ArriveShopCarInfoModel::class.java)
            }
        }

        ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ImageView>(R.id.iv_car_brand_logo), carInfoModel?.brandUrl)

        findViewById<TextView>(R.id.tv_vehicle).text = carInfoModel?.vehicle
        findViewById<TextView>(R.id.tv_car_vehicle_and_sales_name).text = carInfoModel?.salesName
        findViewById<TextView>(R.id.tv_contact_customer).setOnClickListener { onContactClick(it) }
        findViewById<TextView>(R.id.tv_car_plate).text = carInfoModel?.carPlate
        // Without a car (opened from home) the mileage stays empty, as the car's other fields do.
        val millage = carInfoModel?.let { String.format("行驶里程：%s公里", it.totalMileage) } ?: ""
        findViewById<TextView>(R.id.tv_total_millage).text = millage

        recyclerView = findViewById(R.id.recyclerView)
        findViewById<QMUIRoundButton>(R.id.bt_create_quotation).setOnClickListener { onCreateQuotationClick(it) }

        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefresh.setOnRefreshListener {
            onRefresh(swipeRefresh)
        }

        // Horizontal scrolling is turned off for this list.
        recyclerView.layoutManager = object : LinearLayoutManager(this@QuotationListViewV2) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // The guard stops a second divider from being stacked if this setup ever runs again on the
        // same view. The divider is 12 units high.
        if (recyclerView.itemDecorationCount == 0) {
            val listDividerDecoration = ListDividerDecoration(this, LinearLayout.VERTICAL)
            listDividerDecoration.setDrawable(resources.getColor(R.color.quotation_color_F4F5F7), 12)
            recyclerView.addItemDecoration(listDividerDecoration)
        }
        listAdapter = QuotationListAdapterV2()
        recyclerView.adapter = listAdapter
        // Marks the adapter as showing current sheets, not history.
        listAdapter?.setIsHistory(false)
        listAdapter?.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        listAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    override fun setTrackPage(trackPage: TrackPage?) {
        this.trackPage = trackPage
    }

    override fun getTrackPage(): TrackPage {
        // With no page set, a new `TrackPage` is returned on each call and none is kept.
        return trackPage ?: TrackPage()
    }

    /**
     * A single empty object is shared, and the same instance is returned to every caller.
     */
    private val trackProperties = JSONObject()

    override fun getTrackProperties(): JSONObject {
        return trackProperties
    }

    override fun getPageLifecycle(): PageLifecycle? {
        return null
    }

    override fun getScreenUrl(): String {
        // Matches the path in this class's `@Route` annotation.
        return "/quotation/quoteListV3"
    }

    override fun getTrackBundle(): Bundle? {
        return null
    }

}
