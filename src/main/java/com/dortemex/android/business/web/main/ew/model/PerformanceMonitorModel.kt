/*
 * Serializable record of one timed step, with its duration, preload flag, instance id and WebView
 * user agent.
 */
package com.dortemex.android.business.web.main.ew.model

import java.io.Serializable

//数据模型
class PerformanceMonitorModel : Serializable {
    var hasPreloaded = false
    var step: String = ""
    var duration: Long = 0
    var instanceId: String? = null
    var webViewUA: String = ""
}
