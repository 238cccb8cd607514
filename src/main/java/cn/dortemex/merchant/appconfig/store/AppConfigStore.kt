package cn.dortemex.merchant.appconfig.store

import cn.dortemex.merchant.appconfig.AppConfig

import kotlin.jvm.JvmStatic

/**
 * Read access to the service numbers that AppGlobalConfigModel.saveToLocal stored.
 */
class AppConfigStore private constructor() {

    /**
     * 服务热线
     */
    fun getTHCustomerServiceTel(): String = AppConfig.getInstance().tHCustomerServiceTel

    /**
     * 分机号
     */
    fun getTHCustomerServiceTelExtension(): String = AppConfig.getInstance().tHCustomerServiceTelExtension

    companion object {
        private val instance = AppConfigStore()

        @JvmStatic
        fun getInstance(): AppConfigStore = instance
    }
}
