package logging

import android.os.SystemClock
import android.util.Log
import callback.PerformanceCallback

/**
 * Log of the scan module. Every line goes to logcat under "Scan/<tag>" and, when set, to the log
 * callback with its level and time. A session starts with each scan.
 */
class ScanLogger private constructor() {

    private var logCallback: ((level: String, tag: String, message: String, timestamp: Long) -> Unit)? = null
    private var performanceCallback: PerformanceCallback? = null
    private var initialized = false
    private var sessionStart = 0L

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
