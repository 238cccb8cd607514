/*
 * Shows a paged list of inquiries with status 1 for the current vehicle and lets the user open one
 * or search for more. onCreate injects the router extras, builds the title bar and list, then
 * requests page 1. Each request posts page size 10 and the current pageIndex. It takes the vinCode
 * from the injected field when orderMetalSpray is set, and from quotationInfo otherwise. A
 * successful response replaces the rows on page 1 and appends them after that. A failure steps
 * pageIndex back, and pull-to-refresh restarts from page 1 through onRetryRequest. Both the item
 * click and the search button forward quotationInfo, the metal-spray flag and id, and
 * carBrandModels to the next screen.
 */
package cn.dortemex.merchant.quotationv2.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.util.FreightRuleDialogUtil
import cn.dortemex.merchant.qipeilongv3.InquiryOfferDetailActivity
import cn.dortemex.merchant.qipeilongv3.InquiryPurchaseSearchActivity
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryOrderListAdapter
import cn.dortemex.merchant.quotationv2.model.QplQuotationInfoModel
import cn.dortemex.merchant.quotationv2.model.QuotationInquiryRespModel
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker
import com.dortemex.android.midlib.lanhu.base.BaseListActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.ParamsHelper
import com.dortemex.android.midlib.lanhu.router.RouterHelper
import com.dortemex.android.platform.HttpRequest
import com.dortemex.android.platform.ResponseListener
import com.dortemex.android.thbase.lanhu.DebugConfig
import com.dortemex.android.thbase.lanhu.model.CarBrandModel
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration

class QuotationInquiryListActivity : BaseListActivity() {

    // Filled from the intent extras when RouterHelper.inject runs
    @JvmField
    var orderMetalSpray = false

    @JvmField
    var orderMetalSprayId: String? = null

    @JvmField
    var vinCode: String? = null

    /**
     * Null when the extra is absent or is not a QplQuotationInfoModel; the same holds for
     * carBrandModels with CarBrandModel.
     */
    private val quotationInfo by lazy {
        intent.getParcelableExtra<Parcelable>("quotationInfo") as? QplQuotationInfoModel
    }

    private val carBrandModels by lazy {
        intent.getSerializableExtra("carBrandModels") as? CarBrandModel
    }

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        // Must come before requestInquiryList, because the request reads orderMetalSpray and
        // vinCode.
        RouterHelper.inject(this)
        setContentView(R.layout.activity_quotation_v2_inquiry_list)

        initTitleBar()
        initViews()
        requestInquiryList()
    }

    private fun initTitleBar() {
        val titleBarHolder = TitleBarHolder(findViewById(R.id.title_bar))
        titleBarHolder.title.text = "当前车辆询价列表"
        titleBarHolder.ll_back.visibility = View.VISIBLE
        titleBarHolder.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarHolder.titleBar, R.color.th_color_white)
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_text).setText(R.string.quotation_inquiry_notice)
        // These assign base-class fields that initRecycleView, initSwipeRefreshLayout and the
        // response handlers use.
        recyclerView = findViewById(R.id.recyclerView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        recyclerView.addItemDecoration(SpaceDecoration(8f, Decoration.TOP_NEED_SPACE))

        val inquiryOrderListAdapter = InquiryOrderListAdapter().apply {
            fromQuotation = true
        }
        baseQuickAdapter = inquiryOrderListAdapter

        // The position indexes the adapter's current data, which later pages append to.
        baseQuickAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, InquiryOfferDetailActivity::class.java).apply {
                putExtra("inquiryNo", inquiryOrderListAdapter.data[position].enquiryNo)
                putExtra("quotationInfo", quotationInfo)
                putExtra("orderMetalSpray", orderMetalSpray)
                putExtra("orderMetalSprayId", orderMetalSprayId)
                putExtra("carBrandModels", carBrandModels)
            }
            startActivity(intent)
            openTransparent()
        }

        // The load-more callback increments pageIndex before requesting. After page 1 has loaded,
        // the next request asks for page 2.
        initRecycleView(recyclerView, LinearLayoutManager(this), baseQuickAdapter) {
            pageIndex++
            requestInquiryList()
        }

        // Pull-to-refresh uses the same reset path as a retry.
        initSwipeRefreshLayout(swipeRefreshLayout) { onRetryRequest() }

        findViewById<QMUIRoundButton>(R.id.qrb_search_inquiry).setOnClickListener {
            AnalyticsTracker.trackClickElement(
                "search_click", "/quotedPrice/inquired_import", "", "clickElement"
            )
            startActivity(Intent(this, InquiryPurchaseSearchActivity::class.java).apply {
                putExtra("isPurchase", false)
                putExtra("quotationInfo", quotationInfo)
                putExtra("orderMetalSpray", orderMetalSpray)
                putExtra("orderMetalSprayId", orderMetalSprayId)
                putExtra("carBrandModels", carBrandModels)
            })
            openTransparent()
        }
    }

    private fun requestInquiryList() {
        // Example: with orderMetalSpray true and vinCode "X", the body has vinCode "X". With it
        // false, the VIN comes from quotationInfo instead. If the chosen value is null, the key is
        // left out.
        val paramsMap = JSONObject().apply {
            put("inquiryOrderStatus", 1)
            put("pageIndex", pageIndex)
            put("pageSize", 10)
            if (orderMetalSpray) {
                vinCode?.let { put("vinCode", it) }
            } else {
                quotationInfo?.vinCode?.let { put("vinCode", it) }
            }
        }

        // The URL is the shop gateway host plus the API path from string resources; the body goes
        // through ParamsHelper.getExpandedParams.
        HttpRequest.builder(
            this@QuotationInquiryListActivity,
            DebugConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Inquiry_List)
        ).response(object : ResponseListener<QuotationInquiryRespModel>() {
            override fun success(respData: QuotationInquiryRespModel?) {
                // Falls back to 0 when the response or its page is null.
                totalCount = respData?.page?.totalCount ?: 0
                val rows = respData?.rows
                // Page 1 replaces the list; later pages append, so rows keep server page order.
                if (pageIndex == 1) {
                    baseQuickAdapter.data.clear()
                }
                rows?.let { baseQuickAdapter.data.addAll(it) }
                baseQuickAdapter.notifyDataSetChanged()
                onRefreshSuccess()
                // tv_noData belongs to the base class and may be null. Tapping it opens demand
                // creation.
                tv_noData?.apply {
                    text = Html.fromHtml(getString(R.string.qpl_quotation_no_data_msg))
                    setOnClickListener {
                        FreightRuleDialogUtil.getInstance().goCreateDemand(this@QuotationInquiryListActivity, null)
                    }
                }
            }

            override fun failed(code: Int, errorMessage: String, data: String) {
                showToast(errorMessage)
                // Undoes the load-more increment, so the next attempt asks for the same page. If
                // page 3 fails, pageIndex returns to 2 and the next load-more requests 3 again.
                pageIndex--
                if (isRefresh) {
                    baseQuickAdapter.data.clear()
                    baseQuickAdapter.notifyDataSetChanged()
                }
                onRefreshFail()
            }
        }).build().postBody(ParamsHelper.getExpandedParams(paramsMap, true))
    }

    /**
     * Setting isRefresh tells the failure path to clear the list. Clearing before the request
     * keeps old rows from showing while page 1 loads.
     */
    override fun onRetryRequest() {
        isRefresh = true
        pageIndex = 1
        baseQuickAdapter.data.clear()
        baseQuickAdapter.notifyDataSetChanged()
        requestInquiryList()
    }

    companion object {
        /**
         * Only quotationInfo and carBrandModels are passed. orderMetalSpray therefore stays false,
         * and the VIN comes from quotationInfo.
         */
        fun startActivity(
            activity: Activity,
            quotationInfo: QplQuotationInfoModel,
            carBrandModel: CarBrandModel
        ) {
            activity.startActivity(
                Intent(activity, QuotationInquiryListActivity::class.java).apply {
                    putExtra("quotationInfo", quotationInfo)
                    putExtra("carBrandModels", carBrandModel)
                }
            )
        }
    }
}
