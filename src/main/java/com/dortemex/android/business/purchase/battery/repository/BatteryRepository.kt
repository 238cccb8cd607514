/*
 * Sends battery purchase requests to the shop gateway: today's figures, an order change,
 * cancelling a requirement, a paged list, stock-in and an order's details. Results go back to
 * caller-supplied lambdas. Every URL joins the gateway host with a path taken from a string
 * resource, read through the stored application. Four of the public methods first ask
 * FunctionSwitchManager about one shared switch key, and the request is only built once that
 * answer comes back. The answer picks the "_new" endpoint or the plain one, and for cancel and
 * detail it also decides whether the purchase id is sent. Every failed callback turns a null
 * message into an empty string.
 */
package com.dortemex.android.business.purchase.battery.repository

import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.battery.model.BatteryInfoBean
import com.dortemex.android.business.purchase.battery.model.BatteryManagerBean
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

/**
 * Repository with no state of its own apart from the application; each call builds a fresh request
 * and its own response handler.
 */
class BatteryRepository(application: Application) : BaseRepository(application) {

    /**
     * Kept as a field so that the private request helpers can read endpoint strings through the
     * repository argument they are given.
     */
    var application: Application = application

    /**
     * Turns the raw response text into an org.json object for the caller. An empty text or a parse
     * error both reach success as null, so the caller must handle null there.
     */
    private class TodayResponse(private val success: (org.json.JSONObject?) -> Unit, private val failed: (String) -> Unit) : THHttpPlatFormResponse<String>() {
        override fun success(s: String?) {
            val jsonObj = if (ObjectUtil.checkNotNull(s)) {
                try {
                    org.json.JSONObject(s)
                } catch (e: Exception) {
                    // The tracker is only used when the service manager returns one; without this
                    // check a missing registration would throw inside the catch block.
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                    }
                    null
                }
            } else {
                null
            }
            // Runs even when parsing failed, so failed only reports errors from the platform
            // layer, never parse errors.
            success(jsonObj)
        }

        override fun failed(i: Int, s: String?, data: String) {
            failed.invoke(s ?: "")
        }
    }

    /**
     * GET request whose only query parameter is pid. Note that failed comes before success in the
     * parameter list.
     */
    fun today(pid: String, failed: (String) -> Unit, success: (org.json.JSONObject?) -> Unit) {
        val m = mapOf(
                "pid" to pid
        )
        THHttpPlatFormRequest
                .builder(
                        null,
                        AppConfig.getShopGateWayHost() + application.getString(R.string.API_get_battery_purchase_today)
                )
                .response(TodayResponse(success, failed))
                .build().get(m)
    }

    /**
     * The Boolean body is ignored, so a reply of false still calls successCallback.
     */
    private class ChangeOrderResponse(private val successCallback: () -> Unit, private val failed: (String) -> Unit) : THHttpPlatFormResponse<Boolean>() {

        override fun success(resultResponse: Boolean?) {
            successCallback()
        }

        override fun failed(i: Int, s: String?, s1: String?) {
            failed.invoke(s ?: "")
        }
    }

    /**
     * Posts agree and poId as a fastjson body directly, without checking the switch used by the
     * other write calls.
     */
    fun changeOrder(agree: Boolean, poId: String, failed: (String) -> Unit, successCallback: () -> Unit) {
        val m = JSONObject()
        m["agree"] = agree
        m["poId"] = poId
        THHttpPlatFormRequest
                .builder(
                        null,
                        AppConfig.getShopGateWayHost() + application.getString(R.string.API_battery_change_order)
                )
                .response(ChangeOrderResponse(successCallback, failed))
                .build().postBody(m)
    }

    fun cancelBatteryRequire(poId: String?, purchaseId: String?, productName: String?, requireNum: String?, failed: (String) -> Unit, successCallback: () -> Unit) {
        val m = JSONObject()
        m["poId"] = poId
        m["productName"] = productName
        // The reason is always sent empty; callers have no way to supply one.
        m["reason"] = ""
        m["requireNum"] = requireNum

        // `this` is the repository, handed on so the helper can resolve endpoint strings. The POST
        // is sent only once the switch answer arrives.
        FunctionSwitchManager.getInstance().queryFunctionState(
                "battery_quick_delivery_and_storage_interface_bff_key"
        ) { isGrey: Boolean ->
            postCancelRequest(m, purchaseId, this, successCallback, failed, isGrey)
        }
    }

    private fun postCancelRequest(
            m: JSONObject,
            purchaseId: String?,
            repository: BatteryRepository,
            successCallback: () -> Unit,
            failed: (String) -> Unit,
            isGrey: Boolean
    ) {
        // The switch picks the new endpoint, which also needs the purchase id
        val url: String
        // On the switched path purchaseId is added to the same body map before posting. For
        // example, poId "P1" with purchaseId "U9" sends both, while the other path sends only
        // poId, productName, reason and requireNum.
        if (isGrey) {
            m["purchaseId"] = purchaseId
            url = AppConfig.getShopGateWayHost() + repository.application.getString(R.string.API_cancel_battery_require_new)
        } else {
            url = AppConfig.getShopGateWayHost() + repository.application.getString(R.string.API_cancel_battery_require)
        }
        THHttpPlatFormRequest
            .builder(
                null,
                url
            )
            .response(object : THHttpPlatFormResponse<String>() {
                // The response text is discarded; reaching this method is the only success signal.
                override fun success(s: String?) {
                    successCallback.invoke()
                }

                override fun failed(i: Int, s: String?, s1: String?) {
                    failed.invoke(s ?: "")
                }

            })
            .build().postBody(m)
    }

    /**
     * Asks for one page of the battery list, filtered by display, poIdName and purchaseMode, and
     * delivers the parsed BatteryManagerBean.
     */
    fun getList(
        display: String,
        poIdName: String,
        pageNum: Int,
        purchaseMode: Int?,
        failed: (String) -> Unit,
        successCallback: (BatteryManagerBean) -> Unit
    ) {
        val m = JSONObject()
        m["display"] = display
        m["pageNum"] = pageNum
        // The page size is fixed at 10, so callers page only through pageNum.
        m["pageSize"] = 10
        m["poIdName"] = poIdName
        m["purchaseMode"] = purchaseMode

        FunctionSwitchManager.getInstance().queryFunctionState(
            "battery_quick_delivery_and_storage_interface_bff_key"
        ) { isGrey: Boolean ->
            requestList(this, m, successCallback, failed, isGrey)
        }
    }

    /**
     * Both branches share the same body; only the endpoint resource differs with isGrey.
     */
    private fun requestList(repository: BatteryRepository, m: JSONObject, successCallback: (BatteryManagerBean) -> Unit, failed: (String) -> Unit, isGrey: Boolean) {

        THHttpPlatFormRequest
            .builder(
                null,
                if (isGrey) (AppConfig.getShopGateWayHost() + repository.application.getString(R.string.API_battery_get_list_new)) else (AppConfig.getShopGateWayHost() + repository.application.getString(
                    R.string.API_battery_get_list
                ))
            )
            .response(object : THHttpPlatFormResponse<String>() {
                override fun success(s: String?) {
                    // fastjson maps the response text onto BatteryManagerBean, which is then
                    // passed on as-is.
                    val bean = JSON.parseObject(s, BatteryManagerBean::class.java)
                    successCallback(bean)
                }


                override fun failed(i: Int, s: String?, s1: String?) {
                    failed.invoke(s ?: "")
                }

            })
            .build().postBody(m)
    }


    /**
     * Posts a stock-in record; every field is nullable and goes into the body as given.
     */
    fun inStock(
        inStockNum: String?,
        pid: String?,
        poId: String?,
        productName: String?,
        purchaseId: String?,
        sweepCode: String?,
        failed: (String) -> Unit,
        successCallback: (Boolean?) -> Unit
    ) {
        val m = JSONObject()
        m["inStockNum"] = inStockNum
        m["pid"] = pid
        m["poId"] = poId
        m["productName"] = productName
        m["purchaseId"] = purchaseId
        m["sweepCode"] = sweepCode
        // Uses the same switch key as list, cancel and detail, so all four follow one setting.
        FunctionSwitchManager.getInstance().queryFunctionState(
            "battery_quick_delivery_and_storage_interface_bff_key"
        ) { isGrey: Boolean -> requestInStock(this, m, successCallback, failed, isGrey) }
    }

    private fun requestInStock(
        repository: BatteryRepository,
        m: JSONObject,
        successCallback: (Boolean?) -> Unit,
        failed: (String) -> Unit,
        isGrey: Boolean
    ) {
        THHttpPlatFormRequest
                .builder(
                        null,
                        if (isGrey) (AppConfig.getShopGateWayHost() + repository.application.getString(R.string.API_battery_purchase_in_stock_new)) else (AppConfig.getShopGateWayHost() + repository.application.getString(R.string.API_battery_purchase_in_stock))
                )
                .response(object : THHttpPlatFormResponse<Boolean>() {
                    // Forwards the server's Boolean unchanged, including null, so callers must
                    // treat null separately from false.
                    override fun success(resultResponse: Boolean?) {
                        successCallback(resultResponse)
                    }


                    override fun failed(i: Int, s: String?, s1: String?) {
                        failed.invoke(s ?: "")
                    }

                })
                .build().postBody(m)

    }

    /**
     * Detail lookup by GET. purchaseId is kept apart from the query map until the switch answer
     * shows whether it is needed.
     */
    fun getInfo(
        poId: String,
        purchaseId: String,
        failed: (String) -> Unit,
        successCallback: (BatteryInfoBean) -> Unit
    ) {
        // A String map rather than a fastjson object, because this request goes through get() as
        // query parameters.
        val s = HashMap<String, String>()
        s["poId"] = poId

        FunctionSwitchManager.getInstance().queryFunctionState(
            "battery_quick_delivery_and_storage_interface_bff_key"
        ) { isGrey: Boolean -> requestInfo(s, purchaseId, this, successCallback, failed, isGrey) }
    }

    private fun requestInfo(s: HashMap<String, String>, purchaseId: String, repository: BatteryRepository, successCallback: (BatteryInfoBean) -> Unit, failed: (String) -> Unit, isGrey: Boolean) {
        // This changes the caller's map in place. With the switch on, the query holds poId and
        // purchaseId; with it off, it holds only poId.
        if (isGrey) {
            s["purchaseId"] = purchaseId
        }
        THHttpPlatFormRequest
                .builder(
                        null,
                        if (isGrey) (AppConfig.getShopGateWayHost() + repository.application.getString(R.string.API_battery_get_info_new)) else (AppConfig.getShopGateWayHost() + repository.application.getString(R.string.API_battery_get_info))
                )
                .response(object : THHttpPlatFormResponse<String>() {
                    // Here s is the response text, which shadows the query map of the same name
                    // for the rest of this method.
                    override fun success(s: String?) {
                        val bean = JSON.parseObject(s, BatteryInfoBean::class.java)
                        successCallback(bean)
                    }

                    override fun failed(i: Int, s: String?, s1: String?) {
                        failed.invoke(s ?: "")
                    }
                })
                .build().get(
                        s
                )
    }
}
