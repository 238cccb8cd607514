package com.dortemex.scancode.utils

import android.os.Process
import android.os.SystemClock
import stats.PerformanceStats

/**
 * Samples this process's memory and CPU use during a scan session and keeps the highest values in
 * [PerformanceStats]; the CPU share is the process's CPU time since the last sample over the wall
 * time since then.
 */
object PerformanceMonitor {

    private var lastCpuTime = 0L
    private var lastWallTime = 0L

    @Synchronized
    fun recordCpuAndMemory() {
        val runtime = Runtime.getRuntime()
        val usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024.0 * 1024.0)
        PerformanceStats.memoryUsedMax = maxOf(PerformanceStats.memoryUsedMax, usedMb)

        val cpuTime = Process.getElapsedCpuTime()
        val wallTime = SystemClock.elapsedRealtime()
        if (lastWallTime > 0 && wallTime > lastWallTime) {
            val cpu = (cpuTime - lastCpuTime) * 100.0 / (wallTime - lastWallTime)
            PerformanceStats.cpuUsedMax = maxOf(PerformanceStats.cpuUsedMax, cpu)
        }
        lastCpuTime = cpuTime
        lastWallTime = wallTime
    }

    @Synchronized
    fun clearCpuAndMemroyData() {
        PerformanceStats.memoryUsedMax = 0.0
        PerformanceStats.cpuUsedMax = 0.0
        lastCpuTime = 0L
        lastWallTime = 0L
    }
}
