/*
 * Sends the quotation screens' HTTP calls and passes each answer back through two caller-supplied
 * lambdas, one for failure and one for success. Each public method builds a query map or a
 * fastjson body and forms its endpoint by appending a string-resource path to a host. It then
 * attaches a small response adapter that forwards the platform's failed/success callbacks to those
 * lambdas. Most adapters turn a null error message into an empty string for callers that take a
 * non-null String. OfferSheetListResponse reshapes the paged list format into
 * OfferSheetHistoryBeanList, so offerSheetList delivers one type whichever endpoint an MMKV flag
 * selects.
 */
package com.dortemex.android.business.quotation.quotationv2.repository

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.InstallTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.OfferSheetHistoryBean
import com.dortemex.android.business.quotation.quotationv2.model.OfferSheetHistoryBeanList
import com.dortemex.android.business.quotation.quotationv2.model.OfferSheetList
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.OfferSheetPushQrCodeInfo
import com.dortemex.android.business.quotation.quotationv2.model.PushType
import com.dortemex.android.business.quotation.quotationv2.model.PushTypeNewInfo
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationTipModel
import com.dortemex.android.business.quotation.quotationv2.model.WelcomeQueryUserDetail
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

class QuotationRepository(application: Application) : BaseRepository(application) {
    /**
     * Held so every request can resolve its endpoint path through getString; reassigning it
     * changes which Application resolves the URLs of later calls.
     */
    var application: Application = application
        set(application) {
            field = application
        }

    /**
     * Looks up the customers registered under a phone number (GET, userTel in the query). Each
     * request reports through either the failed or the success callback.
     */
    fun queryUserByPhone(phone: String, failed: (String) -> Unit, success: (List<WelcomeQueryUserDetail>?) -> Unit) {
        val params = HashMap<String, String?>()
        params["userTel"] = phone
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.quotation_get_user_by_mobile))
                .response(object : THHttpPlatFormResponse<List<WelcomeQueryUserDetail>>() {
                    override fun failed(errorCode: Int, errorMsg: String?, busiExceptionCode: String?) {
                        failed.invoke(errorMsg ?: "")
                    }

                    override fun success(res: List<WelcomeQueryUserDetail>?) {
                        success.invoke(res)
                    }
                }).build().get(params)
    }

    /**
     * GET with offerSheetId as a query parameter. PushTypeResponse turns a null failure message
     * into an empty string before calling failed.
     */
    fun getPushTypes(offerSheetId: String, failed: (String) -> Unit, success: (info: PushType) -> Unit) {
        val params: Map<String, String> = mapOf("offerSheetId" to offerSheetId)
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.API_get_push_types_by_offer_sheet_id))
                .response(
                        PushTypeResponse(success, failed))
                .build().get(params)
    }

    /**
     * Same purpose as getPushTypes but sent as a POST JSON body. The id goes under the key
     * quoteSheetId, together with source "APP" and the current sheet status.
     */
    fun getPushTypesNew(offerSheetId: String, quoteSheetStatus: String, failed: (String) -> Unit, success: (info: PushTypeNewInfo) -> Unit) {
        val params = JSONObject()
        params.put("quoteSheetId", offerSheetId)
        params.put("source", "APP")
        params.put("quoteSheetStatus", quoteSheetStatus)
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.API_quote_sheet_get_confirm_type))
                .response(
                        PushTypeNewResponse(success, failed))
                .build().postBody(params)
    }

    /**
     * Looks up the order ways available for a quotation. Unlike most methods here, failed receives
     * the server message unchanged, which may be null.
     */
    fun installation(failed: (String?) -> Unit, success: (InstallTypeModel?) -> Unit) {
        val json = JSONObject()
        json["channelType"] = "offerSheet"
        json["createOrderSourceType"] = 1
        val iBsQuotationService = THServiceManager.get(IBusinessQuotationService::class.java)
        // The service is looked up through THServiceManager on every call; if none is registered,
        // the safe call puts a null shopId into the body.
        json["shopId"] = iBsQuotationService?.shopId
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.get_order_support_ways))
                .response(
                        InstallTypeResponse(success, failed))
                .build().postBody(json)
    }

    /**
     * A quotation's detail, amounts in yuan, as the detail screen reads it (the customer's QR page shows it).
     */
    fun getOfferSheetDetail(offerSheetId: String?, failed: (String) -> Unit, success: (QuotationDetailModel?) -> Unit) {
        val params = JSONObject()
        params["offerSheetId"] = offerSheetId
        params["source"] = 1
        // The only request built on QuotationHelper's BFF host rather than the shop gateway host.
        // Here source is the integer 1, while other bodies send the string "APP".
        THHttpPlatFormRequest.builder(null, QuotationHelper.getInstance().bFFHost + application.getString(R.string.bff_get_quotation_details))
                .response(object : THHttpPlatFormResponse<QuotationDetailModel>() {
                    override fun failed(errorCode: Int, errorMsg: String?, busiExceptionCode: String?) {
                        failed.invoke(errorMsg ?: "")
                    }

                    override fun success(res: QuotationDetailModel?) {
                        success.invoke(res)
                    }
                }).build().postBody(params)
    }

    /**
     * Both branches deliver an OfferSheetHistoryBeanList to successBack, so callers see one type.
     * The MMKV flag, false when never set, chooses the paged endpoint with conversion or the
     * legacy history endpoint that already returns that type. The same json body is posted to
     * whichever endpoint is chosen.
     */
    fun offerSheetList(json: JSONObject, failed: (String) -> Unit, successBack: (OfferSheetHistoryBeanList) -> Unit) {
        if (MmkvStore.getBoolean(application, "isOpenFlutterQuotation", false)) {
            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.offer_sheet_query_pageList))
                    .response(
                            OfferSheetListResponse(successBack, failed))
                    .build().postBody(json)
        } else {
            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.API_offer_sheet_history))
                    .response(
                            OfferSheetHistoryResponse(successBack, failed))
                    .build().postBody(json)
        }
    }

    /**
     * Older tip request keyed by recordId and userTel; either may be null and is still put into
     * the body.
     */
    fun offerSheetTips(recordId: String?, userTel: String?, failed: (String?) -> Unit, success: (tip: String) -> Unit) {
        val json = JSONObject()
        json["recordId"] = recordId
        json["userTel"] = userTel
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.get_offer_sheet_tips))
                .response(
                        QuotationTipResponse(success, failed))
                .build().postBody(json)
    }

    /**
     * Newer tip request keyed by receiveId with source "APP". Both tip adapters hand success an
     * empty string when the model or its message is null.
     */
    fun offerSheetTipsNew(receiveId: String?, failed: (String?) -> Unit, success: (tip: String) -> Unit) {
        val json = JSONObject()
        json["receiveId"] = receiveId
        json["source"] = "APP"
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.get_offer_sheet_tips_new))
                .response(
                        QuotationTipNewResponse(success, failed))
                .build().postBody(json)
    }

    /**
     * confirmTypes is sent as a list holding pushType, or as an empty list when pushType is null.
     * This posts the same body to the same endpoint as pushProceduresForApp; only the adapter
     * differs, because this one reads the QR-code info from the response.
     */
    fun pushGetQrCode(offerSheetId: Int?, pushType: Int?, failed: (String) -> Unit, success: (info: OfferSheetPushQrCodeInfo) -> Unit) {
        val params = JSONObject()
        val list: MutableList<Int> = ArrayList()
        if (pushType != null) {
            list.add(pushType)
        }
        params["quoteSheetId"] = offerSheetId
        params["confirmTypes"] = list
        params["source"] = "APP"
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.API_push_quote_access_quoteSheet_push))
                .response(
                        PushQrCodeResponse(success, failed))
                .build().postBody(params)
    }


    /**
     * Uses the older keys offerSheetId and pushType without a source. The response arrives as a
     * raw String and is parsed into an org.json.JSONObject, a different class from the fastjson
     * JSONObject used for request bodies.
     */
    fun pushProcedures(offerSheetId: Int?, pushType: Int?, failed: (String?) -> Unit, success: (org.json.JSONObject) -> Unit) {
        val json = JSONObject()
        json["offerSheetId"] = offerSheetId
        json["pushType"] = pushType
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.API_push_to_small_procedures))
                .response(
                        PushProceduresResponse(success, failed))
                .build().postBody(json)
    }

    /**
     * Fire-and-confirm variant of pushGetQrCode: the response body is ignored and success takes no
     * arguments.
     */
    fun pushProceduresForApp(offerSheetId: Int?, pushType: Int?, failed: (String) -> Unit, success: () -> Unit) {
        val params = JSONObject()
        val list: MutableList<Int> = ArrayList()
        if (pushType != null) {
            list.add(pushType)
        }
        params["quoteSheetId"] = offerSheetId
        params["confirmTypes"] = list
        params["source"] = "APP"
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + application.getString(R.string.API_push_quote_access_quoteSheet_push))
                .response(
                        PushProceduresForAppResponse(success, failed))
                .build().postBody(params)
    }

    /**
     * Forwards the nullable model and nullable message unchanged, matching installation's nullable
     * callback types.
     */
    private class InstallTypeResponse(private val successCallback: (model: InstallTypeModel?) -> Unit, private val failedCallback: (msg: String?) -> Unit) : THHttpPlatFormResponse<InstallTypeModel>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message)
        }

        override fun success(model: InstallTypeModel?) {
            successCallback(model)
        }
    }

    /**
     * Converts one page of OfferSheetList results into the legacy OfferSheetHistoryBean shape, so
     * list screens can use either endpoint.
     */
    private class OfferSheetListResponse(private val successCallback: (list: OfferSheetHistoryBeanList) -> Unit, private val failedCallback: (msg: String) -> Unit) : THHttpPlatFormResponse<OfferSheetList>() {
        override fun failed(code: Int, message: String?, data: String) {
            failedCallback(message ?: "")
        }

        override fun success(data: OfferSheetList) {
            // A null payload is reported to failedCallback with an empty message.
            if (ObjectUtil.checkNull(data)) return failedCallback("")
            // Any exception thrown while mapping a field is caught here and reported to
            // failedCallback with its message. In that case no partial list is delivered.
            try {
                val offerSheetHistoryBeanList = OfferSheetHistoryBeanList()
                val offerSheetHistoryBeanArrayList = ArrayList<OfferSheetHistoryBean>()
                // A null entry in results is skipped entirely, so the mapped list can be shorter
                // than results.
                for (i in 0 until data.results.size) {
                    val offerSheetHistoryBean = OfferSheetHistoryBean()
                    if (ObjectUtil.checkNotNull(data.results[i])) {
                        if (ObjectUtil.checkNotNull(data.results[i].user)) {
                            offerSheetHistoryBean.userName = data.results[i].user.userName
                        }
                        if (ObjectUtil.checkNotNull(data.results[i].base)) {
                            offerSheetHistoryBean.createdTime = data.results[i].base.createTime
                            offerSheetHistoryBean.createdUser = data.results[i].base.createdBy
                            // totalMoney is divided by 100 as a double before formatting; for
                            // example, 12345 is passed to formatPrice as 123.45.
                            offerSheetHistoryBean.totalAmount = CommonUtils2.formatPrice(data.results[i].base.totalMoney.toDouble() / 100)
                        }
                        // statusName is copied for any status. The code below maps DRAFT to 0,
                        // SAVED to 2, SUBMITTED to 5, CUSTOMER_CONFIRM to 6, CUSTOMER_REFUSE to 7
                        // and CREATED_ORDER to 100. Any other code, or a null code, leaves
                        // offerSheetStatus at the bean's default value.
                        if (ObjectUtil.checkNotNull(data.results[i].status)) {
                            offerSheetHistoryBean.statusName = data.results[i].status.statusName
                            data.results[i].status.status?.apply {
                                when (this) {
                                    "DRAFT" ->
                                        //草稿
                                        offerSheetHistoryBean.offerSheetStatus = 0
                                    "SAVED" ->
                                        //保存
                                        offerSheetHistoryBean.offerSheetStatus = 2
                                    "SUBMITTED" ->
                                        //生效
                                        offerSheetHistoryBean.offerSheetStatus = 5
                                    "CUSTOMER_CONFIRM" ->
                                        //客户确认
                                        offerSheetHistoryBean.offerSheetStatus = 6
                                    "CUSTOMER_REFUSE" ->
                                        //客户取消
                                        offerSheetHistoryBean.offerSheetStatus = 7
                                    "CREATED_ORDER" ->
                                        //创建订单
                                        offerSheetHistoryBean.offerSheetStatus = 100
                                }
                            }


                        }
                        // offerSheetId is only set when an id is present; the server id is
                        // narrowed with toInt().
                        if (ObjectUtil.checkNotNull(data.results[i].id)) {
                            offerSheetHistoryBean.offerSheetId = data.results[i].id.toInt()
                        }
                        // productList is always assigned, and it is empty when items is null. Null
                        // items are skipped, and only each item's skuName is kept.
                        val productList = ArrayList<String>()
                        if (ObjectUtil.checkNotNull(data.results[i].items)) {
                            for (j in 0 until data.results[i].items.size) {
                                if (ObjectUtil.checkNotNull(data.results[i].items[j])) {
                                    productList.add(data.results[i].items[j].skuName)
                                }
                            }
                        }
                        offerSheetHistoryBean.productList = productList

                        // A CarInfo is attached even when car is null, so readers get an empty
                        // object rather than null. userTel is only filled inside the car check, so
                        // a sheet that has a user but no car gets no phone number in carInfo.
                        val carInfo = OfferSheetHistoryBean.CarInfo()
                        if (ObjectUtil.checkNotNull(data.results[i].car)) {
                            carInfo.carBrand = data.results[i].car.carBrand
                            carInfo.carBrandUrl = data.results[i].car.carBrandUrl
                            carInfo.carPlate = data.results[i].car.carPlate
                            carInfo.salesName = data.results[i].car.salesName
                            carInfo.totalMileage = data.results[i].car.totalMileage
                            if (ObjectUtil.checkNotNull(data.results[i].user)) {
                                carInfo.userTel = data.results[i].user.userTel
                            }
                            carInfo.vehicle = data.results[i].car.vehicle
                        }

                        offerSheetHistoryBean.carInfo = carInfo
                        offerSheetHistoryBeanArrayList.add(offerSheetHistoryBean)
                    }
                }
                offerSheetHistoryBeanList.offerSheetHistoryList = offerSheetHistoryBeanArrayList
                // totalCount comes from the server's total, not from the mapped list size, so
                // paging still counts sheets that were skipped for being null.
                offerSheetHistoryBeanList.totalCount = data.total.toInt()
                successCallback(offerSheetHistoryBeanList)
            } catch (e: Exception) {
                e.printStackTrace()
                failedCallback(e.message ?: "")
            }

        }
    }

    /**
     * The legacy endpoint already returns the target type, so its data is passed straight through.
     */
    private class OfferSheetHistoryResponse(private val successCallback: (list: OfferSheetHistoryBeanList) -> Unit, private val failedCallback: (msg: String) -> Unit) : THHttpPlatFormResponse<OfferSheetHistoryBeanList>() {
        override fun failed(code: Int, message: String?, data: String) {
            failedCallback(message ?: "")
        }

        override fun success(data: OfferSheetHistoryBeanList) {
            successCallback(data)
        }
    }

    /**
     * Tip text is model.message, or an empty string when the model or the message is null. The
     * failure message is forwarded even when null.
     */
    private class QuotationTipResponse(private val successCallback: (tip: String) -> Unit, private val failedCallback: (msg: String?) -> Unit) : THHttpPlatFormResponse<QuotationTipModel>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message)
        }

        override fun success(model: QuotationTipModel?) {
            successCallback(model?.message ?: "")
        }
    }

    /**
     * Same handling as QuotationTipResponse, kept separate for the newer tip endpoint.
     */
    private class QuotationTipNewResponse(private val successCallback: (tip: String) -> Unit, private val failedCallback: (msg: String?) -> Unit) : THHttpPlatFormResponse<QuotationTipModel>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message)
        }

        override fun success(model: QuotationTipModel?) {
            successCallback(model?.message ?: "")
        }
    }

    /**
     * Pass-through adapter; a null failure message becomes an empty string.
     */
    private class PushTypeResponse(private val successCallback: (info: PushType) -> Unit, private val failedCallback: (msg: String) -> Unit) : THHttpPlatFormResponse<PushType>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message ?: "")
        }

        override fun success(respInfo: PushType) {
            successCallback(respInfo)
        }

    }

    /**
     * Pass-through adapter for the newer push-type endpoint; a null failure message becomes an
     * empty string.
     */
    private class PushTypeNewResponse(private val successCallback: (info: PushTypeNewInfo) -> Unit, private val failedCallback: (msg: String) -> Unit) : THHttpPlatFormResponse<PushTypeNewInfo>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message ?: "")
        }

        override fun success(respInfo: PushTypeNewInfo) {
            successCallback(respInfo)
        }

    }

    /**
     * Pass-through adapter for the QR-code push; a null failure message becomes an empty string.
     */
    private class PushQrCodeResponse(private val successCallback: (info: OfferSheetPushQrCodeInfo) -> Unit, private val failedCallback: (msg: String) -> Unit) : THHttpPlatFormResponse<OfferSheetPushQrCodeInfo>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message ?: "")
        }

        override fun success(respInfo: OfferSheetPushQrCodeInfo) {
            successCallback(respInfo)
        }

    }

    /**
     * Typed as String so the raw body can be parsed into an org.json.JSONObject here instead of
     * being mapped to a model.
     */
    private class PushProceduresResponse(private val successCallback: (info: org.json.JSONObject) -> Unit, private val failedCallback: (msg: String?) -> Unit) : THHttpPlatFormResponse<String>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message ?: "")
        }

        /**
         * A body that org.json cannot parse goes to failedCallback with the exception message. The
         * exception is then passed to the usability tracker if one is registered.
         */
        override fun success(respInfo: String) {
            try {
                val jsonObject = org.json.JSONObject(respInfo)
                successCallback(jsonObject)
            } catch (e: Exception) {
                // The caller is told of the failure before tracking runs, so a missing tracker
                // service never stops the callback.
                failedCallback(e.message)
                // 埋点
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null)
                    // The service is looked up a second time for the call, after the first lookup
                    // has confirmed it is not null.
                    THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")

            }
        }
    }


    /**
     * The response body is ignored on success; only the failure message is used, turned into an
     * empty string when null.
     */
    private class PushProceduresForAppResponse(private val successCallback: () -> Unit, private val failedCallback: (msg: String) -> Unit) : THHttpPlatFormResponse<String>() {
        override fun failed(code: Int, message: String?, data: String?) {
            failedCallback(message ?: "")
        }

        override fun success(respInfo: String) {
            successCallback()
        }
    }

}
