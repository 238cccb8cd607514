package stats

/**
 * The highest memory use (MB of the app's heap) and CPU use (percent of one core for this process)
 * that the performance monitor recorded in the current scan session.
 */
object PerformanceStats {
    @JvmField
    var memoryUsedMax: Double = 0.0

    @JvmField
    var cpuUsedMax: Double = 0.0
}
