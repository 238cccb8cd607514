/*
 * Lists purchase orders for the current vehicle and lets the user push an order's items into a
 * quotation, into a metal spray order, or back to a factory-order caller. RouterHelper.inject
 * fills the router fields first. initQuotationInfo then builds mCarBrandModel and quotationInfo,
 * either from flat router extras or from the Serializable and Parcelable extras that startActivity
 * writes, and initView wires the adapter, paging and search. getData posts a paged query whose
 * vinCode filter depends on the mode flags, and each success runs processButtonList before the
 * rows reach the adapter. Row button clicks are dispatched by code to MetalSprayOfferHelper,
 * EventBus or the purchase service, whose callbacks may close every cached instance through
 * finishPage.
 */
package com.dortemex.android.business.purchase.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.UrlConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.BaseListActivity
import com.dortemex.android.business.purchase.PurchaseDetailActions
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.purchase.adapter.PurchaseOrderListAdapter
import com.dortemex.android.business.purchase.purchase.model.PurchaseListModel
import com.dortemex.android.business.purchase.purchase.model.PurchaseListRowsModel
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseSearchActivity
import com.dortemex.android.business.purchase.qpl.model.QplQuotationInfoModel
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService
import com.dortemex.android.business.purchase.util.MetalSprayOfferHelper
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper
import event.StatusMessage
import java.math.BigDecimal
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import com.dortemex.android.business.purchase.listener.OperationClickListener

@Route(path = "/qpl/purchase/quotationPurchaseList")
class QuotationPurchaseListActivity : BaseListActivity() {

  //金属喷涂采购单标记
  @Autowired(name = "orderMetalSpray")
  @JvmField
  var orderMetalSpray = false

  //金属喷涂订单id
  @Autowired(name = "orderMetalSprayId")
  @JvmField
  var orderMetalSprayId: String? = ""

  /**
   * Read by getData only when orderMetalSpray is true; in the Flutter path it is also copied into
   * the built quotationInfo.
   */
  @Autowired(name = "vinCode")
  @JvmField
  var vinCode: String? = ""
  /**
   * Selects the branch of initQuotationInfo; onCreate treats null as false, so only a true extra
   * makes the page parse car as JSON.
   */
  @Autowired(name = "fromFlutter")
  @JvmField
  var fromFlutter: Boolean? = false

  @Autowired(name = "fromQuotation")
  @JvmField
  var fromQuotation: Boolean? = false
  /**
   * Resolved on first use, so the service lookup happens at the first click that needs it, not
   * during onCreate.
   */
  private val businessPurchaseService: IBusinessPurchaseService by lazy {
    THServiceManager.get(IBusinessPurchaseService::class.java)
  }

  companion object {
    // 已打开的本页面实例，供 finishPage 统一关闭
    val cachePage: MutableList<Activity> by lazy {
      // Shared by all instances in the process; onCreate appends each one and entries stay after
      // destruction, which is why finishPage checks isDestroyed.
      mutableListOf()
    }

    /**
     * Finishes every cached instance that is still alive; the addOfferProduct callbacks call it so
     * a stack of these list pages closes together.
     */
    fun finishPage() {
      if (ObjectUtil.checkNotNull(cachePage)) {
        for (i in cachePage) {
          if (ObjectUtil.checkNotNull(i) && !i.isDestroyed) {
            i.finish()
          }
        }
      }
    }

    /**
     * Entry point outside the router: models travel as Serializable and Parcelable extras that the
     * non-Flutter branch of initQuotationInfo reads back, and fromFlutter stays false because no
     * such extra is set.
     */
    fun startActivity(
      activity: Activity,
      quotationInfo: QplQuotationInfoModel,
      carBrandModel: CarBrandModel,
      exceptionId: String,
      isFactoryOrder: Boolean,
      recId: Int
    ) {
      activity.startActivity(
        Intent(activity, QuotationPurchaseListActivity::class.java)
          .apply {
            putExtra("quotationInfo", quotationInfo)
            // Under the same key the injector calls getStringExtra, finds no String and sets car
            // to null; only the Flutter branch parses car.
            putExtra("carBrandModels", carBrandModel as java.io.Serializable)
            // Injected into mExceptionId and copied into every built offer-sheet product as
            // exceptionItemId.
            putExtra("exceptionId", exceptionId)
            putExtra("isFactoryOrder", isFactoryOrder)
            putExtra("recId", recId)
          }
      )
    }

  }

  /**
   * JSON text of a CarBrandModel, parsed only when fromFlutter is true.
   */
  @Autowired(name = "carBrandModels")
  @JvmField
  var car: String? = ""

  @Autowired(name = "exceptionId")
  @JvmField
  var mExceptionId: String? = ""

  @Autowired(name = "recId")
  @JvmField
  var recId:Int? = 0

  /**
   * Copied into quotationInfo only in the Flutter path; a value of 0 there sends add clicks into
   * the offerId == 0 branch.
   */
  @Autowired(name = "offerId")
  @JvmField
  var offerId:Int? = 0

  @Autowired(name = "userId")
  @JvmField
  var userId: String? = ""

  @Autowired(name = "carId")
  @JvmField
  var carId: String? = ""

  /**
   * Supplies tid, carId and userId, and the VIN for factory orders; when it is null the detail
   * route omits those ids.
   */
  var mCarBrandModel: CarBrandModel? = null
  private var quotationInfo: QplQuotationInfoModel? = null
  /**
   * Set only from intent extras in the non-Flutter path; when true, add clicks hand the row back
   * through EventBus and getData filters by the car model's VIN.
   */
  private var isFactoryOrder = false
  private var purchaseOrderListAdapter: PurchaseOrderListAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before initQuotationInfo, which reads the injected fields.
    RouterHelper.inject(this)
    setContentView(R.layout.activity_quotation_v2_inquiry_list)
    initTitleBar()
    initQuotationInfo(fromFlutter ?: false)
    // initView assigns baseQuickAdapter, which getData's callbacks use, so it has to come before
    // the first request.
    initView()
    getData()
    if (cachePage != null) {
      // Registered so a later finishPage call from any instance can close this one too.
      cachePage.add(this)
    }
  }


  /**
   * Mutates the rows in place before they reach the adapter. In metal spray mode each button coded
   * addQplQuoteForCustom is recoded to addOrderMetalSpray and relabelled, so the click handler
   * sends it to MetalSprayOfferHelper instead of the quotation branch. A null list, or any call
   * outside that mode, changes nothing.
   */
  private fun processButtonList(purchaseOrderList: List<PurchaseListModel>?) {

    purchaseOrderList?.size?.run {
      for (i in 0 until this) {
        if(orderMetalSpray){
          if (ObjectUtil.checkNotNull(purchaseOrderList?.get(i)?.buttonList)) {
            for (j in 0 until (purchaseOrderList?.get(i)?.buttonList?.size ?: 0)) {
              if (ObjectUtil.checkNotNull(purchaseOrderList?.get(i)?.buttonList?.get(j))) {
                if (TextUtils.equals(
                    purchaseOrderList?.get(i)?.buttonList?.get(j)?.code,
                    "addQplQuoteForCustom"
                  )
                ) {
                  purchaseOrderList?.get(i)?.buttonList?.get(j)?.code = "addOrderMetalSpray"
                  purchaseOrderList?.get(i)?.buttonList?.get(j)?.description = "加入钣喷综合单"
                }

              }

            }
          }
        }

      }
    }

  }

  /**
   * The Flutter path assembles quotationInfo from the flat extras, with null ids falling back to
   * empty strings or 0, and leaves isFactoryOrder false; the other path reads both models from
   * extras and re-reads recId from the intent.
   */
  private fun initQuotationInfo(fromFlutter: Boolean) {
    if (fromFlutter){
       mCarBrandModel = JSON.parseObject(car,CarBrandModel::class.java)
       quotationInfo = QplQuotationInfoModel().apply {
         this.fromQuotation = true
         this.carId = this@QuotationPurchaseListActivity.carId ?:""
         this.channelType = ""
         // recId is an Int here but a string on the model, so 42 becomes "42" and null becomes
         // "0".
         this.recId = (this@QuotationPurchaseListActivity.recId ?:0).toString()
         this.vinCode = this@QuotationPurchaseListActivity.vinCode ?:""
         this.offerId = this@QuotationPurchaseListActivity.offerId ?:0
         this.userId = this@QuotationPurchaseListActivity.userId ?:""
       }
    }else{
      mCarBrandModel = intent.getSerializableExtra("carBrandModels") as? CarBrandModel
      // A missing or non-Boolean extra falls back to false.
      isFactoryOrder = intent.getSerializableExtra("isFactoryOrder") as? Boolean ?: false
      recId = intent.getIntExtra("recId",0)
      // Null when the extra is absent or of another type; the detail route then sends
      // fromQuotation=false and offerSheetId=0.
      quotationInfo = intent.getParcelableExtra<Parcelable>("quotationInfo") as? QplQuotationInfoModel
    }
  }

  @JvmName("businessPurchaseServiceOf")
  private fun getBusinessPurchaseService(): IBusinessPurchaseService {
    // Returns the same lazily created service as the property; the click listener uses it for
    // offerSheetPurchaseSourceType and goWebActivity.
    return businessPurchaseService
  }

  private fun initView() {
    findViewById<TextView>(R.id.tv_text).setText(R.string.quotation_purchase_notice)
    //加入报价单
    purchaseOrderListAdapter = PurchaseOrderListAdapter(false, object : OperationClickListener {
      // clickIndex indexes the adapter's current data list, and every branch reads the row at that
      // position.
      override fun clickEvent(code: String?, clickIndex: Int) {
        when (code) {
          "addOrderMetalSpray" -> {
            // A null orderMetalSprayId skips the call; the completion lambda is empty, so the page
            // stays open after adding.
            orderMetalSprayId?.let {
              MetalSprayOfferHelper.addOfferProduct(this@QuotationPurchaseListActivity,"purchase",
                it,buildItemsJson(purchaseOrderListAdapter!!.data[clickIndex])){

              }
            }
          }
          "addQplQuoteForCustom" -> {
            // Factory orders return the whole row as JSON through EventBus with status 500 and
            // close this page, without touching any offer sheet.
            if (isFactoryOrder){
              val itemClick = purchaseOrderListAdapter?.data?.get(clickIndex)
              val result = JSON.toJSONString(itemClick)
              EventBus.getDefault().post(StatusMessage(500, result))
              finish()
            }else{
              // offerId 0 has two outcomes. With the isOpenFlutterQuotation store flag it adds to
              // an offer, or does nothing when mCarBrandModel is null; without it, it creates an
              // offer sheet from quotationInfo, and the products then carry no sourceRelationId. A
              // non-zero offerId always adds products and passes tid/carId even when they are
              // null. A missing quotationInfo does nothing.
              if (quotationInfo?.offerId == 0) {
                // The store flag is read on every click, so a change takes effect without
                // reopening the page.
                if (MmkvStore.getInstance(this@QuotationPurchaseListActivity).getBoolean("isOpenFlutterQuotation", false)){
                  mCarBrandModel?.let {
                    val tid = it.tid
                    val carId = it.carId
                    // This call passes 8 and builds the products with needPKId true, so each one
                    // carries the order's pkId as sourceRelationId.
                    businessPurchaseService?.addOfferProduct(
                      this@QuotationPurchaseListActivity,
                      recId.toString(),
                      this@QuotationPurchaseListActivity.getBusinessPurchaseService().offerSheetPurchaseSourceType,
                      8,
                      quotationInfo!!.offerId,
                      JSON.toJSONString(buildOfferSheetProducts(true,purchaseOrderListAdapter!!.data[clickIndex], mExceptionId ?: "")),
                      tid,
                      carId
                    ){
                      finishPage()
                    }
                  }
                }else{
                  // Only this page closes here, through finishTransparent, while the
                  // addOfferProduct callbacks close every cached instance through finishPage.
                  businessPurchaseService?.createOfferSheet(
                    this@QuotationPurchaseListActivity,
                    this@QuotationPurchaseListActivity.getBusinessPurchaseService().offerSheetPurchaseSourceType,
                    0,
                    JSON.toJSONString(quotationInfo),
                    JSON.toJSONString(buildOfferSheetProducts(false,purchaseOrderListAdapter!!.data[clickIndex], mExceptionId ?: ""))) {
                    finishTransparent()
                  }
                }
              }else if (quotationInfo != null) {
                if (MmkvStore.getInstance(this@QuotationPurchaseListActivity).getBoolean("isOpenFlutterQuotation", false)){
                  val tid = mCarBrandModel?.tid
                  val carId = mCarBrandModel?.carId
                  businessPurchaseService?.addOfferProduct(
                    this@QuotationPurchaseListActivity,
                    recId.toString(),
                    this@QuotationPurchaseListActivity.getBusinessPurchaseService().offerSheetPurchaseSourceType,
                    8,
                    quotationInfo!!.offerId,
                    JSON.toJSONString(buildOfferSheetProducts(true,purchaseOrderListAdapter!!.data[clickIndex], mExceptionId ?: "")),
                    tid,
                    carId
                  ){
                    finishPage()
                  }
                }else{
                  val tid = mCarBrandModel?.tid
                  val carId = mCarBrandModel?.carId
                  // Without the store flag this call passes 0 instead of 8, plus an extra null
                  // argument and no trailing lambda, so nothing closes a page afterwards.
                  businessPurchaseService?.addOfferProduct(
                    this@QuotationPurchaseListActivity,
                    recId.toString(),
                    this@QuotationPurchaseListActivity.getBusinessPurchaseService().offerSheetPurchaseSourceType,
                    0,
                    quotationInfo!!.offerId,
                    JSON.toJSONString(buildOfferSheetProducts(true,purchaseOrderListAdapter!!.data[clickIndex], mExceptionId ?: "")),
                    tid,
                    carId,
                    null
                  )
                }
              }
            }

          }
          "applyAfterSale" -> {
            // 订单页面点击申请售后
            val item = purchaseOrderListAdapter?.data?.get(clickIndex)
            item?.run {
              // Builds the after-sale H5 address from the row's qplOrderNo, supplier and pkId and
              // opens it through the service.
              val waPuUrl =
                "${UrlConfig.getNewQPLH5Host()}/h5/#/ApplyAfterSales?orderNo=${item.qplOrderNo}&traderName=${item.supplier}&needRequestAndPurId=${item.pkId}"
              this@QuotationPurchaseListActivity.getBusinessPurchaseService()
                ?.goWebActivity(this@QuotationPurchaseListActivity, waPuUrl, "", true)
            }
          }
        }
      }
    })
    purchaseOrderListAdapter!!.setFactoryOrder(isFactoryOrder)
    // The feature switch is queried on each click: when on, the detail opens as a Flutter route,
    // otherwise as the native PurchaseOrderDetailActivity.
    purchaseOrderListAdapter?.setOnItemClickListener { _, _, position ->
      FunctionSwitchManager.getInstance().queryFunctionState(
        "new-purchase-order-detail-function-on") { functionOn ->
        if (functionOn){
          val integer = purchaseOrderListAdapter?.data?.get(position)?.pkId
          // The local copy turns a null orderMetalSprayId into "0" for the route without a car
          // model.
          val orderMetalSprayId = orderMetalSprayId ?: "0"
          val fromQuotation = quotationInfo?.fromQuotation ?: false
          val offerSheetId = quotationInfo?.offerId ?: 0
          // The whole row is stored as JSON in PurchaseDetailActions.pendingOrderNo before
          // navigating, since the route URL carries only ids and flags.
          PurchaseDetailActions.pendingOrderNo = JSON.toJSONString(purchaseOrderListAdapter?.data?.get(position))
          // Without a car model the URL leaves out tid, carId and userId; with one, a null tid or
          // carId is written as the text "null", while a null userId becomes "0".
          if (mCarBrandModel == null){
            RouterHelper.goAnyActivityByRouterUrl(this, "/th_flutter_router/businessPurchase/orderDetail?purId=$integer&orderMetalSprayId=$orderMetalSprayId&orderMetalSpray=$orderMetalSpray&isFactoryOrder=$isFactoryOrder&fromQuotation=$fromQuotation&offerSheetId=$offerSheetId")
          }else{
            val tid = mCarBrandModel?.tid
            val carId = mCarBrandModel?.carId
            val userId = mCarBrandModel?.userId ?: "0"
            RouterHelper.goAnyActivityByRouterUrl(this, "/th_flutter_router/businessPurchase/orderDetail?purId=$integer&fromQuotation=$fromQuotation&offerSheetId=$offerSheetId&orderMetalSprayId=${this@QuotationPurchaseListActivity.orderMetalSprayId}&orderMetalSpray=$orderMetalSpray&isFactoryOrder=$isFactoryOrder&tid=$tid&carId=$carId&userId=$userId")
          }
        }else{
          // The native detail receives the same context as extras, plus the row as JSON under
          // purchaseListModel.
          startActivity(Intent(this, PurchaseOrderDetailActivity::class.java).apply {
            val integer = purchaseOrderListAdapter?.data?.get(position)?.pkId
            putExtra("purId", integer)
            putExtra("quotationInfo", quotationInfo)
            putExtra("orderMetalSpray", orderMetalSpray)
            putExtra("orderMetalSprayId", orderMetalSprayId)
            putExtra("carBrandModels", mCarBrandModel)
            putExtra("isFactoryOrder", isFactoryOrder)
            putExtra(
              "purchaseListModel",
              JSON.toJSONString(purchaseOrderListAdapter?.data?.get(position))
            )
          })
          openTransparent()
        }

      }

    }
    recyclerView = findViewById(R.id.recyclerView)
    recyclerView?.addItemDecoration(
      SpaceItemDecoration(
        8F,
        Decoration.TOP_NEED_SPACE
      )
    )
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
    baseQuickAdapter = purchaseOrderListAdapter
    // Load-more increments pageIndex before fetching; a failed fetch decrements it again, so the
    // same page is requested next time.
    initRecycleView(recyclerView, LinearLayoutManager(this), baseQuickAdapter) {
      pageIndex++
      getData()
    }
    initSwipeRefreshLayout(swipeRefreshLayout) {
      // Pull-to-refresh goes through onRetryRequest, which resets paging to page 1.
      onRetryRequest()
    }
    findViewById<QMUIRoundButton>(R.id.qrb_search_inquiry).text =
      getString(R.string.qpl_search_shop_purchase)
    findViewById<QMUIRoundButton>(R.id.qrb_search_inquiry).setOnClickListener {
      // The search page receives the same context extras as the detail page, plus isPurchase, with
      // recId sent as a string.
      SensorBuryData.trackClickElement("search_click", "/quotedPrice/purchase_import", "","clickElement")
      startActivity(Intent(this, InquiryPurchaseSearchActivity::class.java).apply {
        putExtra("quotationInfo", quotationInfo)
        putExtra("isPurchase", true)
        putExtra("recId", recId.toString())
        putExtra("orderMetalSpray", orderMetalSpray)
        putExtra("orderMetalSprayId", orderMetalSprayId)
        putExtra("carBrandModels", mCarBrandModel)
        putExtra("isFactoryOrder", isFactoryOrder)
      })
      openTransparent()
    }
    noDataMsg = "如因车辆信息原因未自动关联采购单，可通过搜索功能查找。"
  }


  /**
   * Builds the metal spray payload with one entry per item, giving skuId, skuName, skuNum, source
   * "purchase" and extend.referencePrice in cents. For example, a price of 12.5 gives 1250, and
   * toLong drops fractional cents, so 0.999 gives 99. A null price gives 0, and an empty itemList
   * gives an empty items array.
   */
  private fun buildItemsJson(purchaseModel: PurchaseListModel): JSONObject {
    val buildJson = JSONObject().apply {
      val innerArray = JSONArray()
      for (product in purchaseModel.itemList) {
        val extData = JSONObject().apply {
          if (ObjectUtil.checkNotNull(product.price)) {
            put(
              "referencePrice",
              BigDecimal(product.price).multiply(BigDecimal("100")).toLong()
            )
          }else{
            put(
              "referencePrice",
              0
            )
          }
        }
        val innerItem = JSONObject().apply {
          put("skuId", product.pid)
          put("skuName", product.pname)
          put("skuNum", product.num)
          put("extend", extData)
          put("source", "purchase")
        }
        innerArray.add(innerItem)
      }
      put("items", innerArray)
    }
    return buildJson


  }
  //构建加入报价单参数
  private fun buildOfferSheetProducts(needPKId: Boolean, purchaseModel: PurchaseListModel, exceptionId:String): JSONObject {
    // Each item becomes an entry with pid, price, currency, productName, num and the same
    // exceptionItemId; with needPKId set, every entry shares the order's pkId as sourceRelationId.
    // Callers turn a null mExceptionId into an empty string.
    val offerSheetProducts = JSONObject().apply {
      val array = JSONArray()
      val pkId = purchaseModel.pkId
      for (product in purchaseModel.itemList) {
        val item = JSONObject().apply {
          // 商品ID
          put("pid", product.pid)
          put("price", product.price)
          put("currency", product. currency)
          put("productName", product.pname)
          put("num", product.num)
          //异常商品id
          put("exceptionItemId", exceptionId)
          if (needPKId){
            put("sourceRelationId", pkId)
          }

        }
        array.add(item)
      }
      put("offerSheetProducts", array)
    }
    return offerSheetProducts
  }

  // 请求数据
  private fun getData() {
    // Page size is fixed at 10; if the chosen VIN source below is null, the vinCode key is left
    // out and the query is not filtered by VIN.
    val params = JSONObject()
    params["inStockType"] = "all"
    params["pageIndex"] = pageIndex
    params["pageSize"] = 10
    params["purPersonIds"] = listOf(-1)
    params["sourceType"] = "OrderQuoteForCustom"
    params["orderMetalSpray"] = orderMetalSpray
    // The VIN comes from the router vinCode in metal spray mode, from the car model for factory
    // orders, and from quotationInfo otherwise.
    if (orderMetalSpray){
      vinCode?.let {
        params["vinCode"] = it
      }
    }else{
      if (isFactoryOrder){
        mCarBrandModel?.vinCode?.let {
          params["vinCode"] = it
        }
      }else {
        quotationInfo?.vinCode?.let {
          params["vinCode"] = it
        }
      }
    }

    THHttpPlatFormRequest.builder(
      this,
      AppConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Purchase_List)
    ).response(object : THHttpPlatFormResponse<PurchaseListRowsModel?>() {
      // Undoes the load-more increment, and during a refresh empties the list so no stale rows
      // stay on screen.
      override fun failed(code: Int, errorMessage: String, data: String) {
        showToast(errorMessage)
        pageIndex--
        if (isRefresh) {
          baseQuickAdapter.data.clear()
          baseQuickAdapter.notifyDataSetChanged()
        }
        onRefreshFail()
      }

      override fun success(model: PurchaseListRowsModel?) {
        val purchaseOrderList = model?.rows
        //处理按钮
        processButtonList(purchaseOrderList)
        // rows may be null; page 1 replaces the list and later pages append to it.
        if (pageIndex == 1) {
          baseQuickAdapter.data.clear()
        }
        purchaseOrderList?.let { baseQuickAdapter.data.addAll(it) }
        baseQuickAdapter.notifyDataSetChanged()
        onRefreshSuccess()
      }
    }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true))
  }

  /**
   * Clears the list before the request, so the screen stays empty until the first page returns.
   */
  override fun onRetryRequest() {
    isRefresh = true
    pageIndex = 1
    baseQuickAdapter.data.clear()
    baseQuickAdapter.notifyDataSetChanged()
    getData()
  }

  private fun initTitleBar() {
    with(TitleBarViews(findViewById<View>(R.id.title_bar))) {
      titleView.text = "当前车辆采购单"
      backContainer.visibility = View.VISIBLE
      // Back always reports RESULT_OK to a caller waiting for a result, whether or not anything
      // was added.
      backContainer.setOnClickListener {
        setResult(RESULT_OK)
        finishTransparent()
      }
      setTitleBarColor(statusBarView, R.color.th_color_white)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
  }

}
