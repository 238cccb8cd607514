/*
 * Reads the customer-service hotline and extension from MMKV storage and refreshes them from the
 * shop gateway. queryAppConfig sends a GET to the gateway host plus the get_app_config path and
 * passes a ConfigResponse that wraps the caller's callback. On success the returned model stores
 * itself through saveToLocal, so later reads of the getters return the new values.
 */
package cn.dortemex.merchant.appconfig

import cn.dortemex.merchant.R

import cn.dortemex.merchant.appconfig.model.AppGlobalConfigModel

import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.HostConfig
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

import kotlin.jvm.JvmStatic

class AppConfig private constructor() {
    /**
     * 获取服务热线
     */
    val tHCustomerServiceTel: String
        get() = MmkvStore.getString(BaseApplication.getInstance(), officialCustomerServiceKey,
                BaseApplication.getInstance().resources.getString(R.string.officialCustomerService))

    /**
     * 获取分机号
     */
    val tHCustomerServiceTelExtension: String
        get() = MmkvStore.getString(BaseApplication.getInstance(), extensionKey, "")

    /**
     * 获取配置信息
     */
    fun queryAppConfig(callBack: (result: Boolean) -> Unit) {
        //如果没有初始化，就不请求
        if (!BaseApplication.getInstance().initFinish) return
        // When initFinish is false the method returns before this point without invoking callBack,
        // so the caller receives no result at all.
        THHttpPlatFormRequest.builder(
                null,
                HostConfig.getShopGateWayHost() + BaseApplication.getInstance().resources.getString(R.string.get_app_config))
                .response(ConfigResponse(callBack)).build().get()
    }

    /**
     * Bridges the HTTP result to the Boolean callback, which gets true only when the save finished
     * without throwing.
     */
    class ConfigResponse(private val callBack: (result: Boolean) -> Unit) : THHttpPlatFormResponse<AppGlobalConfigModel>() {

        /**
         * The error text is shown as a centered toast and the callback gets false; the data
         * argument is not used.
         */
        override fun failed(statusCode: Int, errorMessage: String, data: String) {
            ToastUtil2.getInstance().showCenterToast(BaseApplication.getInstance(),errorMessage)
            callBack.invoke(false)
        }

        /**
         * A null body skips the save but still reports true, and an exception thrown by
         * saveToLocal turns into false.
         */
        override fun success(tResponse: AppGlobalConfigModel?) {
            try {
                tResponse?.saveToLocal()
                callBack.invoke(true)
            } catch (e: Exception) {
                callBack.invoke(false)
            }
        }
    }

    /**
     * These keys are the same literal strings that AppGlobalConfigModel.saveToLocal writes, so the
     * getters read what that method stored.
     */
    companion object {

        /**
         * 官网客户服务电话cache key
         */
        const val officialCustomerServiceKey = "officialCustomerService"
        /**
         * 分机号
         */
        const val extensionKey = "extension"
        /**
         * 商盟版本号
         */
        const val syPayDeviceVersionCodeKey = "SYPayDeviceNewVersionCode"
        /**
         * 商盟下载链接
         */
        const val syPayDeviceUrlKey = "SYPayDeviceNewVersionUrl"

        private var instance: AppConfig? = null

        @JvmStatic
        fun getInstance(): AppConfig {
            // Created on the first call and reused by every later call.
            if (instance == null) instance = AppConfig()
            return instance!!
        }
    }
}
