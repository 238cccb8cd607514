/*
 * Serializable timing record of one step's duration, with instance id, preload flag and user
 * agent.
 */
package com.dortemex.android.midlib.lanhu.ew.model

import java.io.Serializable

class PerformanceMonitorModel : Serializable {
    var instanceId: String? = null

    var duration: Long = 0

    var step = ""

    var hasPreloaded = false
    var webViewUA = ""
}
