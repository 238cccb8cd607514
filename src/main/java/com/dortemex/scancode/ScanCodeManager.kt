/*
 * Coordinates barcode scan sessions as a process-wide singleton. `initialize` must run first: it
 * sets up the logger, the OpenCV preprocessor, the algorithm engine and the business component,
 * and any start call made before it fails with code 1013. `startScan` launches the scan activity
 * with the caller's config as given. `startSmartScan` first runs a one-time environment detection,
 * then overlays the caller's non-default values on the detected config field by field before
 * launching. `launchScanActivity` stores the config and callback, resets the state machine to
 * SCANNING and starts `ScanCodeActivity`. The `handleScan*` methods then forward the outcome to
 * that stored callback and update the failure counters and the state machine.
 */
package com.dortemex.scancode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import callback.PerformanceCallback
import callback.ScanCallback
import com.dortemex.scancode.algorithm.AlgorithmEngine
import com.dortemex.scancode.business.ScanCodeBusiness
import com.dortemex.scancode.config.AlgorithmConfig
import com.dortemex.scancode.config.CameraConfig
import com.dortemex.scancode.config.MultiAlgorithmConfig
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.config.ScanCodeSceneDetector
import com.dortemex.scancode.model.ImageProcessingResult
import com.dortemex.scancode.state.ScanCodeState
import com.dortemex.scancode.ui.ScanCodeActivity
import com.dortemex.scancode.ui.config.ScanUIConfig
import com.dortemex.scancode.utils.OpenCVImagePreprocessor
import logging.ScanLogger
import statemachine.ScanStateMachine
import kotlinx.coroutines.runBlocking

/**
 * 扫码管理器
 * 核心工作流程管理和初始化
 */
class ScanCodeManager private constructor() {

    /**
     * Uses double-checked locking: the unlocked read serves the common case, and the second check
     * inside `synchronized` makes sure only one instance is built when two threads race on the
     * first call.
     */
    companion object {
        @Volatile
        private var INSTANCE: ScanCodeManager? = null

        fun getInstance(): ScanCodeManager {
            return INSTANCE ?: synchronized(this) {
                // This second null check is needed because another thread may have created and
                // stored the instance while this thread waited for the lock.
                INSTANCE ?: ScanCodeManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * Becomes true only at the very end of `initialize`. If the preprocessor throws there, this
     * flag stays false and a later `initialize` call runs the whole setup again.
     */
    private var initialized = false
    /**
     * This is the callback from the most recent launch. Each `handleScan*` method only logs a
     * warning while it is null, and `reset` clears it.
     */
    private var callback: ScanCallback? = null
    /**
     * Holds the config actually passed to `launchScanActivity`. In smart mode that is the merged
     * config, not the caller's original.
     */
    var currentConfig: ScanCodeConfig? = null
        private set

    // OpenCV图像预处理器
    private val imagePreprocessor = com.dortemex.scancode.utils.OpenCVImagePreprocessor.getInstance()

    // 状态机
    private val stateMachine = ScanStateMachine.getInstance()

    // 扫码业务组件
    internal lateinit var business: ScanCodeBusiness
        /**
         * `business` is `lateinit` and assigned only in `initialize`. `reset` reads it only after
         * checking `initialized`, which avoids an uninitialized-property exception.
         */
        private set

    // 上次扫码成功的图片和配置
    private var lastScannedImage: Bitmap? = null

    /**
     * Only the setter below writes this, and nothing in the manager reads it except its getter.
     */
    private var lastScannedConfig: ScanCodeConfig? = null

    // 场景检测器
    private var sceneDetector: ScanCodeSceneDetector? = null

    // 多场景算法配置器
    private val smartConfigResolver = MultiAlgorithmConfig.getInstance()

    // 错误统计
    private var failureCount = 0
    /**
     * `handleScanFailure` increments this and records the last message. Launch, success and cancel
     * each reset the count to zero.
     */
    private var lastErrorMessage: String? = null

    fun getLastScannedImage(): Bitmap? = lastScannedImage

    /**
     * Stores the bitmap reference as passed and logs its size. The getter above hands back that
     * same reference.
     */
    fun setLastScannedImage(bitmap: Bitmap) {
        lastScannedImage = bitmap
        ScanLogger.getInstance().debug("ScanCodeManager", "设置扫码成功图像: ${bitmap.width}x${bitmap.height}")
    }

    fun getLastScannedConfig(): ScanCodeConfig? = lastScannedConfig

    fun setLastScannedConfig(config: ScanCodeConfig) {
        lastScannedConfig = config
        ScanLogger.getInstance().debug("ScanCodeManager", "设置扫码成功配置")
    }

    /**
     * 合并算法配置：用户配置优先，智能配置作为默认值
     */
    private fun mergeAlgorithmConfig(userAlgorithmConfig: AlgorithmConfig, smartAlgorithmConfig: AlgorithmConfig): AlgorithmConfig {
        // The result starts as a copy of the smart config, so any field not listed below keeps its
        // smart value. A listed field takes the user's value only when it differs from a freshly
        // constructed `AlgorithmConfig`. So if a user explicitly passes a value equal to the
        // default, the smart value wins, because the two cases cannot be told apart.
        val defaultAlgorithmConfig = AlgorithmConfig() // 创建一个默认配置作为基准

        // 智能逻辑：仅当用户配置不是默认值时，才使用用户配置
        return smartAlgorithmConfig.copy(
            // 置信度阈值
            confidenceThreshold = if (userAlgorithmConfig.confidenceThreshold != defaultAlgorithmConfig.confidenceThreshold) userAlgorithmConfig.confidenceThreshold else smartAlgorithmConfig.confidenceThreshold,

            // 多码识别配置
            enableMultiCodeFusion = if (userAlgorithmConfig.enableMultiCodeFusion != defaultAlgorithmConfig.enableMultiCodeFusion) userAlgorithmConfig.enableMultiCodeFusion else smartAlgorithmConfig.enableMultiCodeFusion,
            multiCodeFusionMode = if (userAlgorithmConfig.multiCodeFusionMode != defaultAlgorithmConfig.multiCodeFusionMode) userAlgorithmConfig.multiCodeFusionMode else smartAlgorithmConfig.multiCodeFusionMode,
            multiCodeMaxCount = if (userAlgorithmConfig.multiCodeMaxCount != defaultAlgorithmConfig.multiCodeMaxCount) userAlgorithmConfig.multiCodeMaxCount else smartAlgorithmConfig.multiCodeMaxCount,
            multiCodeSortStrategy = if (userAlgorithmConfig.multiCodeSortStrategy != defaultAlgorithmConfig.multiCodeSortStrategy) userAlgorithmConfig.multiCodeSortStrategy else smartAlgorithmConfig.multiCodeSortStrategy,

            // 条码类型优先级
            codeTypePriorities = if (userAlgorithmConfig.codeTypePriorities != defaultAlgorithmConfig.codeTypePriorities) userAlgorithmConfig.codeTypePriorities else smartAlgorithmConfig.codeTypePriorities,

            // 高级配置
            enableMultiFrameFusion = if (userAlgorithmConfig.enableMultiFrameFusion != defaultAlgorithmConfig.enableMultiFrameFusion) userAlgorithmConfig.enableMultiFrameFusion else smartAlgorithmConfig.enableMultiFrameFusion,
            enableMultiAlgorithmStrategy = if (userAlgorithmConfig.enableMultiAlgorithmStrategy != defaultAlgorithmConfig.enableMultiAlgorithmStrategy) userAlgorithmConfig.enableMultiAlgorithmStrategy else smartAlgorithmConfig.enableMultiAlgorithmStrategy,
            maxProcessingTime = if (userAlgorithmConfig.maxProcessingTime != defaultAlgorithmConfig.maxProcessingTime) userAlgorithmConfig.maxProcessingTime else smartAlgorithmConfig.maxProcessingTime
        )
    }

    /**
     * 合并相机配置：用户配置优先，智能配置作为默认值
     */
    private fun mergeCameraConfig(userCameraConfig: CameraConfig, smartCameraConfig: CameraConfig): CameraConfig {
        // This follows the same rule as the algorithm merge. For example, a user `frameRate`
        // different from `CameraConfig().frameRate` is kept. A user `frameRate` equal to it is
        // replaced by the smart one. Fields not named here come from the smart config.
        val defaultCameraConfig = CameraConfig() // 创建一个默认配置作为基准

        // 智能逻辑：仅当用户配置不是默认值时，才使用用户配置
        return smartCameraConfig.copy(
            resolution = if (userCameraConfig.resolution != defaultCameraConfig.resolution) userCameraConfig.resolution else smartCameraConfig.resolution,
            frameRate = if (userCameraConfig.frameRate != defaultCameraConfig.frameRate) userCameraConfig.frameRate else smartCameraConfig.frameRate,
            enableAutoFocus = if (userCameraConfig.enableAutoFocus != defaultCameraConfig.enableAutoFocus) userCameraConfig.enableAutoFocus else smartCameraConfig.enableAutoFocus,
            enableFlashlight = if (userCameraConfig.enableFlashlight != defaultCameraConfig.enableFlashlight) userCameraConfig.enableFlashlight else smartCameraConfig.enableFlashlight,
            exposureCompensation = if (userCameraConfig.exposureCompensation != defaultCameraConfig.exposureCompensation) userCameraConfig.exposureCompensation else smartCameraConfig.exposureCompensation,
            iso = if (userCameraConfig.iso != defaultCameraConfig.iso) userCameraConfig.iso else smartCameraConfig.iso
        )
    }

    /**
     * 合并UI配置：用户配置优先，智能配置作为默认值
     */
    private fun mergeUIConfig(userUIConfig: ScanUIConfig, smartUIConfig: ScanUIConfig): ScanUIConfig {
        // This follows the same rule for UI fields. A `title` left at the `ScanUIConfig()` default
        // is taken from the smart config, while any custom title survives the merge.
        val defaultUIConfig = ScanUIConfig() // 创建一个默认配置作为基准

        // 智能逻辑：仅当用户配置不是默认值时，才使用用户配置
        return smartUIConfig.copy(
            title = if (userUIConfig.title != defaultUIConfig.title) userUIConfig.title else smartUIConfig.title,
            showViewfinder = if (userUIConfig.showViewfinder != defaultUIConfig.showViewfinder) userUIConfig.showViewfinder else smartUIConfig.showViewfinder,
            showScanLine = if (userUIConfig.showScanLine != defaultUIConfig.showScanLine) userUIConfig.showScanLine else smartUIConfig.showScanLine,
            enableVibration = if (userUIConfig.enableVibration != defaultUIConfig.enableVibration) userUIConfig.enableVibration else smartUIConfig.enableVibration,
            enableSound = if (userUIConfig.enableSound != defaultUIConfig.enableSound) userUIConfig.enableSound else smartUIConfig.enableSound,
            showFlashlightButton = if (userUIConfig.showFlashlightButton != defaultUIConfig.showFlashlightButton) userUIConfig.showFlashlightButton else smartUIConfig.showFlashlightButton,
            showAlbumButton = if (userUIConfig.showAlbumButton != defaultUIConfig.showAlbumButton) userUIConfig.showAlbumButton else smartUIConfig.showAlbumButton,
            showManualInputButton = if (userUIConfig.showManualInputButton != defaultUIConfig.showManualInputButton) userUIConfig.showManualInputButton else smartUIConfig.showManualInputButton
        )
    }

    /**
     * 合并扫码配置：用户配置优先，智能配置作为默认值
     */
    private fun mergeScanConfig(userConfig: ScanCodeConfig, smartConfig: ScanCodeConfig): ScanCodeConfig {
        // Top-level fields use the "differs from `ScanCodeConfig()` default" test, comparing with
        // `!=` (`equals`), so `supportedCodeTypes` is compared by content. The three nested
        // configs are always merged field by field, even when the user left a whole nested object
        // at its default. Fields not listed are inherited from `smartConfig`.
        val defaultConfig = ScanCodeConfig() // 创建一个默认配置作为基准

        // 智能逻辑：仅当用户配置不是默认值时，才使用用户配置
        return smartConfig.copy(
            // --- 单一属性配置 ---
            scanScene = if (userConfig.scanScene != defaultConfig.scanScene) userConfig.scanScene else smartConfig.scanScene,
            algorithmEngine = if (userConfig.algorithmEngine != defaultConfig.algorithmEngine) userConfig.algorithmEngine else smartConfig.algorithmEngine,
            sessionTimeout = if (userConfig.sessionTimeout != defaultConfig.sessionTimeout) userConfig.sessionTimeout else smartConfig.sessionTimeout,
            noCodeDetectedThreshold = if (userConfig.noCodeDetectedThreshold != defaultConfig.noCodeDetectedThreshold) userConfig.noCodeDetectedThreshold else smartConfig.noCodeDetectedThreshold,
            enableMultiCode = if (userConfig.enableMultiCode != defaultConfig.enableMultiCode) userConfig.enableMultiCode else smartConfig.enableMultiCode,
            autoReturnMultiCode = if (userConfig.autoReturnMultiCode != defaultConfig.autoReturnMultiCode) userConfig.autoReturnMultiCode else smartConfig.autoReturnMultiCode,
            supportedCodeTypes = if (userConfig.supportedCodeTypes != defaultConfig.supportedCodeTypes) userConfig.supportedCodeTypes else smartConfig.supportedCodeTypes,

            // --- 复杂对象递归合并 ---
            algorithmConfig = mergeAlgorithmConfig(userConfig.algorithmConfig, smartConfig.algorithmConfig),
            cameraConfig = mergeCameraConfig(userConfig.cameraConfig, smartConfig.cameraConfig),
            uiConfig = mergeUIConfig(userConfig.uiConfig, smartConfig.uiConfig)
        )
    }

    /**
     * 检测环境（一次性方法）
     */
    private fun detectEnvironmentOnce(context: Context, completion: (ScanCodeConfig) -> Unit) {
        // Nothing here returns the result. `completion` is called from inside the detector's
        // callback, so the caller must not assume it has run by the time this method returns.
        ScanLogger.getInstance().info("ScanCodeManager", "开始一次性环境检测（异步）")

        // 初始化场景检测器
        if (sceneDetector == null) {
            // The detector is created only on the first call. Later calls reuse the stored
            // detector, even when a different context is passed in.
            sceneDetector = ScanCodeSceneDetector.getInstance(context)
        }

        // 执行一次性环境检测
        sceneDetector!!.performOneTimeEnvironmentDetection { environmentInfo ->
            // 一次性配置解析
            val smartConfig = this@ScanCodeManager.smartConfigResolver.getSmartConfig(environmentInfo, context)

            // 记录检测结果
            ScanLogger.getInstance().info("ScanCodeManager", """
                一次性环境检测完成:
                场景: ${smartConfig.scanScene.description}
                光照强度: ${environmentInfo.lightLevel}
                电池电量: ${environmentInfo.batteryLevel * 100}%
                设备性能: ${environmentInfo.devicePerformance}
                可用内存: ${environmentInfo.availableMemory * 100}%
                低电量模式: ${if (environmentInfo.isLowPowerMode) "是" else "否"}
                正在充电: ${if (environmentInfo.isCurrentlyCharging) "是" else "否"}
            """.trimIndent())

            // 回调
            completion(smartConfig)
        }
    }

    /**
     * 启动扫码Activity
     */
    private fun launchScanActivity(context: Context, config: ScanCodeConfig, scanCallback: ScanCallback, scanMode: String) {
        // The order matters here. The config is stored and the failure count zeroed before the
        // state machine is touched, and the callback is saved before `startActivity`, so the
        // activity's outcome handlers find it. If `startActivity` throws, the callback and the
        // SCANNING state remain set, and the caller reports code 1014.
        currentConfig = config
        failureCount = 0

        // 初始化状态机
        stateMachine.reset()
        // The state machine is reset first and then given the config, so the SCANNING transition
        // below happens with the new config already in place.
        stateMachine.setCurrentConfig(config)
        stateMachine.transitionToState(ScanCodeState.SCANNING, "开始${scanMode}扫码")

        // 保存回调
        callback = scanCallback

        ScanLogger.getInstance().info("ScanCodeManager", "扫码回调已保存")

        // 启动扫码Activity
        val intent = Intent(context, ScanCodeActivity::class.java).apply {
            // The activity receives the config under the key "config". It must read the extra back
            // with that same key.
            putExtra("config", config)

        }
        ScanLogger.getInstance().info("ScanCodeManager", "启动ScanCodeActivity: ${intent.extras}")
        context.startActivity(intent)
    }

    /**
     * 获取图像处理结果详情
     */
    suspend fun getImageProcessingDetails(bitmap: Bitmap, config: ScanCodeConfig): ImageProcessingResult? {
        // Any exception from the preprocessing stages is logged and turned into a null result, so
        // callers must treat null as "details unavailable".
        return try {
            imagePreprocessor.getOpenCVProcessingStages(bitmap, config)
        } catch (e: Exception) {
            ScanLogger.getInstance().error("ScanCodeManager", "获取图像处理详情失败: ${e.message}")
            null
        }
    }

    /**
     * 处理扫码取消
     */
    fun handleScanCancelled() {
        // The callback is invoked first. The counters, the error message and the state machine are
        // reset, then moved to IDLE, only if `onCancelled` returns normally. The stored callback
        // is not cleared afterward.
        if (callback != null) {
            try {
                callback?.onCancelled()
                ScanLogger.getInstance().info("ScanCodeManager", "扫码取消回调已执行")

                // 重置状态
                failureCount = 0
                lastErrorMessage = null
                stateMachine.reset()
                stateMachine.transitionToState(ScanCodeState.IDLE, "用户取消扫码")
            } catch (e: Exception) {
                ScanLogger.getInstance().error("ScanCodeManager", "扫码取消回调执行失败: ${e.message}")
            }
        } else {
            ScanLogger.getInstance().warning("ScanCodeManager", "扫码取消回调为空")
        }
    }

    /**
     * 处理扫码失败
     */
    fun handleScanFailure(code: Int, errorMessage: String) {
        // Unlike success and cancel, this does not reset the state machine; it transitions
        // straight to FAILURE. If `onFailure` throws, `failureCount` is not incremented and the
        // state is left unchanged.
        if (callback == null) {
            ScanLogger.getInstance().warning("ScanCodeManager", "扫码失败回调为空")
        } else try {
            callback?.onFailure(code, errorMessage)
            ScanLogger.getInstance().info("ScanCodeManager", "扫码失败回调已执行: $code - $errorMessage")

            // 记录失败信息
            failureCount++
            lastErrorMessage = errorMessage

            stateMachine.transitionToState(ScanCodeState.FAILURE, "扫码失败: $errorMessage")
        } catch (e: Exception) {
            ScanLogger.getInstance().error("ScanCodeManager", "扫码失败回调执行失败: ${e.message}")
        }
    }

    /**
     * 处理扫码成功
     */
    fun handleScanSuccess(code: String, codeType: String, allCodes: List<String> = listOf(code)) {
        // `allCodes` defaults to a one-element list holding `code`, so single-code callers still
        // pass a non-empty list. Cleanup and the move to SUCCESS run only if `onSuccess` does not
        // throw.
        if (callback != null) {
            try {
                callback?.onSuccess(code, codeType, allCodes)
                ScanLogger.getInstance().info("ScanCodeManager", "扫码成功回调已执行: $code")

                // 重置状态
                failureCount = 0
                lastErrorMessage = null
                stateMachine.reset()
                stateMachine.transitionToState(ScanCodeState.SUCCESS, "扫码成功")
            } catch (e: Exception) {
                ScanLogger.getInstance().error("ScanCodeManager", "扫码成功回调执行失败: ${e.message}")
            }
        } else {
            ScanLogger.getInstance().warning("ScanCodeManager", "扫码成功回调为空")
        }
    }

    /**
     * 初始化SDK
     */
    fun initialize(context: Context, config: ScanCodeConfig) {
        // Once an initialization has succeeded, repeat calls return immediately, so a different
        // config passed later has no effect here.
        if (initialized) {
            return
        }

        // 初始化日志和性能监控    
        ScanLogger.getInstance().initialize()
        
        // 初始化图像预处理器
        try {
            // A preprocessor failure is rethrown, which aborts `initialize` before `initialized`
            // is set.
            imagePreprocessor.initialize()
            ScanLogger.getInstance().info("ScanCodeManager", "OpenCV图像预处理器初始化成功")
        } catch (e: Exception) {
            ScanLogger.getInstance().error("ScanCodeManager", "OpenCV图像预处理器初始化失败: ${e.message}")
            throw e
        }

        // 初始化算法引擎
        try {
            // `runBlocking` blocks the calling thread until the suspend `init` finishes. If the
            // engine's init fails, the failure is only logged and initialization continues.
            runBlocking {
                AlgorithmEngine.getInstance().init(context)
            }
        } catch (e: Exception) {
            ScanLogger.getInstance().error("ScanCodeManager", "算法引擎初始化失败: ${e.message}")
        }

        // 初始化扫码业务
        business = ScanCodeBusiness.getInstance()

        // This line is reached only after the preprocessor has initialized, whatever happened with
        // the algorithm engine.
        initialized = true

        ScanLogger.getInstance().debug("ScanCodeManager", "SDK初始化完成")
    }

    /**
     * 重置SDK
     */
    fun reset() {
        // When not initialized this does nothing. Otherwise it clears the callback, so later
        // outcome handlers only log warnings until the next launch.
        if (initialized) {
            business.reset()
            callback = null
        }
    }

    /**
     * 设置日志回调（由 ScanLogger 使用）
     */
    fun setLogCallback(callback: (level: String, tag: String, message: String, timestamp: Long) -> Unit) {
        // This only delegates to the logger, so the callback is registered there, whether or not
        // `initialize` has run.
        ScanLogger.getInstance().setLogCallback(callback)
    }

    /**
     * 设置性能回调（由 ScanLogger 使用）
     */
    fun setPerformanceCallback(callback: PerformanceCallback) {
        // This delegates to the logger in the same way as the log callback.
        ScanLogger.getInstance().setPerformanceCallback(callback)
    }

    /**
     * 启动普通扫码
     */
    fun startScan(context: Context, config: ScanCodeConfig, callback: ScanCallback) {
        // The log session starts before the initialization check, so a call rejected with 1013
        // still opens a session.
        ScanLogger.getInstance().startSession()
        if (!initialized) {
            reportNotInitialized(callback)
            return
        }

        try {
            // Exceptions thrown synchronously by the launch, including from `startActivity`, are
            // reported to this call's callback with code 1014.
            launchScanActivity(context, config, callback, "普通")
        } catch (e: Exception) {
            reportStartFailure(e, callback, "普通")
        }        }

    /**
     * 启动场景扫码（配置分叉模式）
     * 遵循"用户明确优先，智能补充默认"原则
     */
    fun startSmartScan(context: Context, config: ScanCodeConfig, callback: ScanCallback) {
        // 启动扫码会话
        ScanLogger.getInstance().startSession()

        // 检查SDK是否已初始化
        if (!initialized) {
            // This uses the callback argument directly, because `this.callback` has not been set
            // for this call.
            reportNotInitialized(callback)
            return
        }
        
        // This try only covers work done before detectEnvironmentOnce returns. The completion has
        // its own try, so an exception from the merge or from launchScanActivity inside it is
        // still reported to the caller.
        try {
            // 执行一次性环境检测
            detectEnvironmentOnce(context) { smartConfig ->
                try {
                    // 合并配置：用户的明确配置优先于智能配置
                    val mergedConfig = mergeScanConfig(config, smartConfig)

                    // 使用合并后的配置启动Activity
                    launchScanActivity(context, mergedConfig, callback, "智能场景（配置模式）")
                } catch (e: Exception) {
                    // This catch runs inside the detection completion, on whatever thread the
                    // detector uses to call it back.
                    reportStartFailure(e, callback, "智能场景（配置模式）")
                }
            }
        } catch (e: Exception) {
            reportStartFailure(e, callback, "智能场景（配置模式）")
        }
    }

    /**
     * This reports code 1013 straight to the given callback and does not touch the state machine.
     */
    private fun reportNotInitialized(callback: ScanCallback) {
        ScanLogger.getInstance().error("ScanCodeManager", "SDK未初始化")
        callback.onFailure(1013, "SDK未初始化")
    }

    /**
     * This logs the failure and calls `onFailure` with code 1014. The exception message is
     * appended after "启动失败: ", so a message "x" becomes "启动失败: x", and a null message appears as
     * the text "null".
     */
    private fun reportStartFailure(
        e: Exception,
        callback: ScanCallback,
        scanMode: String
    ) {
        ScanLogger.getInstance().error("ScanCodeManager", "启动${scanMode}扫码失败: ${e.message}")
        callback.onFailure(1014, "启动失败: ${e.message}")
    }
}
