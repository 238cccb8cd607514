/*
 * Posts two order requests and hands each result to the caller's callback. operate sends an asnId,
 * plus noRemainType when isUsePart is false, to a URL the caller supplies. queryDetail sends an
 * orderId and a fixed channel to the shop gateway and gets back a WaitBackOrderModel. Both add the
 * shop id only when an IBusinessOrderService is registered, and both show loading while the
 * request runs.
 */
package business.order.waitback

import android.app.Activity
import android.app.Application
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.needback.model.WaitBackOrderModel
import com.dortemex.android.business.order.orderservice.IBusinessOrderService
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

class WaitBackOrderViewModel(application: Application?) : BaseRepository(application) {
    fun operate(activity: Activity, asnId: String?, apiUrl: String, isUsePart: Boolean, httpResponse: THHttpPlatFormResponse<String>) {
        val requestBody: MutableMap<String, String> = HashMap()
        // A null asnId is sent as the text "null", because Kotlin's toString on a nullable value
        // returns that.
        requestBody["asnId"] = asnId.toString()
        // If no service is registered, the shopId key is left out of the request.
        if (null != THServiceManager.get(IBusinessOrderService::class.java)) {
            val shopId = THServiceManager.get(IBusinessOrderService::class.java).shopId
            requestBody["shopId"] = shopId
        }
        if (!isUsePart) {
            requestBody["noRemainType"] = "1"
        }
        THHttpPlatFormRequest.builder(activity, apiUrl).loading(true).params(requestBody).response<String>(httpResponse).build().postBody()
    }

    fun queryDetail(activity: Activity, orderId: String?, httpResponse: THHttpPlatFormResponse<WaitBackOrderModel>) {
        val requestBody: MutableMap<String, String> = HashMap()
        requestBody["orderId"] = orderId.toString()
        requestBody["channel"] = "TUHU"
        if (null != THServiceManager.get(IBusinessOrderService::class.java)) {
            val shopId = THServiceManager.get(IBusinessOrderService::class.java).shopId
            requestBody["shopId"] = shopId
        }
        // The URL is the gateway host followed by the path in the order_asn_detail string
        // resource.
        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.order_asn_detail))
                .loading(true).params(requestBody).response(httpResponse).build().postBody()
    }
}
