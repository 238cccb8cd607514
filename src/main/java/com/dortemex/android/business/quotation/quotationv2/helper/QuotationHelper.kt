/*
 * Wraps the quotation (offer sheet) server calls used by the quotation screens. Most public
 * methods build a fastjson JSONObject or a model body and post it to a path from string resources,
 * under the shop gateway host or the BFF host. The reply goes to a THHttpPlatFormResponse
 * subclass, which shows a toast or dialog on failure and calls the caller's lambda on success.
 * Many success paths post a refresh StatusMessage on EventBus so an open sheet detail reloads.
 * Creating a sheet from adapter items chains several steps: drop rows whose pid appears in another
 * row's fuPid, request hourly wages for the rest, let the user pick when a product has several
 * install services, then post the create request. Coupon data is converted between request,
 * response and display models, with cent amounts turned into yuan.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.model.ProductAdaptExceptionModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationEnquiryInvalidProductResModel
import com.dortemex.android.business.quotation.quotationv2.model.Result
import com.dortemex.android.business.quotation.quotationv2.model.couponlist.CouponListModel
import com.dortemex.android.business.quotation.quotationv2.model.coupongetlist.CouponGetList
import com.dortemex.android.business.quotation.quotationv3.dialog.ProductConnectionDialog
import com.dortemex.android.business.quotation.quotationv3.helper.ModelConverter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageInstallServiceModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import java.util.ArrayList
import android.os.Bundle
import com.alibaba.fastjson.JSONArray
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.JumpHelper
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.CheckItemInfoListItem
import com.dortemex.android.business.quotation.quotationv2.model.CouponItemModel
import com.dortemex.android.business.quotation.quotationv2.model.LimitPrice
import com.dortemex.android.business.quotation.quotationv2.model.ModifyExtendInfo
import com.dortemex.android.business.quotation.quotationv2.model.NewItem
import com.dortemex.android.business.quotation.quotationv2.model.ProductConnectExceptionModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCheckItemModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductPriceIsModifyModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductPriceModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductListResModel
import com.dortemex.android.business.quotation.quotationv2.model.SuggestNextModel
import com.dortemex.android.business.quotation.quotationv2.model.UpdateCouponsModel
import com.dortemex.android.business.quotation.quotationv2.model.coupongetlist.PromotionItem
import com.dortemex.android.business.quotation.quotationv2.model.coupongetlistreq.CouponGetListReq
import com.dortemex.android.business.quotation.quotationv2.model.coupongetlistreq.ProductGetList
import com.dortemex.android.business.quotation.quotationv2.model.couponlist.ProofList
import com.dortemex.android.business.quotation.quotationv2.model.couponlistreq.CouponListReq
import com.dortemex.android.business.quotation.quotationv2.model.couponlistreq.ProductList
import com.dortemex.android.business.quotation.quotationv3.helper.QuotationSelectProductHourlyWageView
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin
import event.StatusMessage
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.math.BigDecimal


/**
 * 报价帮助类
 */
class QuotationHelper private constructor() {
    /**
     * Companion state is process-wide: the lazily built shared helper and the quotation V2 switch,
     * both read and written only through the members below.
     */
    companion object {
        /**
         * Stays null until the first getInstance call; after that every caller of getInstance or
         * instance receives this same object.
         */
        private var sInstance: QuotationHelper? = null
        /**
         * Defaults to true and is changed only through isOpenQuotationV2, so a set from one screen
         * is seen by every later reader in the process.
         */
        private var openQuotationV2 = true

        /**
         * Status code carried by the StatusMessage that notifyRefreshOfferSheetDetail posts;
         * subscribers compare a message's code against this value to decide whether to reload.
         */
        const val REFRESH_CODE = 50

        /**
         * Synchronized on the companion, so two threads calling at the same moment cannot each see
         * null and build separate helpers.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(): QuotationHelper {
            if (sInstance == null) {
                sInstance = QuotationHelper()
            }
            // The assignment above has already filled sInstance, so the stored helper is what is
            // returned; the elvis fallback only satisfies the nullable type of the field.
            return sInstance ?: QuotationHelper()
        }

        /**
         * The same shared helper as getInstance(), for callers that read it as a property.
         */
        val instance: QuotationHelper
            @JvmName("instanceProperty")
            get() = getInstance()

        /**
         * Plain getter and setter over openQuotationV2; because the field lives in the companion,
         * a write here changes the value for every holder of the helper.
         */
        var isOpenQuotationV2: Boolean
            get() = openQuotationV2
            set(isOpenQuotationV2) {
                openQuotationV2 = isOpenQuotationV2
            }
    }

    /**
     * Walks the app's activity list from its last entry backwards and finishes activities one by
     * one. It stops, keeping that activity, at a main or quotation detail screen. At the
     * create-type selection screen it finishes that one and then stops. Example: list Main,
     * Detail, A, B finishes B, then A, and stops at Detail.
     */
    fun finishActivitiesToMain() {
        // descendingIterator goes from the last element of the linked list to the first, so the
        // most recently added entries are handled first.
        val iterator: Iterator<Activity> = BaseApplication.getInstance().activityLinkedList.descendingIterator()

        while (iterator.hasNext()) {
            val activity = iterator.next()

            // Matching uses contains on localClassName, so any activity whose class name includes
            // this text also ends the walk and survives.
            if (activity.localClassName.contains("MainActivity")) {
                break
            }
            if (activity.localClassName.contains("QuotationDetailView")) {
                break
            }
            // Unlike the two stop points above, the selection screen is finished itself before the
            // loop ends, so only activities before it in the list remain.
            if (activity.localClassName.contains("SelectCreateQuotationTypeView")) {
                activity.finish()
                break
            }
            // Any activity that matched none of the three names is finished, and the walk
            // continues towards the front of the list.
            activity.finish()
        }
    }

    /**
     * 查询报价单能否转为订单
     */
    fun checkOfferToOrder(activity: Activity, offerSheetId: Int, products: ArrayList<QuotationProductModel>) {
        // Only the sheet id goes in the body. The conversion check's result and any follow-up are
        // left to CheckOfferToOrderResponse, which receives this helper, the id and the product
        // list.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.check_offer_sheet_to_order)
        ).response(CheckOfferToOrderResponse(activity, this, offerSheetId, products)
        ).build().postBody(param)
    }

    /**
     * 创建订单
     */
    fun createOrder(activity: Activity, objectId: Int) {
        val param = JSONObject()
        param["objectId"] = objectId
        // createOrderSourceType is sent as the fixed value 1 for every order created through this
        // method.
        param["createOrderSourceType"] = 1
        // shopId is added only when the quotation service is registered; otherwise the order
        // request is posted without it.
        val serviceProvider = THServiceManager.get(IBusinessQuotationService::class.java)
        if (serviceProvider != null) {
            param["shopId"] = serviceProvider.shopId
        }
        // needOnlyData(false) makes success receive the whole response text rather than only its
        // data field, which is why success parses message and data itself.
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.create_order_common)
        ).needOnlyData(false).response(object : THHttpPlatFormResponse<String>() {
            override fun failed(code: Int, message: String?, data: String) {
                ToastUtil2.getInstance().showCenterToast(activity, message)
            }

            override fun success(data: String) {
                // The refresh is posted before the dialog appears, so the detail screen reloads
                // whether or not the user taps through to the order.
                notifyRefreshOfferSheetDetail()
                // This uses org.json rather than fastjson; optString does not throw when a key is
                // missing, so a reply without message or data still reaches the dialog.
                val result = org.json.JSONObject(data)
                val message = result.optString("message")
                val orderNo = result.optString("data")
                // The dialog cannot be cancelled; its single button dismisses it and then jumps to
                // the order detail for the order number read from data.
                THDialogHelper.showOneButtonDialog(activity, "创建订单成功", message, "查看订单详情", false) { dialog ->
                    dialog.dismiss()
                    JumpHelper.jumpOrderDetail(orderNo)
                }
            }
        }
        ).build().postBody(param)
    }

    /**
     * 新增工单
     */
    fun createOfferSheet(activity: Activity, addSourceType: Int, createSource: Int, quotationInfo: QuotationInfoModel, offerSheetItems: JSONObject? = null,
                         success: (Int) -> Unit) {
        // Forwards to createOfferSheetWithInstallType with its defaults: install type
        // "1ShopInstall", no on-site service and no shopping guide. The caller's success lambda is
        // passed as the trailing parameter named name.
        createOfferSheetWithInstallType(activity, addSourceType, createSource, quotationInfo, offerSheetItems, name = success)
    }

    /**
     * 新增工单 带参工时
     */
    fun createOfferSheetWithHour(activity: Activity, addSourceType: Int, createSource: Int, quotationInfo: QuotationInfoModel, obj: JSONObject? = null,
                                 installType: String? = "1ShopInstall", isOnSiteService: Boolean? = false, shoppingGuideId: Int? = null,
                                 shoppingGuideName: String? = null, name: (Int) -> Unit) {
        // Unlike createOfferSheetWithInstallType, this posts straight away even for adapter
        // sources, so it skips fuPid filtering and hourly wage selection.
        postCreateOfferSheet(addSourceType, createSource, quotationInfo, installType, isOnSiteService, shoppingGuideId, shoppingGuideName, obj, activity, name)
    }

    /**
     * Adapter-sourced sheets whose item object passes ObjectUtil.checkNotNull go through
     * createOfferSheetFromAdapter, which resolves install services before posting. Every other
     * combination posts the items unchanged.
     */
    fun createOfferSheetWithInstallType(
        activity: Activity,
        addSourceType: Int,
        createSource: Int,
        quotationInfo: QuotationInfoModel,
        obj: JSONObject? = null,
        installType: String? = "1ShopInstall",
        isOnSiteService: Boolean? = false,
        shoppingGuideId: Int? = null,
        shoppingGuideName: String? = null,
        name: (Int) -> Unit
    ) {
        if (addSourceType == QuotationAddSourceType.ADAPTER.type && ObjectUtil.checkNotNull(obj)) {
            createOfferSheetFromAdapter(
                obj,
                activity,
                quotationInfo,
                addSourceType,
                createSource,
                installType,
                isOnSiteService,
                shoppingGuideId,
                shoppingGuideName,
                name
            )
        } else {
            postCreateOfferSheet(
                addSourceType,
                createSource,
                quotationInfo,
                installType,
                isOnSiteService,
                shoppingGuideId,
                shoppingGuideName,
                obj,
                activity,
                name
            )
        }
    }

    /**
     * Builds the create body from the quotation info and options and posts it. AddSourceResponse
     * then passes the new sheet id, or 0 when the reply data is null, to success.
     */
    private fun postCreateOfferSheet(
        addSourceType: Int, createSource: Int, data: QuotationInfoModel, installType: String?, isOnSiteService: Boolean?,
        shoppingGuideId: Int?, shoppingGuideName: String?, offerSheetItems: JSONObject?,
        activity: Activity, success: (Int) -> Unit
    ) {
        val param = JSONObject()
        param["addSourceType"] = addSourceType
        // createSource is sent only for the adapter source type; other sources omit the key
        // entirely.
        if (addSourceType == QuotationAddSourceType.ADAPTER.type) {
            param["createSource"] = createSource
        }
        param["carId"] = data.carId
        param["installType"] = installType
        // isOnSiteService is a nullable Boolean, so both null and false leave orderTags out; true
        // sends a one-element array.
        if (isOnSiteService == true) {
            param["orderTags"] = JSONArray().apply { add("上门服务") }
        }
        // recordId, shoppingGuideId and shoppingGuideName are each written only when non-null, so
        // absent values never appear in the body.
        if (data.recId != null) {
            param["recordId"] = data.recId
        }
        if (shoppingGuideId != null) {
            param["shoppingGuideId"] = shoppingGuideId
        }
        if (shoppingGuideName != null) {
            param["shoppingGuideName"] = shoppingGuideName
        }
        param["userId"] = data.userId
        param["channelType"] = data.channelType
        val serviceProvider = THServiceManager.get(IBusinessQuotationService::class.java)
        if (serviceProvider != null) {
            param["shopId"] = serviceProvider.shopId
        }
        // When called from the adapter path, offerSheetItems has by now been rewritten in place
        // with the filtered products, the chosen install types and any cloned rows.
        if (offerSheetItems != null) {
            param["offerSheetItems"] = offerSheetItems
        }
        THHttpPlatFormRequest.builder(activity,
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_create)
        ).response(AddSourceResponse(addSourceType, this, success, activity)
        ).build().postBody(param)
    }

    /**
     * Prepares adapter items before creation. It drops rows whose pid is listed in another row's
     * fuPid, then requests hourly wages for the kept rows. If a product offers several install
     * services, the user chooses among them; after that the sheet is posted. If no rows are kept,
     * neither the wage request nor the create request is made, and success is not called.
     */
    private fun createOfferSheetFromAdapter(
        offerSheetItems: JSONObject?,
        activity: Activity,
        data: QuotationInfoModel,
        addSourceType: Int,
        createSource: Int,
        installType: String?,
        isOnSiteService: Boolean?,
        shoppingGuideId: Int?,
        shoppingGuideName: String?,
        success: (Int) -> Unit
    ) {
        // Maps each kept row's unique key to its JSON object. These are the same objects placed in
        // offerSheetProducts, so later writes through this map change what is posted.
        val offerSheetProductMap = LinkedHashMap<String, JSONObject>()
        var offerSheetProducts: JSONArray? = null
        // A null offerSheetItems or a missing offerSheetProducts key both yield an empty array,
        // and then nothing is kept below.
        val allOfferSheetProducts: JSONArray = offerSheetItems?.getJSONArray("offerSheetProducts") ?: JSONArray()
        // pid 出现在 fuPid 中的商品不单独提交
        val offerSheetProductsServices = LinkedHashSet<String>()
        // First pass: collects every pid named in any row's comma-separated fuPid. For example,
        // fuPid "A,B" puts A and B in the set, so rows with pid A or B are not submitted on their
        // own.
        for (i in 0 until allOfferSheetProducts.size) {
            val fuPidS = allOfferSheetProducts.getJSONObject(i).getString("fuPid")
            if (ObjectUtil.checkNotNull(fuPidS)) {
                fuPidS.split(",").forEach {
                    if (ObjectUtil.checkNotNull(it)) {
                        offerSheetProductsServices.add(it)
                    }
                }
            }
        }
        var selectProductHourlyWages: JSONArray? = null
        // Second pass: each row whose pid is not in the set goes into the filtered array, the key
        // map, and the wage request list. The input order is kept.
        for (index in 0 until allOfferSheetProducts.size) {
            val product = allOfferSheetProducts.getJSONObject(index)
            val skuId = product.getString("pid")
            val partType = product.getString("baoYangType")
            if (!offerSheetProductsServices.contains(skuId)) {
                // Both arrays are created on first use, so they stay null when every row is
                // filtered out. That null is what skips the wage request further down.
                val products = offerSheetProducts ?: JSONArray().also { offerSheetProducts = it }
                products.add(product)
                val wageProducts = selectProductHourlyWages ?: JSONArray().also { selectProductHourlyWages = it }
                // The index is the row's position in the unfiltered array, so two rows with the
                // same pid and type still get distinct keys, such as "P1,X,0" and "P1,X,3".
                val uniqueKey = getProductUniqueKey(skuId, partType, index)
                offerSheetProductMap[uniqueKey] = product
                val productInfo = JSONObject()
                productInfo["productName"] = product.getString("productName")
                productInfo["skuId"] = skuId
                productInfo["count"] = product.getString("num")
                productInfo["partType"] = partType
                // The unique key is sent under hash and again under uniqueId.
                // getMoreInstallServiceProductList and processProductWithSelectedHourlyWage find
                // rows by the returned model's hash.
                productInfo["hash"] = uniqueKey
                // The same values are copied under a second set of field names (skuName, num,
                // uniqueId), and both sets go in each request entry.
                productInfo["skuName"] = productInfo["productName"]
                productInfo["num"] = productInfo["count"]
                productInfo["uniqueId"] = productInfo["hash"]
                wageProducts.add(productInfo)
            }
        }

        // Replaces the item list with the filtered rows. The JSONObject is shared with the later
        // create request, so that request posts only these rows.
        offerSheetItems?.put("offerSheetProducts", offerSheetProducts)

        // Runs only when at least one row was kept. The create post happens inside the
        // asynchronous wage callback, not on return from this method.
        selectProductHourlyWages?.let { productInfoList ->
            getProductsManHourPrice(
                activity, addSourceType, data.tid, data.carId, productInfoList, successBack = { hourlyWageList ->
                    if (ObjectUtil.checkNotNull(hourlyWageList)) {
                        // Products with exactly one install service get their row updated in place
                        // and are left out of the returned list; only products needing a user
                        // choice remain.
                        val products = getMoreInstallServiceProductList(hourlyWageList, offerSheetProductMap)
                        if (ObjectUtil.checkNotNull(products)) {
                            val selectProductHourlyWageView = QuotationSelectProductHourlyWageView(activity)
                            // The popup's confirm callback applies the user's choices to the rows
                            // and only then posts the sheet. If the popup is closed without
                            // confirming, nothing is posted.
                            selectProductHourlyWageView.showPopup(products, "项目包含多种安装方式，请选择对应的工时费", "确定") { selectedList ->
                                processProductWithSelectedHourlyWage(offerSheetItems, selectedList, offerSheetProductMap)
                                postCreateOfferSheet(
                                    addSourceType,
                                    createSource,
                                    data,
                                    installType,
                                    isOnSiteService,
                                    shoppingGuideId,
                                    shoppingGuideName,
                                    offerSheetItems,
                                    activity,
                                    success
                                )
                            }
                        } else {
                            // Every product had a single install service, already written into its
                            // row, so the sheet is posted without asking the user.
                            postCreateOfferSheet(
                                addSourceType,
                                createSource,
                                data,
                                installType,
                                isOnSiteService,
                                shoppingGuideId,
                                shoppingGuideName,
                                offerSheetItems,
                                activity,
                                success
                            )
                        }
                    } else {
                        // No wage data came back, so the filtered rows are posted with their
                        // original partType values.
                        postCreateOfferSheet(
                            addSourceType,
                            createSource,
                            data,
                            installType,
                            isOnSiteService,
                            shoppingGuideId,
                            shoppingGuideName,
                            offerSheetItems,
                            activity,
                            success
                        )
                    }
                })
        }
    }

    /**
     * Joins the three parts with commas; null parts render as the text "null". For example, (null,
     * "X", 2) gives "null,X,2".
     */
    fun getProductUniqueKey(pid: String?, partType: String?, index: Int): String {
        return "$pid,$partType,$index"
    }

    /**
     * Filters the wage list and also writes to rows. Entries whose installServices pass
     * ObjectUtil.checkNotNull and hold exactly one element copy that service's partType and
     * installType into the row with the same hash, and are then dropped. Other entries passing the
     * check are kept. A null input list yields an empty mutable list.
     */
    fun getMoreInstallServiceProductList(
        listProductHourlyWageModel: List<QuotationProductHourlyWageModel?>?,
        offerSheetProductMap: Map<String, JSONObject>
    ): List<QuotationProductHourlyWageModel> {
        return listProductHourlyWageModel?.filterNotNull()?.filter {
            val installServices = it.installServices
            if (ObjectUtil.checkNotNull(installServices)) {
                if (installServices != null && installServices.size == 1) {
                    val productHourlyWage = installServices[0] as QuotationHourlyWageInstallServiceModel?
                    if (productHourlyWage != null) {
                        // A missing row means nothing is written, but the entry is still dropped
                        // because it had only one service.
                        val jsonObject = offerSheetProductMap[it.hash]
                        if (jsonObject != null) {
                            jsonObject["partType"] = productHourlyWage.partType
                            jsonObject["skuInstallType"] = productHourlyWage.installType
                        }
                    }
                    return@filter false
                }
                return@filter true
            }

            return@filter false
        } ?: mutableListOf()
    }

    /**
     * Applies the user's install-service choices to the rows. For each product, the first selected
     * service overwrites the matching row's partType, skuInstallType and num. Each further
     * selected service is appended as a copy with its own values. Example: A (selected, 2), B (not
     * selected), C (selected, 1) sets the row to A with num 2 and appends a copy with C and num 1.
     */
    fun processProductWithSelectedHourlyWage(
        hourlyWageObj: JSONObject?, selectProductHourlyWages: List<QuotationProductHourlyWageModel>?,
        offerSheetProductMap: Map<String, JSONObject>
    ) {
        // A null selection list leaves all rows as they are.
        if (selectProductHourlyWages == null) {
            return
        }
        val offerSheetProducts = hourlyWageObj?.getJSONArray("offerSheetProducts") ?: JSONArray()
        selectProductHourlyWages.forEach {

            val jsonObject = offerSheetProductMap[it.hash]
            if (jsonObject != null) {
                // index counts selected services only, not list positions, so the first selected
                // service is the one written into the original row.
                var index = 0
                it.installServices?.forEach { installService ->
                    if (installService.localSelect) {
                        if (index == 0) {
                            jsonObject["partType"] = installService.partType
                            jsonObject["skuInstallType"] = installService.installType
                            jsonObject["num"] = installService.localNum
                        } else {
                            // toJSONString followed by parseObject gives an independent copy
                            // carrying all the row's other fields; its three changed fields then
                            // do not affect the original row.
                            val cloneObj = JSON.parseObject(jsonObject.toJSONString())
                            cloneObj["partType"] = installService.partType
                            cloneObj["skuInstallType"] = installService.installType
                            cloneObj["num"] = installService.localNum
                            // The copy joins the same offerSheetProducts array, so it is posted
                            // next to the original row as a separate item.
                            offerSheetProducts.add(cloneObj)
                        }
                        index++
                    }
                }
            }
        }
    }

    /**
     * 查询商品工时费
     */
    fun getProductsManHourPrice(activity: Activity, addSourceType: Int, tid: String?, carId: String?, products: JSONArray,
                                identityType: String? = "", identityId: String? = "",
                                successBack: (List<QuotationProductHourlyWageModel>?) -> Unit) {
        // Thin public entry over requestProductsManHourPrice. ManHourPriceResponse turns the reply
        // into the list handed to successBack.
        requestProductsManHourPrice(activity, addSourceType, tid, carId, products, identityType, identityId, successBack)
    }

    private fun requestProductsManHourPrice(activity: Activity, addSourceType: Int, tid: String?, carId: String?, products: JSONArray,
                                            identityType: String?, identityId: String?,
                                            successBack: (List<QuotationProductHourlyWageModel>?) -> Unit) {
        // Request body: vehicle, productInfoList, addSourceType, adaptionType and, when they pass
        // ObjectUtil.checkNotNull, identityType and identityId.
        val param = JSONObject()
        val vehicle = JSONObject()
        // tid and carId are each added only when non-null, but the vehicle object is sent even
        // when it ends up empty.
        if (tid != null) {
            vehicle["tid"] = tid
        }
        if (carId != null) {
            vehicle["carId"] = carId
        }
        if (ObjectUtil.checkNotNull(identityType)) {
            param["identityType"] = identityType
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            param["identityId"] = identityId
        }
        param["vehicle"] = vehicle
        param["productInfoList"] = products
        param["addSourceType"] = addSourceType
        // adaptionType is the fixed value 2, the same as in getProductsManHourPriceServiceNew.
        param["adaptionType"] = 2
        // The tracking call is wrapped so that any exception from analytics is printed and the
        // wage request still goes out. The tracked payload is the full request body.
        try {
            SensorBuryData.trackClickElement(
                activity.resources.getString(R.string.business_quotation_product_service_adapter_service),
                "/quote/installService", param.toJSONString(), ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        THHttpPlatFormRequest.builder(activity,
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.business_quotation_product_service_adapter_service)
        ).response(ManHourPriceResponse(successBack, activity)).build().postBody(param)
    }

    /**
     * 查询商品工时费，返回原始结果
     */
    fun getProductsManHourPriceServiceNew(activity: Activity, addSourceType: Int, tid: String?, carId: String?, products: JSONArray,
                                          identityType: String?, identityId: String?,
                                          successBack: (JSONObject?) -> Unit) {
        // Builds exactly the same body as requestProductsManHourPrice and posts it to the same
        // path. Only the handler differs: ManHourPriceServiceNewResponse passes a JSONObject to
        // successBack. Changes to the body should be made in both places.
        val param = JSONObject()
        val vehicle = JSONObject()
        if (tid != null) {
            vehicle["tid"] = tid
        }
        if (carId != null) {
            vehicle["carId"] = carId
        }
        if (ObjectUtil.checkNotNull(identityType)) {
            param["identityType"] = identityType
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            param["identityId"] = identityId
        }
        param["vehicle"] = vehicle
        param["productInfoList"] = products
        param["addSourceType"] = addSourceType
        param["adaptionType"] = 2
        try {
            SensorBuryData.trackClickElement(
                activity.resources.getString(R.string.business_quotation_product_service_adapter_service),
                "/quote/installService", param.toJSONString(), ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        THHttpPlatFormRequest.builder(activity,
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.business_quotation_product_service_adapter_service)
        ).response(ManHourPriceServiceNewResponse(successBack, activity)).build().postBody(param)
    }

    /**
     * Base URL for the BFF requests in checkQuotationItem and quotationAddPackage. It is rebuilt
     * from the gateway host on every read, so it follows any change to that host.
     */
    val bFFHost: String
        get() = AppConfig.getShopGateWayHost() + "/cl-bff-shop-sale"

    /**
     * 提交商品关联异常
     */
    fun connetException(activity: Activity, offerSheetId: Int, productConnectExceptionModelList: ArrayList<ProductConnectExceptionModel>, success: () -> Unit, failed: () -> Unit) {
        // The exception list is placed in the body and serialized by fastjson. BooleanResponse
        // decides whether success or failed is called.
        val param = JSONObject()
        param["id"] = offerSheetId
        param["items"] = productConnectExceptionModelList
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.connet_exception)
        ).response(BooleanResponse(success, failed, activity)
        ).build().postBody(param)
    }

    /**
     * 复制工单
     */
    fun copyOfferOrder(activity: Activity, offerSheetId: Int) {
        // Only the sheet id is sent. CopyQuotationResponse handles the result and receives no
        // caller callback.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_copy)
        ).response(CopyQuotationResponse(activity)
        ).build().postBody(param)
    }

    /**
     * 新增商品
     */
    fun addOfferProduct(activity: Activity, recId: String?, addSourceType: Int, createSource: Int, offerSheetId: Int, offerSheetItems: JSONObject?, dialogHeight: Int? = null, success: () -> Unit) {
        // The local "isOpenFlutterQuotation" flag, false when unset, picks the route. True hands
        // the products to a Flutter service; false runs the adaptation exception check before
        // adding.
        if (MmkvStore.getBoolean(activity, "isOpenFlutterQuotation", false)) {
            val stringOfferSheetProducts = offerSheetItems?.getJSONArray("offerSheetProducts")
            val map = HashMap<String, Any>()
            map["source"] = createSource
            map["quoteSheetId"] = offerSheetId
            // offerSheetItems must carry an offerSheetProducts array; the !! throws a
            // NullPointerException otherwise. The array travels to Flutter as a JSON string.
            map["offerSheetProducts"] = stringOfferSheetProducts!!.toJSONString()
            ThfCommonPlugin.getFlutterServicesResult("/businessQuotation/quoteSheetAddProduct", map, AddOfferProductSuccess(success))
        } else {
            val list = ArrayList<ProductAdaptExceptionModel>()
            // Each loop pass overwrites this value, so it ends up holding the last row's flag.
            // Example: rows with true, true, false give false, and requestAdaptException then
            // skips the server check.
            var needQuotationShowAdaptAbnormal: Boolean? = null
            val offerSheetProducts = offerSheetItems?.getJSONArray("offerSheetProducts")
            // The same precondition applies as on the Flutter route: a missing array throws here
            // before any request is made.
            for (i in offerSheetProducts!!.indices) {
                val model = ProductAdaptExceptionModel()
                val obj = offerSheetProducts.getJSONObject(i)
                needQuotationShowAdaptAbnormal = obj.getBoolean("needQuotationShowAdaptAbnormal")
                model.skuName = obj.getString("productName")
                model.skuId = obj.getString("pid")
                list.add(model)
            }

            // The exception list, or null, reaches AddOfferProductExceptionCallback, which
            // continues the add with the original items, source values and sheet id.
            requestAdaptException(activity, recId, needQuotationShowAdaptAbnormal, list,
                    dialogHeight, AddOfferProductExceptionCallback(offerSheetItems, addSourceType, createSource, offerSheetId, activity, this, success))
        }
    }

    /**
     * 新增商品（报价详情页的添加弹窗：不带接车单与创建来源）
     */
    fun addOfferProduct(activity: Activity, addSourceType: Int, offerSheetId: Int, offerSheetItems: JSONObject?, success: () -> Unit) {
        // This overload fixes createSource to 0 and leaves recId and dialogHeight null.
        addOfferProduct(activity, null, addSourceType, 0, offerSheetId, offerSheetItems, null, success)
    }

    private fun requestAdaptException(activity: Activity, receiveId: String?, isNeedQuotationShowAdaptAbnormal: Boolean?, productAdaptExceptionModelList: ArrayList<ProductAdaptExceptionModel>, dialogHeight: Int? = null, success: (ArrayList<ProductAdaptExceptionModel>?) -> Unit) {
        // Only an explicit false skips the request. A null flag, from no rows or a missing field,
        // still sends the check. success(null) stands for "no exception to record".
        if (isNeedQuotationShowAdaptAbnormal == false) {
            success(null)
            return
        }
        val param = JSONObject()
        // receiveId may be null and is placed in the body as-is; skus holds one entry per product
        // with its name and pid.
        param["receiveId"] = receiveId
        param["skus"] = productAdaptExceptionModelList
        param["source"] = "TUHU_LANHU"
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_product_adapt_exception))
            .response(AbnormalItemsResponse(success, productAdaptExceptionModelList, activity)).build().postBody(param)
    }

    /**
     * 删除工单
     */
    fun deleteOfferSheet(activity: Activity, offerSheetId: Int, callBack: (Boolean) -> Unit, failureCallBack: (String) -> Unit) {
        // DeleteBooleanResponse shows a toast or dialog itself and then calls the matching
        // callback: the result on success, or the error message on failure.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_delete)
        ).response(DeleteBooleanResponse(activity, callBack, failureCallBack)
        ).build().postBody(param)
    }

    fun deleteOfferSheet(activity: Activity, offerSheetId: Int, callBack: (Boolean) -> Unit) {
        // Overload for callers that do not need the failure message; failures still show their
        // toast or dialog.
        deleteOfferSheet(activity, offerSheetId, callBack) { }
    }

    /**
     * 删除商品或服务
     */
    fun deleteProduct(activity: Activity, id: Int?, offerSheetId: Int, operateProductType: Int, successCallBack: () -> Unit) {
        // id may be null and is written as-is. DeleteStringResponse decides between a plain toast
        // and a confirmation dialog from the reply text.
        val param = JSONObject()
        param["id"] = id
        param["offerSheetId"] = offerSheetId
        param["operateProductType"] = operateProductType
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_delete_product)
        ).response(DeleteStringResponse(activity, successCallBack)).build().postBody(param)
    }

    /**
     * 报价单保存
     */
    fun saveOfferSheet(activity: Activity, offerSheetId: Int?, offerSheetStatus: Int?, callBack: (Boolean) -> Unit) {
        // The id and status are passed through unchanged. SaveResultCallback handles toasts and
        // calls callBack with the outcome.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        param["offerSheetStatus"] = offerSheetStatus
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_save)
        ).response(SaveResultCallback(activity, callBack)
        ).build().postBody(param)
    }

    /**
     * 报价单提交
     */
    fun submitOfferSheet(activity: Activity, offerSheetId: Int, offerSheetStatus: Int?, callBack: (Boolean) -> Unit) {
        // Same body shape as saveOfferSheet, but posted to the submit path and handled by
        // SubmitResultCallback.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        param["offerSheetStatus"] = offerSheetStatus
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_submit)
        ).response(SubmitResultCallback(activity, callBack)).build().postBody(param)
    }

    /**
     * 报价单撤回
     */
    fun revokeOfferSheet(activity: Activity, offerSheetId: Int, offerSheetStatus: Int?, success: () -> Unit) {
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        param["offerSheetStatus"] = offerSheetStatus
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_revoke)
        ).response(BooleanInvokeCallback({
            notifyRefreshOfferSheetDetail()
            success()
        }, activity)).build().postBody(param)
    }

    /**
     * 进入报价单详情页
     */
    fun openQuotationDetailView(activity: Activity, offerSheetId: Int) {
        // Routes to the V3 detail page with the sheet id in the bundle, then calls
        // UiHelper.openTransparent on the current activity once the route call returns.
        val bundle = Bundle()
        bundle.putInt("offerSheetId", offerSheetId)
        RouterHelper.goActivityByRouterWithBundle("/quotation/quoteDetailV3", bundle)
        UiHelper.openTransparent(activity)
    }

    /**
     * 查询服务或商品的活动价格
     */
    fun queryProductActivityPrice(activity: Activity, userId: String?, pid: String?, num: Int?,
                                  httpResponse: THHttpPlatFormResponse<out List<QuotationProductPriceModel>?>) {
        // Wraps one pid and count in a single-element productList. loading(false) is passed to the
        // builder, and the caller supplies the response handler.
        val param = JSONObject()
        val productList = JSONArray()
        val product = JSONObject()
        product["pid"] = pid
        product["num"] = num
        productList.add(product)
        param["productList"] = productList
        param["userId"] = userId
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.get_product_activity_price)
        ).loading(false).response(httpResponse
        ).build().postBody(param)
    }

    /**
     * 修改商品数量或价格单位
     */
    fun updateProduct(activity: Activity, id: Int, num: Int, offerSheetId: Int, operateProductType: Int?, price: String,
                      cost: String?, reason: ModifyExtendInfo.Reason?, warningPrice: Double?, limitPrice: LimitPrice?, successCallBack: () -> Unit) {
        // operateProductType and cost are sent only when they pass ObjectUtil.checkNotNull. reason
        // and warningPrice are sent when non-null. limitPrice is always assigned, converted by
        // JSON.toJSON, so the key holds null when no limit is given.
        val param = JSONObject()
        param["id"] = id
        param["num"] = num
        param["offerSheetId"] = offerSheetId
        if (ObjectUtil.checkNotNull(operateProductType)) {
            param["operateProductType"] = operateProductType
        }
        param["price"] = price
        if (ObjectUtil.checkNotNull(cost)) {
            param["cost"] = cost
        }
        if (reason != null) {
            param["reason"] = reason
        }
        if (warningPrice != null) {
            param["warningPrice"] = warningPrice
        }
        param["limitPrice"] = JSON.toJSON(limitPrice) as JSONObject?
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_update_product)
        ).response(ResultMessageCallback(successCallBack, activity)).build().postBody(param)
    }

    fun updateProduct(activity: Activity, id: Int, num: Int, offerSheetId: Int, operateProductType: Int?, price: String,
                      cost: String?, successCallBack: () -> Unit) {
        // Overload without price-check data: reason, warningPrice and limitPrice are all passed as
        // null.
        updateProduct(activity, id, num, offerSheetId, operateProductType, price, cost, null, null, null, successCallBack)
    }

    /**
     * 恢复商品或服务
     */
    fun recoverProduct(activity: Activity, productArray: JSONArray?, offerSheetId: Int, successCallBack: () -> Unit = {}) {
        // productArray may be null and is sent under items. The callback defaults to doing
        // nothing, and StringInvokeCallback calls it on success.
        val param = JSONObject()
        param["items"] = productArray
        param["id"] = offerSheetId
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_recover_product)
        ).response(StringInvokeCallback(successCallBack, activity)).build().postBody(param)
    }

    /**
     * 重新编辑
     */
    fun reEditOfferSheet(activity: Activity, offerSheetId: Int, success: () -> Unit) {
        // The sheet id is part of the URL path, not the body: the resource string, then the id,
        // then "/reEdit". For id 42 the path ends in "42/reEdit". The post has no body.
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.reedit_quotation_offersheet) + offerSheetId + "/reEdit"
        ).response(BooleanInvokeCallback(success, activity)
        ).build().postBody()
    }



    /**
     * 查询商品或服务是否可修改服务价格
     */
    fun queryProductIsCanModify(activity: Activity, flag: Int?, id: Int?, offerSheetId: Int?,
                                newSkuNum: Int?, newItem: NewItem?, httpResponse: THHttpPlatFormResponse<QuotationProductPriceIsModifyModel>) {
        // newItem is converted with JSON.toJSON and cast to JSONObject only when present. The
        // other nullable fields are written even when null.
        val param = JSONObject()
        param["flag"] = flag
        param["id"] = id
        param["offerSheetId"] = offerSheetId
        param["newSkuNum"] = newSkuNum
        if (newItem != null) {
            param["newItem"] = JSON.toJSON(newItem) as JSONObject
        }
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_isModify)
        ).response(httpResponse
        ).build().postBody(param)
    }

    fun queryProductIsCanModify(activity: Activity, flag: Int?, id: Int?, httpResponse: THHttpPlatFormResponse<QuotationProductPriceIsModifyModel>) {
        // Overload without sheet id, new count or new item; all three are passed as null.
        queryProductIsCanModify(activity, flag, id, null, null, null, httpResponse)
    }

    /**
     * 报价单搜索商品或服务
     * content 搜索关键字
     * shopStock 是否只显示门店库存 (true，false)
     */
    fun searchOfferSheetProductByPIDOrName(
        activity: Activity, newInterface: Boolean = false, userId: String?, shopStock: Boolean,
        content: String, pageIndex: Int, pageSize: Int,
        httpResponse: THHttpPlatFormResponse<QuotationSearchProductListResModel>
    ) {
        // Two backends take different key names. The new one uses keyword and page, the old one
        // keywords and pageIndex. Both send the page number as a string and pageSize as an int.
        val param = JSONObject()
        if (!TextUtils.isEmpty(userId)) {
            param["userId"] = userId
        }
        param["isOnlyShopStock"] = shopStock
        if (newInterface) {
            param["keyword"] = content
            param["page"] = pageIndex.toString()
        } else {
            param["keywords"] = content
            param["pageIndex"] = pageIndex.toString()
        }
        param["pageSize"] = pageSize
        // The quotation service is read without a null check here, so it must be registered before
        // searching.
        param["shopId"] = THServiceManager.get(IBusinessQuotationService::class.java).shopId
        val interfaceUrl = if (newInterface) {
            activity.resources.getString(R.string.offer_sheet_search_product)
        } else {
            activity.resources.getString(R.string.offer_sheet_search_product_old)
        }
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + interfaceUrl
        ).response(httpResponse
        ).build().postBody(param)
    }

    /**
     * 建议下次作业项
     */
    fun suggestNextWork(activity: Activity, recId: String?, offerSheetId: String?, type: String?,
                        checkItemInfoList: ArrayList<CheckItemInfoListItem>?, needShowToast: Boolean = true,
                        successCallBack: () -> Unit = {}, fail: () -> Unit = {}) {
        // Each text field is copied only when TextUtils.isEmpty is false. The !! cannot fail on
        // those branches because isEmpty returns true for null.
        val suggestNextModel = SuggestNextModel()
        if (!TextUtils.isEmpty(recId)) {
            suggestNextModel.recId = recId!!
        }
        if (!TextUtils.isEmpty(offerSheetId)) {
            suggestNextModel.offerSheetId = offerSheetId!!
        }
        if (!TextUtils.isEmpty(type)) {
            suggestNextModel.type = type!!
        }
        if (checkItemInfoList != null) {
            suggestNextModel.checkItemInfoList = checkItemInfoList
        }
        // The model itself is posted with loading(true). RefreshDetailCallback gets needShowToast
        // and this helper, along with both callbacks.
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.suggest_next_work)
        ).loading(true).response(RefreshDetailCallback(successCallBack, needShowToast, this, fail, activity)
        ).build().postBody(suggestNextModel)
    }

    /**
     * 查询检查项信息
     */
    fun checkQuotationItem(activity: Activity, offerSheetId: Int, recId: String, success: (QuotationCheckItemModel) -> Unit) {
        // Sent as string form parameters through params() with an empty postBody(), unlike most
        // methods here, which post a JSON body. queryType is the fixed text "1".
        val param: MutableMap<String, String> = HashMap()
        param["offerSheetId"] = offerSheetId.toString()
        param["recId"] = recId
        val serviceProvider = THServiceManager.get(IBusinessQuotationService::class.java)
        if (serviceProvider != null) {
            param["shopId"] = serviceProvider.shopId
        }
        param["queryType"] = "1"
        THHttpPlatFormRequest.builder(activity,
                bFFHost + activity.resources.getString(R.string.bff_check_quotation_item)
        ).params(param).response(CheckItemResponse(success, activity)
        ).build().postBody()
    }

    /**
     * 报价单添加套餐
     */
    fun quotationAddPackage(activity: Activity, offerSheetId: Int, recId: String?,
                            success: () -> Unit) {
        // Same parameter style as checkQuotationItem; recId is optional here and is also handed to
        // PidQueryCallback.
        val param: MutableMap<String, String> = HashMap()
        param["offerSheetId"] = offerSheetId.toString()
        if (recId != null) {
            param["recId"] = recId
        }
        param["queryType"] = "1"
        THHttpPlatFormRequest.builder(activity,
                bFFHost + activity.resources.getString(R.string.bff_add_package_by_id_new)
        ).params(param).response(PidQueryCallback(success, recId, activity)
        ).build().postBody()
    }

    /**
     * 创建优惠券
     */
    fun createUserCoupon(activity: Activity, userId: String?, userType: String? = "0", bizTag: String? = "",
                         templateId: String?, orderId: String? = "",
                         failed: () -> Unit, success: (String?) -> Unit) {
        // Empty or null values are left out through TextUtils.isEmpty. templateId goes out as
        // batchId and orderId as serialNo.
        val param = JSONObject()
        if (!TextUtils.isEmpty(userId)) {
            param["userId"] = userId
        }
        if (!TextUtils.isEmpty(userType)) {
            param["userType"] = userType
        }
        if (!TextUtils.isEmpty(bizTag)) {
            param["bizTag"] = bizTag
        }
        if (!TextUtils.isEmpty(templateId)) {
            param["batchId"] = templateId
        }
        if (!TextUtils.isEmpty(orderId)) {
            param["serialNo"] = orderId
        }
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.promotion_user_create)
        ).response(StringDataCallbackResponse(success, activity, failed)
        ).build().postBody(param)
    }

    /**
     * 查询优惠券(POST)
     */
    fun getUserCoupon(activity: Activity, couponListReqData: CouponListReq, failed: () -> Unit, success: (CouponListModel) -> Unit) {
        // The request model is serialized and parsed back into a JSONObject before posting.
        // needOnlyData(false) gives CouponListResponse the full response.
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.get_offer_sheet_promotion)
        ).needOnlyData(false).response(CouponListResponse(success, activity, failed)
        ).build().postBody(JSON.parseObject(JSON.toJSONString(couponListReqData)))
    }

    /**
     * 获取用户未领取的优惠券信息(POST)
     */
    fun getUserUnclaimedCoupon(activity: Activity, couponGetListReq: CouponGetListReq, failed: () -> Unit, success: (CouponGetList) -> Unit) {
        // Same pattern as getUserCoupon, but for coupons the user has not yet claimed;
        // CouponGetListResponse handles the reply.
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.get_template_by_offer_sheet_Id)
        ).needOnlyData(false).response(CouponGetListResponse(success, activity, failed)
        ).build().postBody(JSON.parseObject(JSON.toJSONString(couponGetListReq)))
    }

    /**
     * 计算优惠券优惠金额
     */
    fun artificalCoupon(activity: Activity, offerSheetId: Int, localSelProofId: Int, failed: () -> Unit, success: (String?) -> Unit) {
        // The selected proof id is sent under the key artificalCoupon; StringDataResponse passes
        // the returned string to success.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        param["artificalCoupon"] = localSelProofId
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.artificalCoupon)
        ).response(StringDataResponse(success, activity, failed)
        ).build().postBody(param)
    }

    /**
     * 按可用与不可用拆分优惠券
     */
    fun filterCoupons(list: List<ProofList>): List<List<ProofList>> {
        // Returns exactly two lists, available at index 0 and unavailable at index 1, each in
        // input order. An empty input gives two empty lists.
        val availableList = list.filter { it.available }
        val unavailableList = list.filter { !it.available }
        return listOf(availableList, unavailableList)
    }

    /**
     * 构建查询用户优惠券的请求
     */
    fun createCouponlistReq(detailModel: QuotationDetailIntentData): CouponListReq {
        // Products come first, then services. Each unit price is converted from yuan to a whole
        // number of cents: movePointRight(2) then toInt drops any fraction. Example: 12.345
        // becomes 1234.5, then "1234". A null price gives "0". Going through the price's toString
        // avoids binary rounding that a double-based BigDecimal constructor would bring.
        val req = CouponListReq()
        val productList = ArrayList<ProductList>()
        detailModel.productList?.forEach { product ->
            val item = ProductList()
            item.pid = product.pid
            item.number = product.num.toString()
            item.unitPrice = BigDecimal(product.price?.toString() ?: "0").movePointRight(2).toInt().toString()
            productList.add(item)
        }
        detailModel.serviceList?.forEach { service ->
            val item = ProductList()
            item.pid = service.pid
            item.number = service.num.toString()
            item.unitPrice = BigDecimal(service.price?.toString() ?: "0").movePointRight(2).toInt().toString()
            productList.add(item)
        }
        req.userId = detailModel.userId
        req.productList = productList
        return req
    }

    /**
     * 构建查询用户可领取优惠券的请求
     */
    fun createCouponGetlistReq(detailModel: QuotationDetailIntentData): CouponGetListReq {
        // Same conversion as createCouponlistReq, producing the request type for claimable
        // coupons; keep the two in step.
        val req = CouponGetListReq()
        val productList = ArrayList<ProductGetList>()
        detailModel.productList?.forEach { product ->
            val item = ProductGetList()
            item.pid = product.pid
            item.number = product.num.toString()
            item.unitPrice = BigDecimal(product.price?.toString() ?: "0").movePointRight(2).toInt().toString()
            productList.add(item)
        }
        detailModel.serviceList?.forEach { service ->
            val item = ProductGetList()
            item.pid = service.pid
            item.number = service.num.toString()
            item.unitPrice = BigDecimal(service.price?.toString() ?: "0").movePointRight(2).toInt().toString()
            productList.add(item)
        }
        req.userId = detailModel.userId
        req.productList = productList
        return req
    }

    /**
     * 可领取优惠券转换为展示模型，金额由分转为元
     */
    fun getCanGetListItems(data: List<PromotionItem>): List<CouponItemModel> {
        // Builds one display model per claimable coupon. Amounts arrive in cents and are divided
        // by 100; discount is divided by 10. Example: promotionAmount 1500 gives "15.0", discount
        // 85 gives "8.5". Fields that are null leave the model's default.
        val list = ArrayList<CouponItemModel>()
        for (item in data) {
            val model = CouponItemModel()
            item.takeSpecInfo?.beginTime?.let { beginTime ->
                model.startTime = beginTime
            }
            item.promotionInfo.promotionAmount?.let { promotionAmount ->
                model.reduceAmount = (promotionAmount.toDouble() / 100.0f).toString()
            }
            item.baseInfo?.description?.let { description ->
                model.description = description
            }
            item.promotionInfo.discount?.let { discount ->
                model.discount = (discount.toDouble() / 10.0f).toString()
            }
            item.baseInfo.batchName?.let { batchName ->
                model.promotionName = batchName
            }
            item.takeSpecInfo.endTime?.let { endTime ->
                model.endTime = endTime
            }
            item.promotionInfo.thresholdAmount?.let { thresholdAmount ->
                model.minMoney = (thresholdAmount.toDouble() / 100.0f).toString()
            }
            item.baseInfo.couponType?.let { couponType ->
                model.promotionType = couponType.toInt()
            }
            item.promotionInfo.amountAreaHeadDisplay?.let { amountAreaHeadDisplay ->
                model.amountAreaHeadDisplay = amountAreaHeadDisplay
            }
            item.promotionInfo.thresholdAmountAreaDisplay?.let { thresholdAmountAreaDisplay ->
                model.thresholdAmountAreaDisplay = thresholdAmountAreaDisplay
            }
            item.promotionInfo.couponTypeNameAreaDisplay?.let { couponTypeNameAreaDisplay ->
                model.promotionTypeName = couponTypeNameAreaDisplay
            }
            item.baseInfo.batchId?.let { batchId ->
                model.batchId = batchId
            }
            item.takeSpecInfo.userType?.let { userType ->
                model.userType = userType
            }
            // The shop name comes from the quotation service; an empty string is used when the
            // service is not registered.
            model.shopName = THServiceManager.get(IBusinessQuotationService::class.java)?.shopName ?: ""
            list.add(model)
        }
        return list
    }

    /**
     * 已有优惠券转换为展示模型，金额由分转为元
     */
    fun getUsableOrUnUsableItems(data: List<ProofList>): List<CouponItemModel> {
        // Same cents-to-yuan and discount conversions as getCanGetListItems, for coupons the user
        // already holds. It also copies proofId and the unavailable reason for the unavailable
        // list.
        val list = ArrayList<CouponItemModel>()
        for (proof in data) {
            val model = CouponItemModel()
            proof.amountAreaHeadDisplay?.let { amountAreaHeadDisplay ->
                model.amountAreaHeadDisplay = amountAreaHeadDisplay
            }
            proof.thresholdAmountAreaDisplay?.let { thresholdAmountAreaDisplay ->
                model.thresholdAmountAreaDisplay = thresholdAmountAreaDisplay
            }
            proof.couponTypeNameAreaDisplay?.let { couponTypeNameAreaDisplay ->
                model.promotionTypeName = couponTypeNameAreaDisplay
            }
            proof.beginTime?.let { beginTime ->
                model.startTime = beginTime
            }
            proof.promotionAmount?.let { promotionAmount ->
                model.reduceAmount = (promotionAmount.toDouble() / 100.0f).toString()
            }
            proof.description?.let { description ->
                model.description = description
            }
            proof.discount?.let { discount ->
                model.discount = (discount.toDouble() / 10.0f).toString()
            }
            proof.batchName?.let { batchName ->
                model.promotionName = batchName
            }
            proof.endTime?.let { endTime ->
                model.endTime = endTime
            }
            proof.thresholdAmount?.let { thresholdAmount ->
                model.minMoney = (thresholdAmount.toDouble() / 100.0f).toString()
            }
            proof.couponType?.let { couponType ->
                model.promotionType = couponType.toInt()
            }
            model.shopName = THServiceManager.get(IBusinessQuotationService::class.java)?.shopName ?: ""
            proof.unavailableMessage?.let { unavailableMessage ->
                model.notAvailableReason = unavailableMessage
            }
            proof.proofId?.let { proofId ->
                model.proofId = proofId
            }
            list.add(model)
        }
        return list
    }

    /**
     * 更新报价单扩展信息
     */
    fun updateExtendInfo(activity: Activity, offerSheetId: Int, installType: String? = null, orderTags: List<String>? = null,
                         couponId: Int? = null,
                         couponType: Int? = null,
                         couponName: String? = null,
                         couponMoney: String? = null,
                         remark: String? = null,
                         shoppingGuideId: Int? = null,
                         shoppingGuideName: String? = null) {
        // Each optional argument is written only when non-null, so a call carries just the fields
        // passed. Coupon values go out under the promotion keys: couponId becomes promotionCodeId,
        // couponMoney promotionMoney, and so on.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        if (installType != null) {
            param["installType"] = installType
        }
        if(orderTags != null){
            param["orderTags"] = orderTags
        }
        if (couponId != null) {
            param["promotionCodeId"] = couponId
        }
        if (couponMoney != null) {
            param["promotionMoney"] = couponMoney
        }
        if (couponName != null) {
            param["promotionName"] = couponName
        }
        if (couponType != null) {
            param["promotionType"] = couponType
        }
        if (remark != null) {
            param["remark"] = remark
        }
        if (shoppingGuideId != null) {
            param["shoppingGuideId"] = shoppingGuideId
        }
        if (shoppingGuideName != null) {
            param["shoppingGuideName"] = shoppingGuideName
        }
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.update_offer_sheet_info_extend)
        ).response(object : THHttpPlatFormResponse<String>() {
            override fun failed(code: Int, message: String?, data: String) {
                ToastUtil2.getInstance().showShort(activity, message)
            }

            // A successful update posts the detail refresh; failures show a short toast and post
            // nothing.
            override fun success(data: String) {
                notifyRefreshOfferSheetDetail()
            }
        }
        ).build().postBody(param)
    }

    /**
     * 更新报价单优惠券
     */
    fun updateQuotationCoupons(activity: Activity, updateCouponsModel: UpdateCouponsModel) {
        // The model is posted as-is; the outcome is handled the same way as in updateExtendInfo.
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.update_quotation_coupon)
        ).response(object : THHttpPlatFormResponse<String>() {
            override fun failed(code: Int, message: String?, data: String) {
                ToastUtil2.getInstance().showShort(activity, message)
            }

            override fun success(data: String) {
                notifyRefreshOfferSheetDetail()
            }
        }
        ).build().postBody(updateCouponsModel)
    }

    /**
     * 查询此报价单下商品可是否已失效
     */
    fun getProductEnquiryInvalid(activity: Activity, offerSheetId: Int, success: () -> Unit) {
        // success runs only when InvalidProductResponse finds no invalid products; otherwise the
        // user sees a dialog naming them.
        val param = JSONObject()
        param["offerSheetId"] = offerSheetId
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_get_product_enquiry_invalid)
        ).response(InvalidProductResponse(activity, success)).build().postBody(param)
    }

    /**
     * 通知详情刷新
     */
    fun notifyRefreshOfferSheetDetail() {
        // Posted on the default EventBus. Subscribers receive every StatusMessage and reload when
        // the code equals REFRESH_CODE.
        EventBus.getDefault().post(StatusMessage(REFRESH_CODE, "刷新"))
    }

    /**
     * Called by AddSourceResponse when a purchase or quotation source has added items to a sheet;
     * the open sheet detail is told to refresh.
     */
    fun onItemAdded() {
        notifyRefreshOfferSheetDetail()
    }

    /**
     * Shows feedback before running callbacks. On failure onFailure runs after the dialog or toast
     * is shown, not after it is dismissed. On success a toast is shown and the server's Boolean is
     * passed on.
     */
    class DeleteBooleanResponse(
        private val activity: Activity,
        private val onSuccess: (Boolean) -> Unit,
        private val onFailure: (String) -> Unit,
    ) : THHttpPlatFormResponse<Boolean>() {
        override fun failed(errCode: Int, errorMessage: String, data: String) {
            // Error code 88888 gets a cancellable one-button dialog with the server message; any
            // other code gets a centered toast.
            if (errCode == 88888) {
                THDialogHelper.showOneButtonDialog(
                    activity, "提示",
                    errorMessage, "已知晓", true
                ) { it.dismiss() }
            } else {
                ToastUtil2.getInstance().showCenterToast(activity, errorMessage)
            }
            onFailure.invoke(errorMessage)
        }

        override fun success(resInfo: Boolean) {
            ToastUtil2.getInstance().showCenterToast(activity, "删除成功")
            onSuccess.invoke(resInfo)
        }
    }

    /**
     * The delete reply is a string with three outcomes: the literal "true", a Result whose msg is
     * null, or a Result carrying a message that the user must acknowledge first.
     */
    class DeleteStringResponse(
        private val activity: Activity,
        private val onConfirm: () -> Unit
    ) :
        THHttpPlatFormResponse<String>() {
        override fun success(resInfo: String) {
            try {
                //当返回的数据是true时，直接走提示
                if (TextUtils.equals(resInfo, "true")) {
                    ToastUtil2.getInstance().showCenterToast(activity, "删除成功")
                    onConfirm.invoke()
                } else {
                    // Any other text is parsed as Result. A null msg confirms with no toast; a
                    // message shows a dialog, and only tapping its button gives the toast and
                    // onConfirm.
                    val result= JSON.parseObject(resInfo, Result::class.java)
                    if(result.msg == null){
                        onConfirm.invoke()
                        return
                    }
                    THDialogHelper.showOneButtonDialog(
                        activity,
                        "提示",
                        result.msg,
                        "已知晓",
                        true
                    ) {
                        it.dismiss()
                        ToastUtil2.getInstance().showCenterToast(
                            activity,
                            "删除成功"
                        )
                        onConfirm.invoke()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil2.getInstance().showCenterToast(
                    activity,
                    "删除失败"
                )
            }

        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    /**
     * Passes on the created sheet id, or 0 when the reply data is null. For purchase and quotation
     * sources it first calls onItemAdded so the detail refreshes. Failures only show a toast;
     * onSuccess is not called.
     */
    class AddSourceResponse(
        private val addSourceType: Int,
        private val helper: QuotationHelper,
        private val onSuccess: (Int) -> Unit,
        private val activity: Activity
    ) :
        THHttpPlatFormResponse<Int>() {
        override fun success(data: Int?) {
            val intData = data ?: 0
            if (addSourceType == QuotationAddSourceType.PURCHASE.type || addSourceType == QuotationAddSourceType.QUOTATION.type) {
                helper.onItemAdded()
            }

            onSuccess.invoke(intData)
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    /**
     * When productList passes ObjectUtil.checkNotNull, the names are joined with "," into a
     * non-cancellable dialog and onNoProduct is not called. Otherwise onNoProduct runs.
     */
    class InvalidProductResponse(
        private val activity: Activity,
        private val onNoProduct: () -> Unit
    ) :
        THHttpPlatFormResponse<QuotationEnquiryInvalidProductResModel>() {
        override fun success(data: QuotationEnquiryInvalidProductResModel) {
            if (ObjectUtil.checkNotNull(data.productList)) {
                val productName = data.productList?.joinToString(",")
                val errorMsg = String.format("商品%s关联的汽配龙报价已失效，请重新维护报价单", productName)
                THDialogHelper.showOneButtonDialog(
                    activity, "提示",
                    errorMsg, "确认", false
                ) {
                    it.dismiss()
                }
                return
            }
            onNoProduct.invoke()
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    /**
     * Parses adapterServices into one wage model per product. Each service's localMaxNum is the
     * product's num, so a service's count cannot exceed the product count. A missing array, or any
     * exception during parsing, returns without calling onSuccess.
     */
    class HourlyWageListResponse(
        private val onSuccess: (MutableList<QuotationProductHourlyWageModel>) -> Unit,
        private val activity: Activity
    ) :
        THHttpPlatFormResponse<JSONObject>() {
        override fun success(resInfo: JSONObject?) {
            try {
                val adapterServices = resInfo?.getJSONArray("adapterServices")
                if (adapterServices == null) {
                    return
                }
                val quotationProductHourlyWageList = mutableListOf<QuotationProductHourlyWageModel>()
                val count = adapterServices.size
                for (index in 0 until count) {
                    val quotationProductHourlyWageModel = QuotationProductHourlyWageModel()
                    //赋值
                    val adapterService = adapterServices[index] as JSONObject;
                    quotationProductHourlyWageModel.count = adapterService.getIntValue("num")
                    quotationProductHourlyWageModel.radio = adapterService.getBoolean("singleChoice")
                    quotationProductHourlyWageModel.productName =
                        adapterService.getString("skuName")
                    quotationProductHourlyWageModel.skuId = adapterService.getString("skuId")
                    quotationProductHourlyWageModel.hash = adapterService.getString("uniqueId")

                    val serviceInfoList = adapterService.getJSONArray("serviceInfoList")
                    // A missing serviceInfoList counts as size 0, giving a product model with no
                    // install services added.
                    val serviceInfoListCount = serviceInfoList?.size ?: 0;
                    for (j in 0 until serviceInfoListCount) {
                        val serviceInfo =
                            adapterService.getJSONArray("serviceInfoList")[j] as JSONObject
                        val quotationHourlyWageInstallServiceModel =
                            ModelConverter.modelA2B(
                                serviceInfo,
                                QuotationHourlyWageInstallServiceModel::class.java
                            )
                        quotationHourlyWageInstallServiceModel.name =
                            serviceInfo.getString("showName")
                        quotationHourlyWageInstallServiceModel.takePrice =
                            serviceInfo.getString("price")
                        //控制服务的加减次数
                        quotationHourlyWageInstallServiceModel.localMaxNum =
                            adapterService.getIntValue("num")
                        // The safe call means services are added only if the model already holds a
                        // list; a null installServices collects nothing.
                        quotationProductHourlyWageModel.installServices?.add(
                            quotationHourlyWageInstallServiceModel
                        )
                    }
                    quotationProductHourlyWageList.add(quotationProductHourlyWageModel)
                }
                onSuccess.invoke(quotationProductHourlyWageList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun failed(code: Int, message: String?, data: String?) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    /**
     * Like HourlyWageListResponse, but installNum wins over num at both the product and service
     * level. The result is wrapped in a JSONObject holding the wage list and the raw
     * adapterServiceTypeCombos.
     */
    class HourlyWageComboResponse(
        private val onSuccess: (JSONObject) -> Unit,
        private val activity: Activity
    ) :
        THHttpPlatFormResponse<JSONObject>() {
        override fun success(resInfo: JSONObject?) {
            try {

                val adapterServices = resInfo?.getJSONArray("adapterServices")
                val adapterServiceTypeCombos = resInfo?.getJSONArray("adapterServiceTypeCombos")
                if (adapterServices == null) {
                    return
                }

                val quotationProductHourlyWageList = mutableListOf<QuotationProductHourlyWageModel>()
                val count = adapterServices.size
                for (index in 0 until count) {
                    val quotationProductHourlyWageModel = QuotationProductHourlyWageModel()
                    //赋值
                    val adapterService = adapterServices[index] as JSONObject;
                    // The key must be present and non-null. Example: installNum 2 with num 4 gives
                    // count 2; without installNum the count is 4.
                    if (adapterService.containsKey("installNum") && adapterService.get("installNum") != null) {
                        quotationProductHourlyWageModel.count =
                            adapterService.getIntValue("installNum")
                    } else {
                        quotationProductHourlyWageModel.count = adapterService.getIntValue("num")
                    }
                    quotationProductHourlyWageModel.radio = adapterService.getBoolean("singleChoice")
                    quotationProductHourlyWageModel.productName =
                        adapterService.getString("skuName")
                    quotationProductHourlyWageModel.skuId = adapterService.getString("skuId")
                    quotationProductHourlyWageModel.hash = adapterService.getString("uniqueId")
                    val serviceInfoList = adapterService.getJSONArray("serviceInfoList")
                    val serviceInfoListCount = serviceInfoList?.size ?: 0;
                    for (j in 0 until serviceInfoListCount) {
                        val serviceInfo =
                            adapterService.getJSONArray("serviceInfoList")[j] as JSONObject
                        val quotationHourlyWageInstallServiceModel =
                            ModelConverter.modelA2B(
                                serviceInfo,
                                QuotationHourlyWageInstallServiceModel::class.java
                            )
                        quotationHourlyWageInstallServiceModel.name =
                            serviceInfo.getString("showName")
                        quotationHourlyWageInstallServiceModel.takePrice =
                            serviceInfo.getString("price")
                        //控制服务的安装次数
                        if (serviceInfo.containsKey("installNum") && serviceInfo.get("installNum") != null) {
                            quotationHourlyWageInstallServiceModel.localMaxNum =
                                serviceInfo.getIntValue("installNum")
                        } else {
                            quotationHourlyWageInstallServiceModel.localMaxNum =
                                adapterService.getIntValue("num")
                        }
                        quotationProductHourlyWageModel.installServices?.add(
                            quotationHourlyWageInstallServiceModel
                        )
                    }
                    quotationProductHourlyWageList.add(quotationProductHourlyWageModel)
                }
                // The list is stored as an object under "quotationProductHourlyWageList", and the
                // combos array may be null when the reply lacks it.
                val revalue=JSONObject()
                revalue.put("quotationProductHourlyWageList",quotationProductHourlyWageList)
                revalue.put("adapterServiceTypeCombos",adapterServiceTypeCombos)
                onSuccess.invoke(revalue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun failed(code: Int, message: String?, data: String?) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    /**
     * Passes the full coupon list model on success; on failure it shows the message and then calls
     * onFailure.
     */
    class CouponListResponse(
        private val onSuccess: (CouponListModel) -> Unit,
        private val activity: Activity, private val onFailure: () -> Unit
    ) : THHttpPlatFormResponse<CouponListModel>() {
        override fun success(data: CouponListModel) {
            onSuccess.invoke(data)
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(activity, message)
            onFailure.invoke()
        }
    }

    /**
     * Same shape as CouponListResponse for claimable coupons.
     */
    class CouponGetListResponse(
        private val onSuccess: (CouponGetList) -> Unit,
        private val activity: Activity, private val onFailure: () -> Unit
    ) :
        THHttpPlatFormResponse<CouponGetList>() {
        override fun success(data: CouponGetList) {
            onSuccess.invoke(data)
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(activity, message)
            onFailure.invoke()
        }
    }

    /**
     * Only the first element's abnormalItems decides the outcome. Zero items gives null. One item
     * stamps its serial number on every request model and returns them. More than one opens
     * ProductConnectionDialog so the user can choose. A list failing ObjectUtil.checkNotNull gives
     * null. When the first element's abnormalItems is null, no branch runs and onSuccess is not
     * invoked.
     */
    class AbnormalItemsResponse(
        private val onSuccess: (ArrayList<ProductAdaptExceptionModel>?) -> Unit,
        private val exceptionModels: ArrayList<ProductAdaptExceptionModel>,
        private val activity: Activity
    ) : THHttpPlatFormResponse<ArrayList<ProductAdaptExceptionModel>?>() {
        override fun success(list: ArrayList<ProductAdaptExceptionModel>?) {
            if (ObjectUtil.checkNotNull(list)) {
                if (list?.get(0)?.abnormalItems != null && list.get(0).abnormalItems!!.size == 0) {
                    onSuccess.invoke(null)
                } else if (list?.get(0)?.abnormalItems != null && list.get(0).abnormalItems!!.size == 1) {
                    // The single abnormal item's serial number is copied to every product in the
                    // request, so all of them link to that one exception.
                    for (productAdaptExceptionModel in exceptionModels) {
                        productAdaptExceptionModel.exceptionId =
                            list[0].abnormalItems?.get(0)?.getSerialNumber()
                    }
                    onSuccess.invoke(exceptionModels)
                } else if (list?.get(0)?.abnormalItems != null && list[0].abnormalItems!!.size > 1) {
                    ProductConnectionDialog.newInstance(list).apply {
                        setCallBack { productAdaptExceptionModels: ArrayList<ProductAdaptExceptionModel>? ->
                            onSuccess.invoke(productAdaptExceptionModels)
                        }
                        isCancelable = true
                        show()
                    }
                }
            } else {
                onSuccess.invoke(null)
            }
        }

        /**
         * A failed request still calls onSuccess with null after the toast, so the add flow
         * continues as if no exception applied.
         */
        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(activity, message)
            onSuccess.invoke(null)
        }
    }
}
