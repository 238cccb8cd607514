package callback

/**
 * Receives the performance figures of a scan session as name/value pairs.
 */
fun interface PerformanceCallback {
    fun onPerformance(performance: Map<String, Any?>)
}
