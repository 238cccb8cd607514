package com.dortemex.scancode.config

import android.content.Context
import logging.ScanLogger

/**
 * Chooses the scan's configuration from the environment the scene detector read, and the
 * configuration to try after a failure. Scanning uses both algorithms: the HMS scan kit first (the
 * app's scanner), ML Kit when it finds nothing.
 */
class MultiAlgorithmConfig private constructor() {

    val firstAlgorithm: ScanCodeAlgorithm = ScanCodeAlgorithm.SCAN_KIT
    val secondAlgorithm: ScanCodeAlgorithm = ScanCodeAlgorithm.ML_KIT

    /** Dark: the low-light scene; low battery or power saving: the power-saving scene. */
    fun getSmartConfig(sceneInfo: SceneInfo, context: Context): ScanCodeConfig {
        val scene = when {
            sceneInfo.lightLevel < LOW_LIGHT_LEVEL -> ScanCodeScene.LOW_LIGHT
            sceneInfo.isLowPowerMode || (sceneInfo.batteryLevel < LOW_BATTERY && !sceneInfo.isCurrentlyCharging) -> ScanCodeScene.POWER_SAVING
            else -> ScanCodeScene.NORMAL
        }
        ScanLogger.instance.debug("MultiAlgorithmConfig", "智能配置场景: ${scene.description}")
        return ScanCodeConfig(
            algorithmConfig = AlgorithmConfig(enableMultiAlgorithmStrategy = true),
            scanScene = scene,
            algorithmEngine = ScanCodeAlgorithm.HYBRID
        )
    }

    /** After a failure the other algorithm reads alone; a hybrid scan tries both in turn. */
    fun adjustConfigForFailure(config: ScanCodeConfig, errorMessage: String): ScanCodeConfig {
        val next = when (config.algorithmEngine) {
            firstAlgorithm -> secondAlgorithm
            secondAlgorithm -> firstAlgorithm
            else -> return config.copy(algorithmConfig = config.algorithmConfig.copy(enableMultiAlgorithmStrategy = true))
        }
        ScanLogger.instance.info("MultiAlgorithmConfig", "失败后切换算法: ${next.description}, 原因: $errorMessage")
        return config.copy(algorithmEngine = next)
    }

    companion object {
        /** The light detector's level (0 to 1) below which the scene counts as dark. */
        private const val LOW_LIGHT_LEVEL = 0.2f
        private const val LOW_BATTERY = 0.2f

        @JvmField
        val instance = MultiAlgorithmConfig()

        @JvmStatic
        fun getInstance(): MultiAlgorithmConfig = instance
    }
}
