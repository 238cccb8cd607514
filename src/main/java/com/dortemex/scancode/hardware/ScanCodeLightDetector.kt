/*
 * Reads the ambient light sensor once per request and passes a value normalized to 0..1 to the
 * caller's callback. A request sets isDetecting, stores a wrapping callback and registers the
 * shared listener. The first light event normalizes the reading, records it in lastLightValue,
 * invokes the callback and unregisters, which also clears the flag and the callback. A request
 * made while a reading is still pending gets the last stored value at once. Without a sensor, a
 * fallback chosen by power-save mode is returned. If registration fails, DEFAULT_LIGHT_VALUE is
 * reported instead.
 */
package com.dortemex.scancode.hardware

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import logging.ScanLogger

/**
 * 扫码专用光照检测器
 * 适用于低频调用场景，每次调用新建监听启动检测，获取到值后立即取消监听释放资源
 */
class ScanCodeLightDetector private constructor(private val context: Context) {
    
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * This is null on devices without a light sensor. performOneTimeLightDetection checks for that
     * before registering.
     */
    private val lightSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
    
    /**
     * Starts at 0.5. After that it holds the most recent reported value, which is handed to
     * overlapping requests.
     */
    private var lastLightValue: Float = DEFAULT_LIGHT_VALUE
    private var isDetecting: Boolean = false
    private var lightCallback: ((Float) -> Unit)? = null
    
    // 单例模式
    companion object {
        private const val TAG = "ScanCodeLightDetector"
        private const val DEFAULT_LIGHT_VALUE = 0.5f
        @Volatile
        private var INSTANCE: ScanCodeLightDetector? = null
        
        fun getInstance(context: Context): ScanCodeLightDetector {
            // Double-checked locking on the volatile INSTANCE stops two threads from each creating
            // an instance. The first caller's context is kept, and later context arguments are
            // ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ScanCodeLightDetector(context).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * 光线传感器数据变化监听器
     */
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            event?.let { sensorEvent ->
                if (sensorEvent.sensor.type == Sensor.TYPE_LIGHT) {
                    // For TYPE_LIGHT, values[0] is illuminance in lux. For example, 250 lux
                    // becomes 0.25, and any reading at or above 1000 lux clamps to 1.
                    val lightValue = sensorEvent.values[0]
                    // 将光线值转换为0-1范围（假设最大光线值为1000）
                    val normalizedValue = (lightValue / 1000f).coerceIn(0f, 1f)
                    lastLightValue = normalizedValue
                    // The callback must run before unregisterSensor, because unregistering sets
                    // lightCallback to null.
                    lightCallback?.invoke(normalizedValue)
                    
                    // 获取到值后立即取消监听并清理资源
                    unregisterSensor()
                }
            }
        }
        
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // 精度变化时不需要处理
        }
    }
    
    /**
     * 获取设备默认光照值（无传感器时使用）
     */
    private fun getDefaultLightValue(): Float {
        // 根据省电模式返回不同的默认值
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        
        return when {
            powerManager.isPowerSaveMode -> {
                ScanLogger.getInstance().info(TAG, "低电量模式，使用较低默认光照值")
                0.4f // 低电量模式下使用较低默认值
            }
            else -> {
                ScanLogger.getInstance().info(TAG, "使用正常默认光照值")
                0.6f // 正常条件下使用默认值
            }
        }
    }
    
    /**
     * 开始光照检测
     */
    private fun registerSensor() {
        try {
            val registered = sensorManager.registerListener(
                sensorListener,
                lightSensor,
                SensorManager.SENSOR_DELAY_NORMAL  // 正常延迟，足够获取光照值
            )
            
            // A false return means the listener was not attached. The pending completion still
            // gets an answer, and the state is reset.
            if (!registered) {
                ScanLogger.getInstance().warning(TAG, "光线传感器注册失败，使用默认光照值")
                lightCallback?.invoke(DEFAULT_LIGHT_VALUE)
                unregisterSensor()
            }
        } catch (e: Exception) {
            ScanLogger.getInstance().error(TAG, "光照检测启动失败: ${e.message}")
            lightCallback?.invoke(DEFAULT_LIGHT_VALUE)
            unregisterSensor()
        }
    }
    
    /**
     * 取消光照检测并清理资源
     */
    private fun unregisterSensor() {
        // Clearing the flag and the callback here lets the next request start a fresh reading.
        isDetecting = false
        lightCallback = null
        
        try {
            sensorManager.unregisterListener(sensorListener, lightSensor)
        } catch (e: Exception) {
            // 取消监听失败时忽略，不影响主要功能
        }
    }
    
    /**
     * 执行一次性光照检测并自动清理资源
     * @param completion 检测结果回调
     */
    fun performOneTimeLightDetection(completion: (Float) -> Unit) {
        // Overlapping requests are not queued. Such a request gets lastLightValue right away and
        // never receives the pending reading.
        if (isDetecting) {
            // 如果已经在检测中，直接返回最后值
            completion(lastLightValue)
            return
        }
        
        // 无传感器时使用智能默认值
        if (lightSensor == null) {
            ScanLogger.getInstance().warning(TAG, "设备没有光线传感器，使用智能默认光照值")
            completion(getDefaultLightValue())
            return
        }
        
        isDetecting = true
        // Wrapping the completion means lastLightValue is also updated when the default value is
        // reported after a registration failure.
        lightCallback = { lightValue ->
            lastLightValue = lightValue
            completion(lightValue)
        }
        
        registerSensor()
    }
    
    /**
     * 清理资源
     */
    private fun cleanUp() {
        unregisterSensor()
    }
    
    /**
     * 释放资源（兼容旧接口）
     */
    fun release() {
        cleanUp()
    }
}
