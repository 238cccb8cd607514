package logging

import android.os.SystemClock
import android.util.Log
import callback.PerformanceCallback
import com.dortemex.scancode.model.ScanCodeImageQuality

/**
 * Log of the scan module. Every line goes to logcat under "Scan/<tag>" and, when set, to the log
 * callback with its level and time. A session starts with each scan.
 */
class ScanLogger private constructor() {

    private var logCallback: ((level: String, tag: String, message: String, timestamp: Long) -> Unit)? = null
    private var performanceCallback: PerformanceCallback? = null
    private var initialized = false
    private var sessionStart = 0L

    /** The current scan session's id; empty when no session is open. */
    var currentSessionId: String = ""
        private set

    fun initialize() {
        initialized = true
    }

    fun setLogCallback(callback: (level: String, tag: String, message: String, timestamp: Long) -> Unit) {
        logCallback = callback
    }

    fun setPerformanceCallback(callback: PerformanceCallback) {
        performanceCallback = callback
    }

    /** Starts timing a scan; log lines then carry the milliseconds since its start. */
    fun startSession() {
        sessionStart = SystemClock.elapsedRealtime()
        currentSessionId = java.util.UUID.randomUUID().toString()
    }

    fun endSession() {
        currentSessionId = ""
        sessionStart = 0L
    }

    /** Hands one scan event's measures, under the session's id, to the performance callback. */
    fun recordScanPerformance(
        imageProcessTime: Long,
        imageQualityBefore: ScanCodeImageQuality,
        imageQualityAfter: ScanCodeImageQuality,
        algorithmProcessTime: Long,
        algorithmType: String,
        memoryUsed: Double,
        cpuUsage: Double,
        event: String,
        detectedCode: String,
        detectedCodeType: String,
        allDetectedCodes: List<String>,
        allDetectedCodeTypes: List<String>,
        imageSource: String,
        scanScene: String,
        eventSource: String,
        totalProcessTimeMs: Long,
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        performanceCallback?.onPerformance(mapOf(
            "sessionId" to currentSessionId,
            "event" to event,
            "eventSource" to eventSource,
            "algorithmType" to algorithmType,
            "scanScene" to scanScene,
            "imageSource" to imageSource,
            "imageProcessTime" to imageProcessTime,
            "algorithmProcessTime" to algorithmProcessTime,
            "totalProcessTime" to totalProcessTimeMs,
            "imageQualityBefore" to imageQualityBefore.toMap(),
            "imageQualityAfter" to imageQualityAfter.toMap(),
            "memoryUsed" to memoryUsed,
            "cpuUsage" to cpuUsage,
            "detectedCode" to detectedCode,
            "detectedCodeType" to detectedCodeType,
            "allDetectedCodes" to allDetectedCodes,
            "allDetectedCodeTypes" to allDetectedCodeTypes,
            "errorCode" to errorCode,
            "errorMessage" to errorMessage
        ))
    }

    fun debug(tag: String, message: String) = log(Log.DEBUG, "DEBUG", tag, message)

    fun info(tag: String, message: String) = log(Log.INFO, "INFO", tag, message)

    fun warning(tag: String, message: String) = log(Log.WARN, "WARNING", tag, message)

    fun error(tag: String, message: String) = log(Log.ERROR, "ERROR", tag, message)

    private fun log(priority: Int, level: String, tag: String, message: String) {
        val text = if (sessionStart > 0) "[+${SystemClock.elapsedRealtime() - sessionStart}ms] $message" else message
        Log.println(priority, "Scan/$tag", text)
        logCallback?.invoke(level, tag, message, System.currentTimeMillis())
    }

    companion object {
        @JvmField
        val instance = ScanLogger()

        @JvmStatic
        fun getInstance(): ScanLogger = instance
    }
}
