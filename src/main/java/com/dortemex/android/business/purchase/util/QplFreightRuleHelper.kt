/*
 * Builds request bodies and page URLs for the purchase platform's cart, quotation, freight and
 * demand screens, and opens those pages or dialogs. Cart and quote methods turn model lists into
 * fastjson arrays: some post them to gateway endpoints through THHttpPlatFormRequest with one of
 * this package's response classes, others return them as JSON text for a caller to put into a URL.
 * The demand methods ask FunctionSwitchManager for the switch-replace-inquiry-router state and,
 * inside its callback, open either a router-based enhanced web view or a web page on h5HostV2.
 * Results arrive through success callbacks, while request failures here only show a toast. The
 * helper holds no state of its own: the host getters read AppConfig on every access, and
 * getInstance lazily creates one shared object.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.qpl.model.OfferProductModel
import com.dortemex.android.business.purchase.qpl.model.OfferSupplierItemModel
import com.dortemex.android.business.purchase.qpl.model.QplFreeFreightModel
import com.dortemex.android.business.purchase.qpl.model.QplFreightOrderInfoModel
import com.dortemex.android.business.purchase.qpl.model.QplTokenModel
import com.dortemex.android.business.purchase.qpl.model.QuotaFreightDetailListModel
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartProductModel
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import logging.Logger2

/**
 * @Desc : 采购平台相关功能封装
 */
class QplFreightRuleHelper {

    /** 采购结算页域名 */
    private val mobileHost: String
        get() = if (AppConfig.isDebug) {
            // Only debug builds look at apiEnvironmentCode. A code of 50 or more picks the pre
            // host, exactly 49 picks the test host, and any other code, say 48, falls to the dev
            // host. Release builds always use the production host.
            when {
                AppConfig.apiEnvironmentCode >= 50 -> "https://m-pre.parts-mall.example"
                AppConfig.apiEnvironmentCode == 49 -> "https://m-test.parts-mall.example"
                else -> "https://m-dev.parts-mall.example"
            }
        } else {
            "https://m.parts-mall.example"
        }

    /** 需求单 H5地址 */
    val h5HostV2: String?
        get() = if (AppConfig.isDebug) {
            // Uses the same environment mapping as mobileHost, but for the H5 domain. Although
            // typed String?, every branch returns a non-null string, so h5HostV2 + path never
            // produces the text null.
            when {
                AppConfig.apiEnvironmentCode >= 50 -> "https://h5-pre.parts-mall.example"
                AppConfig.apiEnvironmentCode == 49 -> "https://h5-test.parts-mall.example"
                else -> "https://h5-dev.parts-mall.example"
            }
        } else {
            "https://h5.parts-mall.example"
        }


    /**
     * 检验购物车中的货是否需要清除
     */
    fun checkBeforeSubmit(
        activity: TuhuShopBaseActivity,
        productList: List<ShoppingCartProductModel>,
        successCallback: (Boolean) -> Unit
    ) {
        // Builds one check item per cart entry, in list order, without merging entries that share
        // a product id. An empty list still posts an empty checkItemList.
        val array = JSONArray()
        for (model in productList) {
            val itemMap = JSONObject()
            itemMap["pid"] = model.productId
            itemMap["purchasePrice"] = model.purchasePrice
            itemMap["shoppingCartProductId"] = model.shoppingCartProductId
            itemMap["smallWareHouseStock"] = model.smallWareHouseStock
            itemMap["traderId"] = model.traderId
            itemMap["warehouseId"] = model.warehouseId
            array.add(itemMap)
        }
        val paramMap = JSONObject()
        paramMap["checkItemList"] = array
        // The Boolean the server returns reaches successCallback through
        // CheckBeforeSubmitResponse; a null result calls nothing and a failure only toasts the
        // message.
        THHttpPlatFormRequest
            .builder(
                activity,
                AppConfig.getShopGateWayHost() + activity.getString(R.string.shop_cart_check_before_submit)
            )
            .response(CheckBeforeSubmitResponse(successCallback, activity))
            .build()
            .postBody(paramMap)
    }

    /**
     * 获取购物车预计免配送费信息
     */
    fun getFreeDeliveryDes(
        activity: Activity,
        list: List<ShoppingCartProductModel>? = null,
        isEnquiry: Boolean,
        successCallback: (QplFreeFreightModel) -> Unit
    ) {

        // Both branches fill the same array but put it under different keys: quoteItems for
        // enquiry orders and productInfoList otherwise. A null list still sends an empty array
        // under that key.
        val array = JSONArray()
        val paramMap = JSONObject()
        if (isEnquiry) {
            if (list != null) {
                for (model in list) {
                    val itemMap = JSONObject()
                    // A localInputNum of 0 makes the entry's nums the amount instead. For example,
                    // localInputNum 0 with nums 4 sends amount 4, while localInputNum 2 sends 2.
                    if (model.localInputNum == 0) {
                        itemMap["amount"] = model.nums
                    } else {
                        itemMap["amount"] = model.localInputNum
                    }
                    itemMap["quoteItemId"] = model.quoteItemId
                    array.add(itemMap)
                }
            }
            paramMap["quoteItems"] = array
        } else {
            if (list != null) {
                for (model in list) {
                    val itemMap = JSONObject()
                    itemMap["listPrice"] = model.purchasePrice
                    // Unlike the enquiry branch, productCount takes localInputNum as it is, so 0
                    // is sent as 0 here.
                    itemMap["productCount"] = model.localInputNum
                    itemMap["productId"] = model.productId
                    array.add(itemMap)
                }
            }
            paramMap["productInfoList"] = array
        }

        // platformType is always the string 3, and orderSource follows isEnquiry, matching the key
        // chosen for the item array above.
        paramMap["platformType"] = "3"
        paramMap["orderSource"] = if (isEnquiry) "ENQUIRY_SOURCE" else "COMMON_SOURCE"
        THHttpPlatFormRequest
            .builder(
                activity,
                AppConfig.getShopGateWayHost() + activity.getString(R.string.get_free_delivery_des)
            )
            .response(FreeDeliveryResponse(successCallback, activity))
            .build()
            .postBody(paramMap)
    }

    /**
     * 获取报价单选中商品参数
     */
    fun getOfferProducts(list: List<OfferSupplierItemModel>): String {
        // Flattens the selected SKUs of every supplier into one array, in supplier order and then
        // SKU order. A supplier with an empty selectItemList adds nothing, and an empty input
        // returns an empty JSON array.
        val array = JSONArray()
        for (model in list) {
            val skuList = model.selectItemList
            for (bean in skuList) {
                val itemMap = JSONObject()
                itemMap["id"] = bean.id
                itemMap["count"] = bean.itemNum
                array.add(itemMap)
            }
        }
        return array.toString()
    }

    /**
     * 获取采购平台token
     */
    fun getQiPeiLongToken(
        activity: Activity, loading: Boolean,
        loadingCanCancel: Boolean, successCallback: (String) -> Unit
    ) {
        // loading and loadingCanCancel are passed to the request unchanged. QplTokenResponse hands
        // successCallback only the token string, or an empty string when the token is null.
        THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.getString(R.string.shop_app_get_qpl_token)
        )
            .loading(loading)
            .loadingCanCancel(loadingCanCancel)
            .response(QplTokenResponse(successCallback, activity))
            .build()
            .postBody()
    }

    /**
     * 获取订单运费信息并弹出运费规则
     */
    fun getQplOrderFreightInfo(context: Context, orderNo: String?, priceUnit: String?) {
        // A null orderNo is sent as an empty string rather than left out, and this call uses GET,
        // unlike the POST bodies of the other requests here.
        val paramMap = HashMap<String, String>(1)
        paramMap["orderNo"] = orderNo ?: ""
        THHttpPlatFormRequest
            .builder(
                null,
                AppConfig.getShopGateWayHost() + context.getString(R.string.delivery_info_by_orderNo)
            )
            .response(object : THHttpPlatFormResponse<QplFreightOrderInfoModel>() {
                override fun failed(code: Int, message: String?, json: String?) {
                    ToastUtil2.getInstance().showShort(context, message)
                }

                // A successful result opens the freight dialog with ruleText left null, so the
                // dialog takes its model branch; a null result shows nothing.
                override fun success(resultResponse: QplFreightOrderInfoModel?) {
                    if (resultResponse != null) {
                        showFreightRuleDialog(context, model = resultResponse, priceUnit = priceUnit)
                    }
                }
            })
            .build()
            .get(paramMap)
    }

    /**
     * 获取采购平台token信息
     */
    fun getQplTokenV2(activity: Activity, successCallback: (QplTokenModel) -> Unit) {
        // Unlike getQiPeiLongToken, the whole QplTokenModel reaches the callback, which
        // goPurchaseSettlementH5Page needs for the user id, name, mobile, userName and qplToken.
        THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.getString(R.string.shop_app_get_qpl_token_v2)
        )
            .response(QplTokenV2Response(successCallback, activity))
            .build()
            .postBody()
    }

    /**
     * 获取报价单运费信息
     */
    fun getQuotaFreightInfo(
        activity: Activity,
        list: List<OfferProductModel>? = null,
        successCallback: (QuotaFreightDetailListModel) -> Unit
    ) {

        // No request is made when ObjectUtil.checkNotNull rejects the list. In that case the
        // callback runs at once with an empty QuotaFreightDetailListModel, so callers still get a
        // model without a network call.
        val array = JSONArray()
        if (ObjectUtil.checkNotNull(list)) {
            // Repeats the null check so Kotlin can smart-cast list inside the loop.
            if (list != null) {
                for (model in list) {
                    val itemMap = JSONObject()

                    itemMap["amount"] = model.itemNum
                    itemMap["quoteItemId"] = model.id
                    array.add(itemMap)
                }
            }
            val paramMap = JSONObject()
            // Always sent as an enquiry order with platformType 3, the same values
            // getFreeDeliveryDes uses when isEnquiry is true.
            paramMap["orderSource"] = "ENQUIRY_SOURCE"
            paramMap["platformType"] = "3"
            paramMap["quoteItems"] = array
            THHttpPlatFormRequest
                .builder(
                    activity, AppConfig.getShopGateWayHost()
                            + activity.getString(R.string.get_delivery_desc_for_quote)
                )
                .response(QuotaFreightResponse(successCallback, activity))
                .build()
                .postBody(paramMap)
        } else {
            successCallback(QuotaFreightDetailListModel())
        }
    }

    /**
     * 获取报价单商品参数
     */
    fun getQuoteProductFromCart(list: List<ShoppingCartProductModel>): String {
        // Adds one entry per cart item, keyed by quoteItemId, and does not merge duplicates,
        // unlike getShopCartProduct. Counts come from localInputNum even when it is 0.
        val array = JSONArray()
        for (model in list) {
            val itemMap = JSONObject()
            itemMap["id"] = model.quoteItemId
            itemMap["count"] = model.localInputNum
            array.add(itemMap)
        }
        return array.toString()
    }

    /**
     * 获取自营商品
     */
    fun getSelfProduct(list: List<ShoppingCartProductModel>): List<ShoppingCartProductModel> {
        // Returns a new list of the entries whose isSelfFlag is set, in their original order; the
        // input list is left unchanged.
        val selfList = mutableListOf<ShoppingCartProductModel>()
        for (model in list) {
            if (model.isSelfFlag) {
                selfList.add(model)
            }
        }
        return selfList
    }

    /**
     * 获取购物车商品参数
     */
    fun getShopCartProduct(list: List<ShoppingCartProductModel>): String {
        // A linked map keeps product ids in the order they first appear, so the output order is
        // stable. Entries with a null productId are grouped together under a null id.
        val map = linkedMapOf<String?, MutableList<ShoppingCartProductModel>>()
        for (model in list) {
            val productId = model.productId
            var smallList = map[productId]
            if (smallList == null) {
                smallList = mutableListOf()
                map[productId] = smallList
            }
            smallList.add(model)
        }
        val array = JSONArray()
        val entrySet = map.entries
        // Sums localInputNum per product. For example, entries A with 2, B with 1 and A with 3
        // give [{id A, count 5}, {id B, count 1}].
        for ((key, value) in entrySet) {
            val itemMap = JSONObject()
            itemMap["id"] = key
            var count = 0
            for (shoppingCartProductModel in value) {
                count += shoppingCartProductModel.localInputNum
            }
            itemMap["count"] = count
            array.add(itemMap)
        }
        return array.toString()
    }

    /**
     * 应用内调起发需求 （进入需求列表H5）
     */
    fun goCreateDemand(activity: Activity, model: CarBrandModel?) {
        // Passes null extras, so goCreateDemandReal opens the Entrance page, and in router mode it
        // goes through RouterHelper.
        goCreateDemandReal(activity, model, null)
    }

    /**
     * 应用内调起发需求 （进入配件需求页）
     */
    fun goCreateDemand(activity: Activity, model: CarBrandModel?, extras: JSONObject?) {
        // A null extras, or extras carrying list or qplParts, opens the PartEntrance page here.
        // Any other extras falls through to goCreateDemandReal, which opens Entrance instead.
        if (extras == null || extras.containsKey("list") || extras.containsKey("qplParts")) {
            val helper = this
            val functionKey = "switch-replace-inquiry-router"

            // Navigation happens only inside this callback, so nothing opens until
            // FunctionSwitchManager reports the switch state.
            FunctionSwitchManager.getInstance()
                .queryFunctionState(functionKey) { isOn ->
                    if (isOn) {//开启路由模式打开页面
                        val params = JSONObject()
                        var qplUrl = ""
                        // Without a car model, carInfo is left off and the page opens with no
                        // query.
                        if (model != null) {
                            params["carNumber"] = model.carNumber
                            params["brandUrl"] = model.brandUrl
                            params["brand"] = model.brand
                            params["vehicle"] = model.vehicle
                            params["vehicleId"] = model.vehicleId
                            params["paiLiang"] = model.paiLiang
                            params["vinCode"] = model.vinCode
                            params["nian"] = model.nian
                            params["salesName"] = model.salesName
                            params["tid"] = model.tid
                            // carInfo 经三次编码后拼入路由 path
                            qplUrl += "?carInfo=" + Uri.encode(
                                Uri.encode(Uri.encode(params.toJSONString(), "UTF-8"), "UTF-8"),
                                "UTF-8"
                            )
                        }
                        // Each Uri.encode pass escapes the % signs of the pass before it. A space
                        // in the car JSON therefore becomes %20, then %2520, then %252520 in the
                        // path value.
                        val url = "tuhushop:///" + "common/enhancedWebView" + "?id=qpl&path=" + "/PartEntrance" + qplUrl
                        Logger2.i("打开地址:$url")
                        val service = THServiceManager
                            .get(IBusinessPurchaseService::class.java)
                        // In router mode this branch always opens through goEWActivity and passes
                        // extras even when it is null, whereas openRoutedPage uses RouterHelper
                        // when extras is null.
                        service?.goEWActivity(activity, url, extras)
                    } else {//保持H5模式
                        val params = JSONObject()
                        // H5 mode builds a hash route on h5HostV2 and encodes carInfo only a
                        // single time.
                        var qplUrl = "/ew/inquiry3/#/PartEntrance"
                        if (model != null) {
                            params["carNumber"] = model.carNumber
                            params["brandUrl"] = model.brandUrl
                            params["brand"] = model.brand
                            params["vehicle"] = model.vehicle
                            params["vehicleId"] = model.vehicleId
                            params["paiLiang"] = model.paiLiang
                            params["vinCode"] = model.vinCode
                            params["nian"] = model.nian
                            params["salesName"] = model.salesName
                            params["tid"] = model.tid
                            // If encoding throws, the raw JSON is appended instead, so the page
                            // still opens, but with an unescaped query.
                            try {
                                qplUrl +=
                                    "?carInfo=" + Uri.encode(params.toJSONString(), "UTF-8")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                qplUrl += "?carInfo=" + params.toJSONString()
                            }
                        }
                        val service = THServiceManager
                            .get(IBusinessPurchaseService::class.java)
                        // The extras are forwarded exactly as given, including null; the call is
                        // skipped when THServiceManager returns no service.
                        service?.goWebActivity(
                            activity,
                            helper.h5HostV2 + qplUrl,
                            "需求单",
                            false,
                            extras
                        )
                    }
                }
        } else {
            goCreateDemandReal(activity, model, extras)
        }
    }

    /**
     * （进入需求列表H5）
     */
    fun goCreateDemandReal(activity: Activity, model: CarBrandModel?, extras: JSONObject?) {
        // Uses the same switch as goCreateDemand, but for the Entrance page; router mode delegates
        // to openRoutedPage.
        val helper = this
        val functionKey = "switch-replace-inquiry-router"

        FunctionSwitchManager.getInstance()
            .queryFunctionState(functionKey) { isOn ->
                if (isOn) {//开启路由模式打开页面
                    helper.openRoutedPage(activity, model, "/Entrance", extras)
                } else {//保持H5模式
                    val params = JSONObject()
                    var qplUrl = "/ew/inquiry3/#/Entrance"
                    if (model != null) {
                        params["carNumber"] = model.carNumber
                        params["brandUrl"] = model.brandUrl
                        params["brand"] = model.brand
                        params["vehicle"] = model.vehicle
                        params["vehicleId"] = model.vehicleId
                        params["paiLiang"] = model.paiLiang
                        params["vinCode"] = model.vinCode
                        params["nian"] = model.nian
                        params["salesName"] = model.salesName
                        params["tid"] = model.tid
                        // This is the same single-encode fallback as in goCreateDemand: on an
                        // exception the JSON is appended unescaped.
                        try {
                            qplUrl += "?carInfo=" + Uri.encode(params.toJSONString(), "UTF-8")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            qplUrl += "?carInfo=" + params.toJSONString()
                        }

                    }
                    // With no extras the page opens through goWebActivity with a fixed title. With
                    // extras, the same H5 URL goes to goEWActivity so the extras can be passed
                    // along.
                    if (extras == null) {
                        val service = THServiceManager
                            .get(IBusinessPurchaseService::class.java)
                        service?.goWebActivity(
                            activity,
                            helper.h5HostV2 + qplUrl,
                            "需求单",
                            false
                        )
                    } else {
                        val service = THServiceManager
                            .get(IBusinessPurchaseService::class.java)
                        service?.goEWActivity(activity, helper.h5HostV2 + qplUrl, extras)
                    }
                }
            }
    }

    /**
     * 通过路由打开增强WebView页面，无拓展参数时走路由跳转
     */
    private fun openRoutedPage(activity: Activity, model: CarBrandModel?, path: String, extras: JSONObject?) {
        // Shared router path for goCreateDemandReal. path is inserted unencoded after path=, while
        // carInfo, when a model is given, is triple-encoded.
        val params = JSONObject()
        var qplUrl = ""
        if (model != null) {
            params["carNumber"] = model.carNumber
            params["brandUrl"] = model.brandUrl
            params["brand"] = model.brand
            params["vehicle"] = model.vehicle
            params["vehicleId"] = model.vehicleId
            params["paiLiang"] = model.paiLiang
            params["vinCode"] = model.vinCode
            params["nian"] = model.nian
            params["salesName"] = model.salesName
            params["tid"] = model.tid
            // carInfo 经三次编码后拼入路由 path
            qplUrl = "?carInfo=" + Uri.encode(
                Uri.encode(Uri.encode(params.toJSONString(), "UTF-8"), "UTF-8"),
                "UTF-8"
            )
        }
        // With model null and path /Entrance, the URL ends in path=/Entrance with no carInfo.
        val url = "tuhushop:///" + "common/enhancedWebView" + "?id=qpl&path=" + path + qplUrl
        Logger2.i("打开地址:$url")
        if (extras == null) {
            // With no extras the URL goes to RouterHelper with -1 as the third argument. With
            // extras it goes to the purchase service, and nothing happens when THServiceManager
            // returns null.
            RouterHelper.goActivityByRouter(url, activity, -1)
        } else {
            val service = THServiceManager
                .get(IBusinessPurchaseService::class.java)
            service?.goEWActivity(activity, url, extras)
        }
    }

    /**
     * 应用内调起需求单详情
     */
    fun goDemandDetail(activity: Activity, inquiryNo: String) {
        val helper = this
        val functionKey = "switch-replace-inquiry-router"

        FunctionSwitchManager.getInstance()
            .queryFunctionState(functionKey) { isOn ->
                if (isOn) {//开启路由模式打开页面
                    // The detail path and its enquiryNo query are encoded once as the path value,
                    // so the inner ? and = cannot split the outer query. For example,
                    // /InquiryDetail?enquiryNo=A1 becomes %2FInquiryDetail%3FenquiryNo%3DA1.
                    val url =
                        "tuhushop:///" + "common/enhancedWebView" + "?id=qpl&path=" +
                                Uri.encode("/InquiryDetail?enquiryNo=$inquiryNo", "UTF-8")
                    RouterHelper.goActivityByRouter(url)
                } else {//保持H5模式
                    // H5 mode appends inquiryNo without any encoding.
                    val qplUrl = "/ew/inquiry3/#/InquiryDetail?enquiryNo=$inquiryNo"
                    val service = THServiceManager
                        .get(IBusinessPurchaseService::class.java)
                    service?.goWebActivity(
                        activity,
                        helper.h5HostV2 + qplUrl,
                        "需求单",
                        false
                    )
                }
            }
    }

    /**
     * 打开采购单/采购结算页h5
     * @param activity 当前窗口
     * @param from 来源页面
     * @param goods 采购/结算的商品
     * @param chooseId 选中的ID集合，可为null
     */
    fun goPurchaseSettlementH5Page(
        activity: Activity,
        from: String,
        goods: String,
        chooseId: List<Int>? = null
    ) {
        // Fetches a fresh token model first, and the page opens only inside its success callback.
        // A failed token request therefore shows a toast and opens nothing.
        getQplTokenV2(activity) { model ->
            val technicians = JSONObject()
            technicians["uid"] = model.userId
            technicians["name"] = model.name
            technicians["phone"] = model.mobile
            val appversion = AppConfig.appVersion
            val deviceId = AppConfig.deviceId
            val frompage = from
            val goodsList = goods
            val token = model.userName
            val dm = model.qplToken
            // 选中ID集合参数
            val chooseIds =
                if (ObjectUtil.checkNotNull(chooseId)) "&chooseIds= $chooseId" else ""

            // The query is plain concatenation with no encoding. dm carries model.userName, token
            // carries model.qplToken, and techinfo is the JSON text of uid, name and phone. A
            // chooseId of listOf(1, 2) appends &chooseIds= [1, 2], space and brackets included.
            val path = "/lanhu/#/Settlement?appversion=" + appversion +
                    "&deviceId=" + deviceId +
                    "&frompage=" + frompage +
                    "&goods=" + goodsList +
                    "&techinfo=" + technicians +
                    "&dm=" + token +
                    "&token=" + dm + chooseIds


            // The page loads on mobileHost, so the environment code decides which settlement host
            // is used.
            val service = THServiceManager.get(IBusinessPurchaseService::class.java)
            service?.goWebActivity(
                activity,
                mobileHost + path,
                "采购单",
                false
            )

        }

    }


    /**
     * 打开H5页面
     *
     * @param url 页面地址
     */
    fun openH5Activity(context: Context, url: String?) {
        val service = THServiceManager
            .get(IBusinessPurchaseService::class.java)
        // context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException.
        service?.goWebActivity(context as Activity, url, "", true)
    }

    /**
     * 运费/活动规则弹框
     */
    fun showFreightRuleDialog(
        context: Context,
        ruleText: String? = null,
        model: QplFreightOrderInfoModel? = null,
        priceUnit: String? = null
    ) {
        // The rule-text and freight variants share one layout, and the close icon dismisses the
        // sheet in either case.
        val dialog = QMUIBottomSheet(context)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_qpl_freight_detail, null)
        val ivClose = view.findViewById<ImageView>(R.id.quotation_close)
        ivClose.setOnClickListener { dialog.dismiss() }
        // ruleText wins when ObjectUtil.checkNotNull accepts it, and model is then ignored. With
        // neither, the sheet shows only the layout's defaults and the close icon.
        if (ObjectUtil.checkNotNull(ruleText)) {
            val title = view.findViewById<TextView>(R.id.tv_title)
            title.text = "活动规则"
            val tvOne = view.findViewById<TextView>(R.id.tv_one)
            tvOne.visibility = View.VISIBLE
            tvOne.text = ruleText
        } else if (model != null) {
            // The freight variant reveals the three tip rows and tv_two. tv_one gets its text, but
            // its visibility is left as the layout sets it.
            val llTipOne = view.findViewById<LinearLayout>(R.id.ll_tip_one)
            llTipOne.visibility = View.VISIBLE
            val llTipTwo = view.findViewById<LinearLayout>(R.id.ll_tip_two)
            llTipTwo.visibility = View.VISIBLE
            val llThree = view.findViewById<LinearLayout>(R.id.ll_tip_three)
            llThree.visibility = View.VISIBLE
            val tvTwo = view.findViewById<TextView>(R.id.tv_two)
            tvTwo.visibility = View.VISIBLE
            val title = view.findViewById<TextView>(R.id.tv_title)
            title.text = "运费规则"
            val tvYFreight = view.findViewById<TextView>(R.id.tv_yf_freight)
            // All three amounts pass through FormatUtils.formatPrice with the caller's priceUnit,
            // which may be null, for example when the dialog comes from getQplOrderFreightInfo
            // with no unit.
            tvYFreight.text = FormatUtils.formatPrice(model.originAmount, priceUnit)
            val tvYHFreight = view.findViewById<TextView>(R.id.tv_yh_freight)
            tvYHFreight.text = FormatUtils.formatPrice(model.discountAmount, priceUnit)
            val tvFreight = view.findViewById<TextView>(R.id.tv_freight)
            tvFreight.text = FormatUtils.formatPrice(model.realExpense, priceUnit)
            val tvOne = view.findViewById<TextView>(R.id.tv_one)
            tvOne.text = model.amountDesc
            tvTwo.text = model.discountAmountDesc
        }
        dialog.addContentView(view)
        dialog.show()
    }



    companion object {

        /** 单例获取助手对象  */
        @JvmStatic
        @Synchronized
        fun getInstance(): QplFreightRuleHelper {
            // @Synchronized makes the null check and the creation atomic, so concurrent first
            // calls still share one instance, which is never reset afterwards.
            if (instance == null) {
                instance = QplFreightRuleHelper()
            }
            return instance!!
        }

        private var instance: QplFreightRuleHelper? = null


    }


}
