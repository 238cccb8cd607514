/*
 * Chooses the base host URL for the network layer from an integer deployment type. Callers that
 * omit the argument get the host for type 0, and any unmatched value falls to the test host.
 */
package com.baijiayun.blive.network

import kotlin.jvm.JvmStatic

object BLiveConstants {

    // 0 正式环境，1 beta 环境，其他为测试环境
    @JvmStatic
    fun getHostUrl(deployType: Int = 0): String {
        return when (deployType) {
            1 -> {
                "https://api-beta.rtc-service.example/"
            }
            0 -> {
                "https://api.rtc-service.example/"
            }
            else -> {
                "https://api-test.rtc-service.example/"
            }
        }
    }

}
