package cn.dortemex.merchant.appconfig

import kotlin.jvm.JvmStatic

/**
 * Entry to the app's global config. The launch screen calls getInstance before it fetches
 * get_app_config; the holder it hands out is the lazily created [AppConfig], which reads the saved
 * values (service hotline, extension, pay device version) and can query the config again.
 */
object AppConfigManager {

    @JvmStatic
    fun getInstance(): AppConfig = AppConfig.getInstance()
}
