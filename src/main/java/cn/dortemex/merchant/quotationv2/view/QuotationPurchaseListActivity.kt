/*
 * Shows a paged list of purchase orders matching the current vehicle's VIN and lets each order's
 * items be added to a paint order or to a quotation sheet. onCreate injects the routed fields,
 * reads the car brand extra, wires the adapter, refresh and load-more, then requests page 1.
 * loadPurchaseList posts the filter to the shop gateway and fills the shared adapter data, and
 * pageIndex and isRefresh decide whether the rows replace or extend it. Quotation info and the
 * dispatch service are read lazily once and shared by the click handlers, search and detail
 * screens.
 */
package cn.dortemex.merchant.quotationv2.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.qipeilongv3.ClickEventListener
import cn.dortemex.merchant.qipeilongv3.InquiryPurchaseSearchActivity
import cn.dortemex.merchant.qipeilongv3.PurchaseOrderDetailActivity
import cn.dortemex.merchant.qipeilongv3.adapter.PurchaseOrderListAdapter
import cn.dortemex.merchant.qipeilongv3.model.PurchaseListModel
import cn.dortemex.merchant.quotationv2.OfferHelper
import cn.dortemex.merchant.quotationv2.model.PurchaseListRowsModel
import cn.dortemex.merchant.quotationv2.model.QplQuotationInfoModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.midlib.lanhu.ParamsHelper
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker
import com.dortemex.android.midlib.lanhu.base.BaseListActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.router.RouterHelper
import com.dortemex.android.midlib.lanhu.router.RouterNavigation
import com.dortemex.android.platform.HttpRequest
import com.dortemex.android.platform.ResponseCallback
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch
import com.dortemex.android.thbase.lanhu.DebugConfig
import com.dortemex.android.thbase.lanhu.model.CarBrandModel
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration
import java.math.BigDecimal

class QuotationPurchaseListActivity : BaseListActivity() {

    companion object {
        fun startActivity(activity: Activity, quotationInfo: QplQuotationInfoModel, carBrandModel: CarBrandModel) {
            val intent = Intent(activity, QuotationPurchaseListActivity::class.java)
            intent.putExtra("quotationInfo", quotationInfo)
            intent.putExtra("carBrandModels", carBrandModel)
            activity.startActivity(intent)
        }
    }

    var mCarBrandModel: CarBrandModel? = null

    @Autowired(name = "orderMetalSpray")
    @JvmField
    var orderMetalSpray = false

    @Autowired(name = "orderMetalSprayId")
    @JvmField
    var orderMetalSprayId: String? = null

    @Autowired(name = "vinCode")
    @JvmField
    var vinCode: String? = null

    private var purchaseOrderListAdapter: PurchaseOrderListAdapter? = null


    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        // Must run before loadPurchaseList and the click handlers, which read orderMetalSpray,
        // orderMetalSprayId and vinCode.
        RouterHelper.inject(this)
        setContentView(R.layout.activity_quotation_v2_inquiry_list)

        initTitleBar()

        // The extra is read as Serializable, so a missing or mismatched value leaves
        // mCarBrandModel null and the append branch sends null tid and typeId.
        mCarBrandModel = intent.getSerializableExtra("carBrandModels") as? CarBrandModel
        initViews()
        loadPurchaseList()
    }


    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        val titleBarHolder = TitleBarHolder(findViewById(R.id.title_bar))
        titleBarHolder.title.text = "当前车辆采购单"
        titleBarHolder.ll_back.visibility = View.VISIBLE
        titleBarHolder.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(
            titleBarHolder.titleBar,
            R.color.th_color_white
        )
    }

    /**
     * 初始化UI
     */
    private fun initViews() {
        findViewById<TextView>(R.id.tv_text).setText(R.string.quotation_purchase_notice)
        purchaseOrderListAdapter =
            PurchaseOrderListAdapter(false, ClickEventListener { eventName, position ->
                // 加入报价单
                when (eventName) {
                    "addOrderMetalSpray" -> { // 喷漆下单
                        // Nothing is added when no paint order id was routed in, and the
                        // completion callback is left empty.
                        orderMetalSprayId?.let { id ->
                            OfferHelper.addOfferProduct(
                                this@QuotationPurchaseListActivity,
                                "purchase",
                                id,
                                buildItemsJson(purchaseOrderListAdapter!!.data[position])
                            ) {
                            }
                        }
                    }

                    "addQplQuoteForCustom" -> {
                        // 主动报价逻辑
                        val quotationInfo = getQuotationInfo()
                        // An offerId of 0 means no sheet exists yet, so one is created from this
                        // order; any other id appends the items to that sheet instead.
                        if (quotationInfo != null && quotationInfo.offerId == 0) {
                            getQuotationDispatch().createOfferSheet(
                                this@QuotationPurchaseListActivity,
                                getQuotationDispatch().offerSheetPurchaseSourceType,
                                JSON.toJSONString(getQuotationInfo()!!),
                                JSON.toJSONString(
                                    buildOfferSheetProductsJson(
                                        false,
                                        purchaseOrderListAdapter!!.data[position]
                                    )
                                )
                            ) { offerSheetId ->
                                if (offerSheetId != null) {
                                    // Once the new sheet exists, opens its detail through the
                                    // transit route and closes this list, so the user does not
                                    // return to it.
                                    val routerNavigation = RouterNavigation(context, "/quotation/quotationDetailTransit")
                                    val bundle = Bundle()
                                    bundle.putInt("offerSheetId", offerSheetId)
                                    routerNavigation.setBundle(bundle)
                                    routerNavigation.openRouter()
                                    finishTransparent()
                                }
                            }
                        } else if (quotationInfo != null) {
                            //动态添加配件到指定的报价单
                            var typeId: String? = null
                            var tid: String? = null
                            // tid and typeId stay null when no car brand was passed in.
                            if (mCarBrandModel != null) {
                                tid = mCarBrandModel!!.tid
                                typeId = mCarBrandModel!!.carId
                            }
                            getQuotationDispatch().addOfferProduct(
                                this@QuotationPurchaseListActivity,
                                getQuotationDispatch().offerSheetPurchaseSourceType,
                                getQuotationInfo()!!.offerId,
                                JSON.toJSONString(
                                    buildOfferSheetProductsJson(
                                        true,
                                        purchaseOrderListAdapter!!.data[position]
                                    )
                                ),
                                tid, typeId,
                                IDispatchNotResultCallback {
                                    // Asks the quotation module to reload the sheet detail so the
                                    // appended products appear there.
                                    getQuotationDispatch().quotationNotifyRefreshOfferSheetDetail()
                                })
                        }
                    }
                }
            })

        purchaseOrderListAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this@QuotationPurchaseListActivity, PurchaseOrderDetailActivity::class.java).apply {
                // The detail screen gets the same quotation, paint and vehicle extras as the
                // search screen, so it can offer the same add actions.
                putExtra("purId", purchaseOrderListAdapter!!.data[position].pkId)
                putExtra("quotationInfo", getQuotationInfo())
                putExtra("orderMetalSpray", orderMetalSpray)
                putExtra("orderMetalSprayId", orderMetalSprayId)
                putExtra("carBrandModels", mCarBrandModel)
            })
            openTransparent()
        }

        // This id comes from another module's resources, not from this app's R.
        recyclerView = findViewById(com.dortemex.android.business.live.R.id.recyclerView)
        recyclerView.addItemDecoration(SpaceDecoration(8f, Decoration.TOP_NEED_SPACE))
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        baseQuickAdapter = purchaseOrderListAdapter
        initRecycleView(
            recyclerView,
            LinearLayoutManager(this@QuotationPurchaseListActivity),
            baseQuickAdapter,
            {
                // Load-more moves to the next page before requesting it; a failed request steps
                // pageIndex back.
                pageIndex++
                loadPurchaseList()
            })

        // A pull to refresh goes through onRetryRequest, which restarts from page 1.
        initSwipeRefreshLayout(swipeRefreshLayout, {
            onRetryRequest()
        })

        // 采购搜索按钮
        findViewById<QMUIRoundButton>(R.id.qrb_search_inquiry).text =
            getString(R.string.qpl_search_shop_purchase)
        findViewById<QMUIRoundButton>(R.id.qrb_search_inquiry).setOnClickListener {
            AnalyticsTracker.trackClickElement(
                "search_click", // 按钮唯一业务码ID
                "/quotedPrice/purchase_import", // 按钮当前页面
                "",  // 通用-随机值
                "clickElement" // 神策事件名
            )
            startActivity(
                Intent(
                    this@QuotationPurchaseListActivity,
                    InquiryPurchaseSearchActivity::class.java
                ).apply {
                    putExtra("quotationInfo", getQuotationInfo())
                    putExtra("isPurchase", true)
                    putExtra("orderMetalSpray", orderMetalSpray)
                    putExtra("orderMetalSprayId", orderMetalSprayId)
                    putExtra("carBrandModels", mCarBrandModel)
                }
            )
            openTransparent()
        }

        // Shown when the list ends up empty, pointing the user to search.
        noDataMsg = "如因车辆信息原因未自动关联采购单，可通过搜索功能查找。"
    }


    /**
     * 构造报价单产品的Json
     */
    private fun buildOfferSheetProductsJson(isAppend: Boolean, purchaseListModel: PurchaseListModel): JSONObject {
        // Builds {"offerSheetProducts":[{pid, price, productName, num, ...}]} with one entry per
        // item of the order; an order with no items yields an empty array.
        val purchaseJson = JSONObject()
        val offerSheetProducts = JSONArray()
        val sourceRelationId = purchaseListModel.pkId

        for (itemModel in purchaseListModel.itemList) {

            val purchaseOneJson = JSONObject()
            purchaseOneJson.put("pid", itemModel.pid)
            purchaseOneJson.put("price", itemModel.price)
            purchaseOneJson.put("productName", itemModel.pname)
            purchaseOneJson.put("num", itemModel.num)

            // Only an append to an existing sheet tags each product with the purchase order's
            // pkId. A new sheet is created without it.
            if (isAppend) {
                purchaseOneJson.put("sourceRelationId", sourceRelationId)
            }

            offerSheetProducts.add(purchaseOneJson)
        }
        purchaseJson.put("offerSheetProducts", offerSheetProducts)
        return purchaseJson
    }

    /**
     * 喷漆单包装参数
     */
    private fun buildItemsJson(purchaseListModel: PurchaseListModel): JSONObject {
        // Builds {"items":[...]} for the paint order, with one entry per order item, each tagged
        // with source "purchase".
        val jsonObject = JSONObject()
        val itemList = JSONArray()

        for (itemModel in purchaseListModel.itemList) {

            val extend = JSONObject()
            if (ObjectUtil.checkNotNull(itemModel.price)) {
                // The price is scaled by 100 and truncated to a long, so a price of 12.5 is sent
                // as 1250.
                val referencePricePrefix = (BigDecimal(itemModel.price).multiply(BigDecimal(100.toString()))).toLong()
                extend.put("referencePrice", referencePricePrefix)
            } else {
                // A price that fails the null check is sent as 0 rather than being left out.
                extend.put("referencePrice", 0)
            }

            val itemJson = JSONObject()
            itemJson.put("skuId", itemModel.pid)
            itemJson.put("skuName", itemModel.pname)
            itemJson.put("skuNum", itemModel.num)
            itemJson.put("extend", extend)
            itemJson.put("source", "purchase")

            itemList.add(itemJson)
        }
        jsonObject.put("items", itemList)
        return jsonObject
    }

    /**
     * 加载采购单列表
     */
    private fun loadPurchaseList() {
        val param = JSONObject()
        // The filter is fixed apart from the page number, the paint flag and the VIN. It requests
        // 10 rows per page.
        param["inStockType"] = "all"
        param["pageIndex"] = pageIndex
        param["pageSize"] = 10
        param["purPersonIds"] = listOf(-1)
        param["sourceType"] = "OrderQuoteForCustom"
        param["orderMetalSpray"] = orderMetalSpray
        // In paint mode the routed vinCode is used. Otherwise the VIN comes from the quotation
        // info. If neither is present, no vinCode key is sent.
        if (orderMetalSpray) {
            vinCode?.let {
                param["vinCode"] = it
            }
        } else {
            getQuotationInfo()?.let {
                it.vinCode?.let { it1 ->
                    param["vinCode"] = it1
                }
            }
        }

        HttpRequest.builder(
            this,
            DebugConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Purchase_List)
        )
            .response(object : ResponseCallback<PurchaseListRowsModel>() {
                override fun success(data: PurchaseListRowsModel?) {
                    val list = data?.rows
                    // Page 1 replaces the current rows, while later pages are appended. A null
                    // rows list adds nothing but still counts as success.
                    if (pageIndex == 1) {
                        baseQuickAdapter.data.clear()
                    }
                    if (list != null) {
                        baseQuickAdapter.data.addAll(list)
                    }
                    baseQuickAdapter.notifyDataSetChanged()
                    onRefreshSuccess()
                }

                override fun failed(code: Int, errorMessage: String, data: String) {
                    showToast(errorMessage)
                    // Undoes the load-more increment so the next scroll asks for the same page
                    // again.
                    pageIndex--
                    if (isRefresh) {
                        baseQuickAdapter.data.clear()
                        baseQuickAdapter.notifyDataSetChanged()
                    }
                    onRefreshFail()
                }

            }).build().postBody(ParamsHelper.getExpandedParams(param, true))

    }

    /**
     * 页面重试加载
     */
    override fun onRetryRequest() {
        // Resets to page 1 and empties the list before requesting, so the refresh never shows
        // stale rows while loading.
        isRefresh = true
        pageIndex = 1
        baseQuickAdapter.data.clear()
        baseQuickAdapter.notifyDataSetChanged()
        loadPurchaseList()
    }

    /**
     * The service is looked up once, on first use, and the same instance is reused for every
     * dispatch call.
     */
    private val dispatchHolder: IQuotationDispatch by lazy {
        THServiceManager.get(IQuotationDispatch::class.java)
    }

    private fun getQuotationDispatch(): IQuotationDispatch = dispatchHolder

    private val quotationInfoHolder: QplQuotationInfoModel? by lazy {
        // Read once from the intent and cached. It is null when the extra is missing or is not a
        // QplQuotationInfoModel, and then the quote actions do nothing.
        intent.getParcelableExtra<Parcelable>("quotationInfo") as? QplQuotationInfoModel
    }

    private fun getQuotationInfo(): QplQuotationInfoModel? = quotationInfoHolder
}
