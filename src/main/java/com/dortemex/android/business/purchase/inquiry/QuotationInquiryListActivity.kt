/*
 * Shows a paged, pull-to-refresh list of inquiry orders for the current vehicle, posted to the
 * shop gateway with status filter 1 and 10 rows per page. Launch context comes either from
 * ARouter-injected extras (orderMetalSpray, orderMetalSprayId, vinCode) or from quotationInfo and
 * carBrandModels extras read lazily from the intent. onCreate injects the extras, builds the views
 * and fetches the first page. Load-more raises pageIndex and refresh resets it to 1; both then
 * call getData, whose callbacks replace or append adapter rows. Tapping a row or the search button
 * passes the same context on to the detail or search screen.
 */
package com.dortemex.android.business.purchase.inquiry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.BaseListActivity
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryOrderListAdapter
import com.dortemex.android.business.purchase.inquiry.model.QuotationInquiryRespModel
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseSearchActivity
import com.dortemex.android.business.purchase.qpl.model.QplQuotationInfoModel
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper

import kotlin.jvm.JvmField

@Route(path = "/qpl/inquiry/quotationInquiryList")
class QuotationInquiryListActivity : BaseListActivity() {
    @JvmField
    @Autowired(name = "orderMetalSpray")
    var orderMetalSpray: Boolean = false

    @JvmField
    @Autowired(name = "orderMetalSprayId")
    var orderMetalSprayId: String? = null

    @JvmField
    @Autowired(name = "vinCode")
    var vinCode: String? = null

    /**
     * Each extra is read once on first access and then cached; as? yields null when the extra is
     * absent or of another type.
     */
    private val quotationInfoLazy: QplQuotationInfoModel? by lazy { intent.getParcelableExtra<Parcelable>("quotationInfo") as? QplQuotationInfoModel }
    private val carBrandModelsLazy: CarBrandModel? by lazy { intent.getSerializableExtra("carBrandModels") as? CarBrandModel }

    private fun getCarBrandModel(): CarBrandModel? {
        return carBrandModelsLazy
    }

    private fun getQuotationInfo(): QplQuotationInfoModel? {
        return quotationInfoLazy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before getData, which reads orderMetalSpray and vinCode to build the request.
        RouterHelper.inject(this)

        setContentView(R.layout.activity_quotation_v2_inquiry_list)

        initTitleBar()
        initView()
        getData()
    }

    private fun initTitleBar() {
        val titleBarViews = TitleBarViews(findViewById(R.id.title_bar))
        titleBarViews.titleView.text = "当前车辆询价列表"
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener { v ->
            onBackClick(v)
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_text).setText(R.string.quotation_inquiry_notice)

        // Fills the base class's recyclerView and swipeRefreshLayout fields, which the init calls
        // below need.
        recyclerView = findViewById(R.id.recyclerView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        recyclerView.addItemDecoration(SpaceItemDecoration(8f, Decoration.TOP_NEED_SPACE))
        val inquiryOrderListAdapter = InquiryOrderListAdapter()
        // Marks the adapter as used from the quotation flow.
        inquiryOrderListAdapter.setFromQuotation(true)
        baseQuickAdapter = inquiryOrderListAdapter
        // The listener captures the concrete adapter so onInquiryItemClick can read typed rows.
        baseQuickAdapter.setOnItemClickListener { adapter, view, position ->
            onInquiryItemClick(inquiryOrderListAdapter, adapter, view, position)
        }

        initRecycleView(recyclerView, LinearLayoutManager(this), baseQuickAdapter) {
            onLoadMore()
        }
        initSwipeRefreshLayout(swipeRefreshLayout) { onRefreshRetry() }

        findViewById<QMUIRoundButton>(R.id.qrb_search_inquiry).setOnClickListener { v ->
            onSearchClick(v)
        }
    }

    /**
     * Starts over from page 1 and empties the list before fetching, so stale rows never show
     * during a refresh.
     */
    override fun onRetryRequest() {
        isRefresh = true
        pageIndex = 1
        baseQuickAdapter.data.clear()
        baseQuickAdapter.notifyDataSetChanged()
        getData()
    }

    /**
     * The vinCode filter depends on the mode. When orderMetalSpray is true, it uses the injected
     * vinCode. Otherwise it uses quotationInfo's vinCode. When the chosen source is null, no
     * vinCode is sent at all.
     */
    private fun getData() {
        val params = JSONObject()
        params["inquiryOrderStatus"] = 1
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        if (orderMetalSpray) {
            if (this.vinCode != null) {
                params["vinCode"] = this.vinCode
            }
        } else {
            if (getQuotationInfo() != null) {
                if (getQuotationInfo()?.vinCode != null) {
                    params["vinCode"] = getQuotationInfo()?.vinCode
                }
            }
        }

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                resources.getString(R.string.API_QPL_Inquiry_List))
            .response(object : THHttpPlatFormResponse<QuotationInquiryRespModel>() {
                override fun success(model: QuotationInquiryRespModel?) {
                    // Falls back to 0 when the model or its page is null.
                    totalCount = model?.page?.totalCount ?: 0
                    val list = model?.rows
                    // Page 1 replaces the rows; later pages append. For example, pageIndex 2 adds
                    // ten rows after the first ten.
                    if (pageIndex == 1) {
                        baseQuickAdapter.data.clear()
                    }
                    if (list != null) {
                        baseQuickAdapter.data.addAll(list)
                    }
                    baseQuickAdapter.notifyDataSetChanged()
                    onRefreshSuccess()
                    // The empty-state text leads to creating a new demand
                    tv_noData?.let {
                        it.text = Html.fromHtml(getString(R.string.qpl_quotation_no_data_msg))
                        it.setOnClickListener {
                            QplFreightRuleHelper.getInstance().goCreateDemand(this@QuotationInquiryListActivity, null)
                        }
                    }
                }

                override fun failed(code: Int, errorMessage: String, data: String) {
                    showToast(errorMessage)
                    // Undoes the increment made by onLoadMore, so the next load asks for the same
                    // page again. For example, a failed request for page 3 sets pageIndex back to
                    // 2, and the next scroll requests 3.
                    pageIndex--
                    if (isRefresh) {
                        // On a refresh failure the list is cleared rather than left showing old
                        // rows.
                        baseQuickAdapter.data.clear()
                        baseQuickAdapter.notifyDataSetChanged()
                    }
                    onRefreshFail()
                }

            })
            .build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true))
    }


    private fun onLoadMore() {
        // The index is raised before the request. The failed callback lowers it again if the
        // request fails.
        ++pageIndex
        getData()
    }

    private fun onRefreshRetry() {
        onRetryRequest()
    }

    private fun onBackClick(v: View) {
        finishTransparent()
    }

    private fun onInquiryItemClick(
        inquiryOrderListAdapter: InquiryOrderListAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position indexes the adapter's data directly to take the tapped row's enquiryNo. The
        // screen's context extras are forwarded unchanged.
        startActivity(
            Intent(this, InquiryOfferDetailActivity::class.java)
                .putExtra("inquiryNo", (inquiryOrderListAdapter.data[position]).enquiryNo)
                .putExtra("quotationInfo", getQuotationInfo())
                .putExtra("orderMetalSpray", orderMetalSpray)
                .putExtra("orderMetalSprayId", orderMetalSprayId)
                .putExtra("carBrandModels", getCarBrandModel())
        )
        openTransparent()
    }

    private fun onSearchClick(v: View) {
        // Records the click event before navigating.
        SensorBuryData.trackClickElement("search_click", "/quotedPrice/inquired_import", "","clickElement")
        // isPurchase is false because the search is opened from the quotation flow, not from
        // purchasing.
        startActivity(Intent(this, InquiryPurchaseSearchActivity::class.java)
            .putExtra("isPurchase", false)
            .putExtra("quotationInfo", getQuotationInfo())
            .putExtra("orderMetalSpray", orderMetalSpray)
            .putExtra("orderMetalSprayId", orderMetalSprayId)
            .putExtra("carBrandModels", getCarBrandModel()))
        openTransparent()
    }

    companion object {
        /**
         * Sets only quotationInfo and carBrandModels. As a result, orderMetalSpray stays false and
         * getData takes the vinCode from quotationInfo.
         */
        fun startActivity(activity: Activity, quotationInfo: QplQuotationInfoModel, carBrandModel: CarBrandModel) {
            val intent = Intent(activity, QuotationInquiryListActivity::class.java)
            intent.putExtra("quotationInfo", quotationInfo)
            intent.putExtra("carBrandModels", carBrandModel)
            activity.startActivity(intent)
        }
    }

}
