package com.dortemex.scancode.config

/**
 * The environment the scene detector last read: light, battery, charging, power saving, device
 * performance and free memory (fractions from 0 to 1, light as the light detector gives it).
 */
class SceneInfo {
    var lightLevel: Float = 0f
        private set
    var batteryLevel: Float = 1f
        private set
    var isCurrentlyCharging: Boolean = false
        private set
    var isLowPowerMode: Boolean = false
        private set
    var devicePerformance: Float = 0f
        private set
    var availableMemory: Float = 1f
        private set

    fun updateLightLevel(level: Float) { lightLevel = level }
    fun updateBatteryLevel(level: Float) { batteryLevel = level }
    fun updateChargingStatus(charging: Boolean) { isCurrentlyCharging = charging }
    fun updateLowPowerMode(lowPower: Boolean) { isLowPowerMode = lowPower }
    fun updateDevicePerformance(score: Float) { devicePerformance = score }
    fun updateAvailableMemory(ratio: Float) { availableMemory = ratio }
}
