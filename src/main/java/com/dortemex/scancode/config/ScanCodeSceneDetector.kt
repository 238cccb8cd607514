/*
 * Collects a one-shot snapshot of device conditions into one shared SceneInfo: battery level,
 * charging and power-save state, a rough performance score, the free share of the heap and a light
 * level. performOneTimeEnvironmentDetection reads the system metrics synchronously first. It then
 * asks ScanCodeLightDetector for a reading and passes the same SceneInfo object to the completion
 * once that callback fires. Each read catches its own exception and only logs a warning, so a
 * failed read skips its SceneInfo update.
 */
package com.dortemex.scancode.config

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import com.dortemex.scancode.hardware.ScanCodeLightDetector
import logging.ScanLogger

/**
 * 扫码软件 - 场景信息检测器
 * 使用单例模式，负责检测环境相关的场景信息
 */
class ScanCodeSceneDetector private constructor(private val context: Context) {
    
    companion object {
        private const val TAG = "ScanCodeSceneDetector"
        
        @Volatile
        private var INSTANCE: ScanCodeSceneDetector? = null
        
        /**
         * 获取单例实例
         */
        fun getInstance(context: Context): ScanCodeSceneDetector {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from both constructing
            // it. Context arguments after the first call are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ScanCodeSceneDetector(context).also { INSTANCE = it }
            }
        }
    }
    
    private val sceneInfo = SceneInfo()
    private val lightDetector: ScanCodeLightDetector = ScanCodeLightDetector.getInstance(context)
    
    /**
     * 读取电池状态
     */
    private fun readBatteryStatus() {
        try {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            
            // 更新电池电量
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // The capacity property is a percentage, so 85 becomes 0.85.
            sceneInfo.updateBatteryLevel(batteryLevel / 100f)
            
            // 更新充电状态
            val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            // A full battery also counts as charging, so a plugged-in device at 100% reports true.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || 
                          status == BatteryManager.BATTERY_STATUS_FULL
            sceneInfo.updateChargingStatus(isCharging)
            
            // 更新低电量模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val isPowerSaveMode = powerManager.isPowerSaveMode
                sceneInfo.updateLowPowerMode(isPowerSaveMode)
            }
        } catch (e: Exception) {
            ScanLogger.getInstance().warning(TAG, "获取电池信息失败: ${e.message}")
        }
    }
    
    /**
     * 读取设备性能信息
     * 基于CPU核心数和可用内存计算相对性能指标
     */
    private fun readDevicePerformance() {
        try {
            val runtime = Runtime.getRuntime()
            
            // 获取可用处理器核心数
            val availableProcessors = runtime.availableProcessors()
            
            // 获取最大内存（作为性能指标的一部分）
            val maxMemory = runtime.maxMemory()
            
            // 简单的性能评分算法：根据核心数和内存大小计算
            // 8核及以上、8GB及以上各记满分
            val coreScore = minOf(availableProcessors / 8.0f, 1.0f)
            // maxMemory is this process's heap limit, not device RAM. For example, 4 cores and a
            // 512 MiB heap give 0.5 and 0.0625, so the score is about 0.28.
            val memoryScore = minOf(maxMemory.toFloat() / (8L * 1024 * 1024 * 1024), 1.0f)
            val performanceScore = (coreScore + memoryScore) / 2.0f
            
            sceneInfo.updateDevicePerformance(performanceScore)
        } catch (e: Exception) {
            ScanLogger.getInstance().warning(TAG, "获取设备性能信息失败: ${e.message}")
        }
    }
    
    /**
     * 更新所有系统指标信息
     * 在一次性环境检测时调用
     */
    private fun refreshSystemMetrics() {
        // These run before light detection, so their values are already in SceneInfo when the
        // completion receives it.
        readBatteryStatus()
        readDevicePerformance()
        readMemoryUsage()
    }
    
    /**
     * 读取内存使用情况
     */
    private fun readMemoryUsage() {
        try {
            val runtime = Runtime.getRuntime()
            val usedMem = runtime.totalMemory() - runtime.freeMemory()
            val availableMem = runtime.maxMemory()
            // Despite the name, this is the free fraction of the heap limit: 64 MiB used of a 256
            // MiB maximum gives 0.75.
            val memoryUsageRatio = 1.0f - (usedMem.toFloat() / availableMem)
            sceneInfo.updateAvailableMemory(memoryUsageRatio)
        } catch (e: Exception) {
            ScanLogger.getInstance().warning(TAG, "获取内存信息失败: ${e.message}")
        }
    }
    
    /**
     * 执行一次性环境检测
     * 获取当前环境下的即时光照强度、电池电量、充电状态等信息
     * 
     * @param completion 完成后的回调函数
     */
    fun performOneTimeEnvironmentDetection(completion: (SceneInfo) -> Unit) {
        ScanLogger.getInstance().info(TAG, "执行一次性环境检测")
        
        // 刷新所有非摄像头相关的系统指标
        refreshSystemMetrics()
        
        // 使用ScanCodeLightDetector获取光照强度
        lightDetector.performOneTimeLightDetection { lightLevel ->
            // 更新SceneInfo中的光照强度
            sceneInfo.updateLightLevel(lightLevel)
            
            // String.format uses the default locale, so the decimal separator may be a comma.
            val formattedLightLevel = String.format("%.2f", lightLevel)
            ScanLogger.getInstance().info(TAG, "一次性光照检测完成: $formattedLightLevel")
            
            // 返回检测结果
            completion(sceneInfo)
        }
    }
    
    /**
     * 释放资源
     */
    fun release() {
        // Only the light detector is released; this singleton and its SceneInfo stay in place.
        lightDetector.release()
    }
}
