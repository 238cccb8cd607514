/*
 * Runs barcode detection on a camera frame or a bitmap. It first saves the image and config to
 * ScanCodeManager and rates image quality before and after preprocessImageWithOpenCV. The
 * processed bitmap then goes to mlKitScanner, to scanKitScanner or, for HYBRID, to a strategy
 * picked from config flags. Timings are stamped onto the result, and code types outside
 * config.supportedCodeTypes are dropped. One shared instance comes from getInstance, and init must
 * finish first, because both scan entry points return failure 1013 while initialized is false.
 * release and reset clear that flag, so init must run again before the next scan.
 */
package com.dortemex.scancode.algorithm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import androidx.camera.core.ImageProxy
import com.dortemex.scancode.ScanCodeManager
import com.dortemex.scancode.config.MultiAlgorithmConfig
import com.dortemex.scancode.config.MultiCodeFusionMode
import com.dortemex.scancode.config.MultiCodeSortStrategy
import com.dortemex.scancode.config.ScanCodeAlgorithm
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.utils.CodeTypeRegistry
import com.dortemex.scancode.utils.ImageQualityEvaluator
import com.dortemex.scancode.utils.OpenCVImagePreprocessor
import logging.ScanLogger
import result.DetectedCode
import result.ScanResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * 算法引擎
 * 负责多算法处理、智能算法选择和OpenCV优化
 */
class AlgorithmEngine private constructor() {

    /**
     * Assigned only inside init, and reading either one earlier throws
     * UninitializedPropertyAccessException. The scan methods avoid this by checking initialized
     * first.
     */
    lateinit var mlKitScanner: MLKitScanner
    lateinit var scanKitScanner: ScanKitScanner
    /**
     * Set true only at the end of a successful init and back to false by release and reset; both
     * scan methods refuse to work while it is false.
     */
    private var initialized = false
    
    // 协程调度器
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    
    // 图像预处理器
    private val imagePreprocessor = OpenCVImagePreprocessor.getInstance()

    companion object {
        // Volatile makes a write to INSTANCE visible to other threads, so the unlocked first check
        // in getInstance sees a fully constructed engine.
        @Volatile
        private var INSTANCE: AlgorithmEngine? = null

        fun getInstance(): AlgorithmEngine {
            // The fast path skips the lock once INSTANCE exists. The second null check inside
            // synchronized stops two threads that both saw null from each building an engine.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AlgorithmEngine().also { INSTANCE = it }
            }
        }

        /**
         * 按位置顺序比较两个码
         * 先比较y坐标（从上到下），如果y坐标相同，再比较x坐标（从左到右）
         *
         * @param code1 第一个码
         * @param code2 第二个码
         * @return 比较结果，负数表示code1应该排在前面
         */
        private fun compareByPosition(code1: DetectedCode, code2: DetectedCode): Int {
            // 首先按y坐标排序（从上到下）
            return if (code1.frame.top != code2.frame.top) {
                // The difference of the edges gives the comparator its sign. A code with top 10
                // sorts before one with top 40 (10 - 40 = -30), and with equal tops, left 20 sorts
                // before left 50.
                code1.frame.top - code2.frame.top
            } else {
                // 如果y坐标相同，按x坐标排序（从左到右）
                code1.frame.left - code2.frame.left
            }
        }

        /**
         * 按位置（从左上到右下）比较两个码
         * 逻辑与compareByPosition相同，但命名更明确地表示从左上到右下的顺序
         *
         * @param code1 第一个码
         * @param code2 第二个码
         * @return 比较结果，负数表示code1应该排在前面
         */
        private fun compareByTopLeft(code1: DetectedCode, code2: DetectedCode): Int {
            // 首先按y坐标排序（从上到下）
            return if (code1.frame.top != code2.frame.top) {
                // Same ordering as compareByPosition. This one is reached from sortCodes with
                // POSITION_TOP_LEFT and the other from sortByPosition, so changing only one makes
                // the two paths disagree.
                code1.frame.top - code2.frame.top
            } else {
                // 如果y坐标相同，按x坐标排序（从左到右）
                code1.frame.left - code2.frame.left
            }
        }

        /**
         * 按码类型分组，类型相同时按置信度降序，类型不同时按名称排序
         *
         * @param code1 第一个码
         * @param code2 第二个码
         * @return 比较结果，负数表示code1应该排在前面
         */
        private fun compareByCodeTypeThenConfidence(code1: DetectedCode, code2: DetectedCode): Int {
            // 首先按码类型分组（字符串名称排序）
            return if (code1.codeType != code2.codeType) {
                // Different types order alphabetically by their name strings, not by priority.
                // Within one type the arguments are swapped, so confidence 0.9 sorts before 0.6.
                code1.codeType.name.compareTo(code2.codeType.name)
            } else {
                // 如果码类型相同，按置信度降序排序（高置信度优先）
                code2.confidence.compareTo(code1.confidence)
            }
        }
    }
    
    
    /**
     * 初始化算法引擎
     */
    suspend fun init(context: Context) {
        // Calls after a successful init return at once and keep the existing scanner instances.
        if (initialized) return
        
        // Preprocessor setup and scanner construction run on the IO dispatcher; the caller stays
        // suspended until all of it, including setting the flag, is done.
        withContext(Dispatchers.IO) {
            // 初始化OpenCV图像预处理器
            try {
                imagePreprocessor.initialize()
                ScanLogger.getInstance().debug("AlgorithmEngine", "OpenCV图像预处理器初始化成功")
            } catch (e: Exception) {
                ScanLogger.getInstance().error("AlgorithmEngine", "OpenCV图像预处理器初始化失败: ${e.message}")
                // Rethrowing ends init before the scanners are built and before the flag is set.
                // The caller gets the exception, and later scans keep returning failure 1013.
                throw e
            }
            
            mlKitScanner = MLKitScanner()
            scanKitScanner = ScanKitScanner()
            // Only scanKitScanner receives the context passed to init; mlKitScanner is built
            // without one.
            scanKitScanner.setContext(context)
            
            // 记录各算法支持的码类型
            logSupportedCodeTypes()

            // The flag is set last, so a scan sees true only once both scanners exist.
            initialized = true
            ScanLogger.getInstance().debug("AlgorithmEngine", "算法引擎初始化完成")
        }
    }
    
    /**
     * 释放资源
     */
    fun release() {
        // The guard keeps release from touching scanners that were never assigned. A second call
        // does nothing because the flag is already false.
        if (initialized) {
            mlKitScanner.release()
            scanKitScanner.release()
            initialized = false
        }
    }
    
    /**
     * 重置算法引擎状态
     */
    fun reset() {
        // Unlike release, this checks each lateinit property itself, so it works even when init
        // failed or never ran. The scanners are reset rather than released.
        initialized = false
        if (::mlKitScanner.isInitialized) mlKitScanner.reset()
        if (::scanKitScanner.isInitialized) scanKitScanner.reset()
    }
    
    /**
     * 扫描图片并返回详细结果
     */
    suspend fun scanImage(imageProxy: ImageProxy, config: ScanCodeConfig): ScanResult {
        if (!initialized) {
            ScanLogger.getInstance().error("AlgorithmEngine", "算法引擎未初始化")
            return ScanResult.ScanResultFailure(
                errorCode = 1013,
                errorMessage = "算法引擎未初始化"
            )
        }
        
        // 验证配置中的码类型
        validateConfig(config)

        // Everything after the init check runs on ioDispatcher. Because startTime is taken here,
        // totalTime covers saving state, bitmap conversion, preprocessing and scanning, but not
        // validateConfig.
        return withContext(ioDispatcher) { // 使用缓存的调度器
            val startTime = System.currentTimeMillis()
            
            // 保存扫描的图像和配置到单例
            try {
                // Saving has its own try, so a failure here is only logged and the scan still goes
                // on.
                val bitmap = imageProxy.toBitmap()
                val manager = ScanCodeManager.getInstance()
                
                // 保存到ScanCodeManager
                manager.setLastScannedImage(bitmap)
                manager.setLastScannedConfig(config)
                
                ScanLogger.getInstance().debug("AlgorithmEngine", "扫描图像和配置已保存: ${bitmap.width}x${bitmap.height}")
            } catch (e: Exception) {
                ScanLogger.getInstance().error("AlgorithmEngine", "保存扫描图像和配置失败: ${e.message}")
            }
            
            // Any exception is caught here and becomes failure 1014 with its message. That covers
            // bitmap conversion, preprocessing, a scanner, a negative code cap, or awaitAll in
            // multi-code fusion.
            try {
                // 1. 图像预处理（带质量检测）
                val preprocessStartTime = System.currentTimeMillis()
                
                // 预处理前质量检测（使用bitmap质量检测）
                val originalBitmap = imageProxy.toBitmap()
                // The frame is converted again here and once more for preprocessing, so the
                // before-quality figure and the preprocessed image each come from their own
                // conversion of the same frame.
                val qualityBefore = ImageQualityEvaluator.evaluateImageQuality(originalBitmap)
                
                // 预处理
                val processedBitmap = imagePreprocessor.preprocessImageWithOpenCV(imageProxy.toBitmap(), config)
                
                // 预处理后质量检测（使用bitmap质量检测）
                val qualityAfter = ImageQualityEvaluator.evaluateImageQuality(processedBitmap)
                
                // preprocessTime covers both quality evaluations as well as
                // preprocessImageWithOpenCV.
                val preprocessTime = System.currentTimeMillis() - preprocessStartTime
                ScanLogger.getInstance().debug("AlgorithmEngine", "图像预处理完成，耗时: ${preprocessTime}ms")
                
                // 2. 算法处理
                val algorithmStartTime = System.currentTimeMillis()
                // ML_KIT and SCAN_KIT call one scanner directly, while HYBRID goes through
                // scanWithStrategy. The when has no else branch, so a new algorithm value must be
                // handled here and in scanBitmap.
                val result = when (config.algorithmEngine) {
                    ScanCodeAlgorithm.ML_KIT -> mlKitScanner.scanBitmap(processedBitmap, config)
                    ScanCodeAlgorithm.SCAN_KIT -> scanKitScanner.scanBitmap(processedBitmap, config)
                    ScanCodeAlgorithm.HYBRID -> {
                        // 使用智能策略
                        scanWithStrategy(processedBitmap, config, startTime)
                    }
                }
                
                val algorithmTime = System.currentTimeMillis() - algorithmStartTime
                ScanLogger.getInstance().debug("AlgorithmEngine", "算法处理完成，耗时: ${algorithmTime}ms")
                
                // 3. 更新结果，添加时间统计
                val totalTime = System.currentTimeMillis() - startTime
                ScanLogger.getInstance().debug("AlgorithmEngine", "总扫描完成，耗时: ${totalTime}ms")
                
                // Success and failure keep the overall time under different fields, processingTime
                // versus totalTime. Any other result, such as cancelled, passes on without
                // timings.
                val updatedResult = when (result) {
                    is ScanResult.ScanResultSuccess -> result.copy(
                            processingTime = totalTime,
                            preprocessTime = preprocessTime,
                            algorithmTime = algorithmTime,
                            imageQualityBefore = qualityBefore,
                            imageQualityAfter = qualityAfter
                        )
                    is ScanResult.ScanResultFailure -> result.copy(
                        totalTime = totalTime,
                            preprocessTime = preprocessTime,
                            algorithmTime = algorithmTime,
                            imageQualityBefore = qualityBefore,
                            imageQualityAfter = qualityAfter
                        )
                    else -> result
                }
                
                // 4. 过滤不支持的码类型
                return@withContext filterUnsupportedCodes(updatedResult, config)
            } catch (e: Exception) {
                ScanLogger.getInstance().error("AlgorithmEngine", "扫描异常: ${e.message}")
                ScanResult.ScanResultFailure(
                    errorCode = 1014,
                    errorMessage = "扫描失败: ${e.message}"
                )
            }
        }
    }
    
    /**
     * 扫描Bitmap
     */
    suspend fun scanBitmap(bitmap: Bitmap, config: ScanCodeConfig): ScanResult {
        // Same pipeline as scanImage, minus validateConfig and the frame conversions; the caller's
        // bitmap is both saved and preprocessed.
        if (!initialized) {
            return ScanResult.ScanResultFailure(
                errorCode = 1013,
                errorMessage = "算法引擎未初始化"
            )
        }
        
        return withContext(ioDispatcher) {
            try {
                // Here startTime is taken inside the try, after the dispatcher switch, so save and
                // preprocessing are both counted.
                val startTime = System.currentTimeMillis()
                
                // 保存扫描的图像和配置到单例
                saveScanState(bitmap, config)
                
                val preprocessStartTime = System.currentTimeMillis()
                
                val qualityBefore = ImageQualityEvaluator.evaluateImageQuality(bitmap)
                val processedBitmap = imagePreprocessor.preprocessImageWithOpenCV(bitmap, config)
                val qualityAfter = ImageQualityEvaluator.evaluateImageQuality(processedBitmap)
                
                val preprocessTime = System.currentTimeMillis() - preprocessStartTime
                ScanLogger.getInstance().debug("AlgorithmEngine", "图像预处理完成，耗时: ${preprocessTime}ms")
                
                val algorithmStartTime = System.currentTimeMillis()
                val result = when (config.algorithmEngine) {
                    ScanCodeAlgorithm.ML_KIT -> mlKitScanner.scanBitmap(processedBitmap, config)
                    ScanCodeAlgorithm.SCAN_KIT -> scanKitScanner.scanBitmap(processedBitmap, config)
                    ScanCodeAlgorithm.HYBRID -> {
                        // 使用智能策略
                        scanWithStrategy(processedBitmap, config, startTime)
                    }
                }
                
                val algorithmTime = System.currentTimeMillis() - algorithmStartTime
                ScanLogger.getInstance().debug("AlgorithmEngine", "算法处理完成，耗时: ${algorithmTime}ms")
                
                val totalTime = System.currentTimeMillis() - startTime
                ScanLogger.getInstance().debug("AlgorithmEngine", "总扫描完成，耗时: ${totalTime}ms")
                
                val updatedResult = when (result) {
                    is ScanResult.ScanResultSuccess -> result.copy(
                        processingTime = totalTime,
                        preprocessTime = preprocessTime,
                        algorithmTime = algorithmTime,
                        imageQualityBefore = qualityBefore,
                        imageQualityAfter = qualityAfter
                    )
                    is ScanResult.ScanResultFailure -> result.copy(
                        totalTime = totalTime,
                        preprocessTime = preprocessTime,
                        algorithmTime = algorithmTime,
                        imageQualityBefore = qualityBefore,
                        imageQualityAfter = qualityAfter
                    )
                    else -> result
                }
                
                // 过滤不支持的码类型
                return@withContext filterUnsupportedCodes(updatedResult, config)
            } catch (e: Exception) {
                ScanLogger.getInstance().error("AlgorithmEngine", "扫描异常: ${e.message}")
                ScanResult.ScanResultFailure(
                    errorCode = 1014,
                    errorMessage = "扫描失败: ${e.message}"
                )
            }
        }
    }
    
    /**
     * 保存扫描的图像和配置到单例
     */
    private fun saveScanState(bitmap: Bitmap, config: ScanCodeConfig) {
        // Errors from the manager or from logging are swallowed, so a failed save never stops the
        // scan that called it.
        try {
            val manager = ScanCodeManager.getInstance()
            manager.setLastScannedImage(bitmap)
            manager.setLastScannedConfig(config)
            ScanLogger.getInstance().debug("AlgorithmEngine", "扫描图像和配置已保存: ${bitmap.width}x${bitmap.height}")
        } catch (e: Exception) {
            ScanLogger.getInstance().error("AlgorithmEngine", "保存扫描图像和配置失败: ${e.message}")
        }
    }
    
    
    /**
     * 执行单个算法扫描
     */
    private suspend fun scanWithAlgorithm(
        algorithm: ScanCodeAlgorithm,
        bitmap: Bitmap,
        config: ScanCodeConfig
    ): ScanResult {
        // This is the per-algorithm dispatch used by the serial fallback and by multi-code fusion.
        return when (algorithm) {
            ScanCodeAlgorithm.ML_KIT -> {
                mlKitScanner.scanBitmap(bitmap, config)
            }
            ScanCodeAlgorithm.SCAN_KIT -> {
                scanKitScanner.scanBitmap(bitmap, config)
            }
            ScanCodeAlgorithm.HYBRID -> {
                // 在多算法策略中，hybrid模式不应该使用自身，而是回退到默认算法
                ScanLogger.getInstance().warning("AlgorithmEngine", "多算法策略中不应使用hybrid模式，回退到SCAN_KIT")
                // HYBRID is treated as SCAN_KIT after a warning, so a MultiAlgorithmConfig that
                // names HYBRID still runs scanKitScanner.
                scanKitScanner.scanBitmap(bitmap, config)
            }
        }
    }
    
    /**
     * 智能策略扫描（按优先级顺序执行）
     */
    private suspend fun scanWithStrategy(
        bitmap: android.graphics.Bitmap,
        config: ScanCodeConfig,
        startTime: Long
    ): ScanResult {
        // 检查是否启用多码融合
        if (config.algorithmConfig.enableMultiCodeFusion) {
            // The flags are checked in a fixed order: multi-code fusion wins over multi-frame
            // fusion, which wins over the serial fallback. With all three off, only mlKitScanner
            // runs. For example, with both fusion flags true only scanWithMultiCodeFusion
            // executes.
            ScanLogger.getInstance().debug("AlgorithmEngine", "启用多码融合策略")
            return scanWithMultiCodeFusion(bitmap, config, startTime)
        }
        
        // 检查是否启用多帧融合
        if (config.algorithmConfig.enableMultiFrameFusion) {
            ScanLogger.getInstance().debug("AlgorithmEngine", "启用多帧融合策略（包含多算法并行处理）")
            return scanWithMultiFrameFusion(bitmap, config, startTime)
        }
        
        if (config.algorithmConfig.enableMultiAlgorithmStrategy) {
            ScanLogger.getInstance().debug("AlgorithmEngine", "启用多算法策略（串行降级）")
            return scanWithFallback(bitmap, config, startTime)
        }
        
        // 使用单算法策略
        ScanLogger.getInstance().debug("AlgorithmEngine", "使用单算法策略")
        return scanWithSingleAlgorithm(bitmap, config, startTime)
    }
    
    /**
     * 按优先级顺序扫描（失败时降级到下一个算法）
     */
    private suspend fun scanWithFallback(
        bitmap: Bitmap,
        config: ScanCodeConfig,
        startTime: Long
    ): ScanResult {
        // The algorithm order comes from the shared MultiAlgorithmConfig instance, not from the
        // config argument.
        val multiAlgorithmConfig = MultiAlgorithmConfig.getInstance()
        val firstAlgorithm = multiAlgorithmConfig.firstAlgorithm
        val secondAlgorithm = multiAlgorithmConfig.secondAlgorithm
        
        val firstResult = scanWithAlgorithm(firstAlgorithm, bitmap, config)
        if (firstResult is ScanResult.ScanResultSuccess) {
            val totalTime = System.currentTimeMillis() - startTime
            ScanLogger.getInstance().debug("AlgorithmEngine", "多算法策略${firstAlgorithm.description}成功，耗时: ${totalTime}ms")
            return firstResult
        }
        
        // 第一个算法失败时降级到第二个算法
        val secondResult = scanWithAlgorithm(secondAlgorithm, bitmap, config)
        if (secondResult is ScanResult.ScanResultSuccess) {
            val totalTime = System.currentTimeMillis() - startTime
            ScanLogger.getInstance().debug("AlgorithmEngine", "多算法策略${secondAlgorithm.description}成功，耗时: ${totalTime}ms")
            return secondResult
        }
        
        val totalTime = System.currentTimeMillis() - startTime
        ScanLogger.getInstance().debug("AlgorithmEngine", "多算法策略完成，耗时: ${totalTime}ms")
        
        // When both fail, only the second algorithm's result comes back and the first one's error
        // is lost.
        return secondResult
    }
    
    /**
     * 单算法策略（使用ML Kit）
     */
    private suspend fun scanWithSingleAlgorithm(
        bitmap: Bitmap,
        config: ScanCodeConfig,
        startTime: Long
    ): ScanResult {
        // 使用ML Kit算法作为默认扫码算法策略
        ScanLogger.getInstance().debug("AlgorithmEngine", "单算法策略：使用ML Kit作为默认算法")
        
        // Always mlKitScanner here; MultiAlgorithmConfig is not consulted on this path.
        val result = mlKitScanner.scanBitmap(bitmap, config)
        
        val totalTime = System.currentTimeMillis() - startTime
        ScanLogger.getInstance().debug("AlgorithmEngine", "单算法策略完成，耗时: ${totalTime}ms")
        
        return result
    }
    
    /**
     * 多帧融合策略
     */
    private suspend fun scanWithMultiFrameFusion(
        bitmap: Bitmap,
        config: ScanCodeConfig,
        startTime: Long
    ): ScanResult {
        // 依次执行多个算法，收集成功结果
        val allResults = mutableListOf<ScanResult.ScanResultSuccess>()
        
        // 尝试ScanKit算法
        try {
            // The two scanners run one after the other. Each has its own try, so an exception in
            // one still lets the other's success count.
            val scanKitResult = scanKitScanner.scanBitmap(bitmap, config)
            if (scanKitResult is ScanResult.ScanResultSuccess) {
                allResults.add(scanKitResult)
            }
        } catch (e: Exception) {
            ScanLogger.getInstance().error("AlgorithmEngine", "ScanKit算法异常: ${e.message}")
        }
        
        // 尝试ML Kit算法
        try {
            val mlKitResult = mlKitScanner.scanBitmap(bitmap, config)
            if (mlKitResult is ScanResult.ScanResultSuccess) {
                allResults.add(mlKitResult)
            }
        } catch (e: Exception) {
            ScanLogger.getInstance().error("AlgorithmEngine", "ML Kit算法异常: ${e.message}")
        }

        // 融合多个算法的结果
        val bestResult = selectBestResult(allResults, config)
        // selectBestResult gives null only when neither scanner succeeded, and that case falls
        // through to failure 1004.
        bestResult?.let {
            val totalTime = System.currentTimeMillis() - startTime
            ScanLogger.getInstance().debug("AlgorithmEngine", "多算法融合成功，耗时: ${totalTime}ms")
            return it
        }

        // 没有有效结果
        val totalTime = System.currentTimeMillis() - startTime
        ScanLogger.getInstance().debug("AlgorithmEngine", "多算法融合失败，耗时: ${totalTime}ms")
        return ScanResult.ScanResultFailure(
            errorCode = 1004,
            errorMessage = "多算法融合未检测到有效结果"
        )
    }
    
    /**
     * 多码融合策略：收集所有检测到的码并进行智能融合
     */
    private suspend fun scanWithMultiCodeFusion(
        bitmap: Bitmap,
        config: ScanCodeConfig,
        startTime: Long
    ): ScanResult {
        val allDetectedCodes = mutableListOf<DetectedCode>()
        
        ScanLogger.getInstance().debug("AlgorithmEngine", "开始多码融合策略，融合模式: ${config.algorithmConfig.multiCodeFusionMode.description}")
        
        // 并行处理多个算法，收集所有算法的结果
        val algorithmResults = withContext(Dispatchers.IO) {
            // Both scans start concurrently with async on Dispatchers.IO. awaitAll returns them in
            // list order, SCAN_KIT then ML_KIT, and rethrows if either throws, since this path has
            // no per-scanner catch.
            listOf(
                async { scanWithAlgorithm(ScanCodeAlgorithm.SCAN_KIT, bitmap, config) },
                async { scanWithAlgorithm(ScanCodeAlgorithm.ML_KIT, bitmap, config) }
            ).awaitAll()
        }
        
        // 处理算法结果，收集检测到的码
        for (result in algorithmResults) {
            // Only successes contribute codes; failures and cancellations are logged and skipped.
            when (result) {
                is ScanResult.ScanResultSuccess -> {
                    // 检查是否包含多个检测码
                    if (result.detectedCodes.isNotEmpty()) {
                        // When a success lists detectedCodes, its single code field is not added
                        // as well.
                        allDetectedCodes.addAll(result.detectedCodes)
                        ScanLogger.getInstance().debug("AlgorithmEngine", "收集到${result.detectedCodes.size}个码")
                    } else if (result.code.isNotEmpty()) {
                        // 如果只有单个码，创建DetectedCode对象
                        val detectedCode = DetectedCode(
                            code = result.code,
                            codeType = result.codeType,
                            confidence = result.confidence,
                            frame = Rect(),
                            algorithmSource = result.algorithmSource
                        )
                        // A single-code result gets an empty Rect, so position sorting treats it
                        // as top 0, left 0 and puts it ahead of any code with a positive top edge.
                        allDetectedCodes.add(detectedCode)
                        ScanLogger.getInstance().debug("AlgorithmEngine", "收集到单码结果: ${result.code}")
                    }
                }
                is ScanResult.ScanResultFailure -> {
                    ScanLogger.getInstance().debug("AlgorithmEngine", "算法失败: ${result.errorMessage}")
                }
                is ScanResult.ScanResultCancelled -> {
                    ScanLogger.getInstance().debug("AlgorithmEngine", "算法被取消")
                }
            }
        }
        
        // 如果没有检测到任何码
        if (allDetectedCodes.isEmpty()) {
            val totalTime = System.currentTimeMillis() - startTime
            ScanLogger.getInstance().debug("AlgorithmEngine", "多码融合未检测到任何码")
            // This totalTime is later overwritten by scanImage or scanBitmap with the full elapsed
            // time.
            return ScanResult.ScanResultFailure(
                errorCode = 1004,
                errorMessage = "多码融合未检测到任何码",
                totalTime = totalTime
            )
        }
        
        ScanLogger.getInstance().debug("AlgorithmEngine", "总共收集到${allDetectedCodes.size}个码，开始融合处理")
        
        // 对收集到的码进行融合处理
        val fusedCodes = fuseCodes(allDetectedCodes, config)
        
        ScanLogger.getInstance().debug("AlgorithmEngine", "融合完成，最终保留${fusedCodes.size}个码")
        
        // 返回包含所有融合后码的结果
        return ScanResult.ScanResultSuccess(fusedCodes)
    }
    
    /**
     * 选择最佳结果（置信度最高）
     */
    private fun selectBestResult(
        resultArray: MutableList<ScanResult.ScanResultSuccess>,
        config: ScanCodeConfig
    ): ScanResult.ScanResultSuccess? {
        // Never null for a non-empty list, so multi-frame fusion reports failure only when both
        // scanners failed.
        if (resultArray.isEmpty()) return null
        resultArray.forEach { result ->
            ScanLogger.getInstance().debug(
                "AlgorithmEngine",
                "排序前：算法是 ${result.algorithmSource.description}"
            )
        }
        // sortedByDescending is stable, so equal confidences keep insertion order, with the
        // ScanKit result ahead of the ML Kit one.
        val resultArraySorted = resultArray.sortedByDescending { it.confidence }
        resultArraySorted.forEach { result ->
            ScanLogger.getInstance().debug(
                "AlgorithmEngine",
                "排序后：算法是 ${result.algorithmSource.description}"
            )
        }

        // With the at most two results multi-frame fusion supplies, both branches return the first
        // sorted item. Agreement between the scanners changes only the log line.
        val commonCollectResult = collectDuplicateResults(resultArraySorted)
        if(commonCollectResult.isNotEmpty()) {
            val finalResult = commonCollectResult.get(0)
            ScanLogger.getInstance().debug(
                "AlgorithmEngine",
                "发现${commonCollectResult.size}个一致结果，选择第一个最高置信度: ${finalResult.confidence}"
            )
            return finalResult
        } else {
            // 仍返回置信度最高结果
            val finalResult = resultArraySorted.get(0)
            ScanLogger.getInstance().debug(
                "AlgorithmEngine",
                "${resultArraySorted.size}个码中，未发现有一致的结果，选择第一个最高置信度: ${finalResult.confidence}"
            )
            return finalResult
        }
    }
    
    /*** 收集列表中code和码类型与后续项相同的项目 */
    private fun collectDuplicateResults(
        results: List<ScanResult.ScanResultSuccess>
    ): List<ScanResult.ScanResultSuccess> {
        // A single result is returned whole and counts as consistent, and an empty list gives an
        // empty list.
        if (results.size < 2) return results // 少于两个没有重复可言

        val duplicates = ArrayList<ScanResult.ScanResultSuccess>()
        // An item is kept if any later item shares its code and codeType, and the last item is
        // never added. For example, [A "x", B "y", C "x"] gives [A].
        for (i in 0 until results.size - 1) {
            val current = results[i]
            val isDuplicate = (i + 1 until results.size).any { index ->
                current.code == results[index].code &&
                        current.codeType == results[index].codeType
            }
            if (isDuplicate) {
                duplicates.add(current)
            }
        }
        return duplicates
    }



    /**
     * The sort strategy decides which codes survive the multiCodeMaxCount cut, and the fusion mode
     * then re-sorts the survivors to fix the final order. For example, with a cap of 2,
     * CONFIDENCE_DESC keeps the two most confident and POSITION_BASED returns them top to bottom.
     */
    private fun fuseCodes(
        detectedCodes: MutableList<DetectedCode>,
        config: ScanCodeConfig
    ): List<DetectedCode> {
        // 移除重复的码（基于code和codeType）
        val uniqueCodes = removeDuplicateCodes(detectedCodes)
        
        ScanLogger.getInstance().debug("AlgorithmEngine", "去重后保留${uniqueCodes.size}个码")
        
        // 应用排序策略
        val sortedCodes = sortCodes(uniqueCodes,
            config.algorithmConfig.multiCodeSortStrategy,
            config.algorithmConfig.codeTypePriorities)
        
        // 限制最大码数
        val limitedCodes = sortedCodes.take(config.algorithmConfig.multiCodeMaxCount)
        
        // take keeps every code when the cap exceeds the count and throws IllegalArgumentException
        // on a negative cap.
        ScanLogger.getInstance().debug("AlgorithmEngine", "限制数量后保留${limitedCodes.size}个码")
        
        // 根据融合模式返回结果
        return when (config.algorithmConfig.multiCodeFusionMode) {
            MultiCodeFusionMode.PRIORITY_BASED -> {
                // 基于优先级
                sortByPriority(limitedCodes, config.algorithmConfig.codeTypePriorities)
            }
            MultiCodeFusionMode.CONFIDENCE_BASED -> {
                // 基于置信度：按置信度降序
                sortByConfidence(limitedCodes)
            }
            MultiCodeFusionMode.POSITION_BASED -> {
                // 基于位置：按从上到下、从左到右排序
                sortByPosition(limitedCodes)
            }
            // This HYBRID belongs to MultiCodeFusionMode and is separate from
            // ScanCodeAlgorithm.HYBRID.
            MultiCodeFusionMode.HYBRID -> {
                // 混合模式：综合考虑优先级和置信度
                sortByHybrid(limitedCodes, config.algorithmConfig.codeTypePriorities)
            }
        }
    }
    
    /**
     * 移除重复的码
     */
    private fun removeDuplicateCodes(codes: MutableList<DetectedCode>): List<DetectedCode> {
        // The key joins code text and type name with an underscore. For equal keys the higher
        // confidence wins, and a tie keeps the first one seen. mutableMapOf is a LinkedHashMap, so
        // the output keeps the order in which each key first appeared.
        val seen = mutableMapOf<String, DetectedCode>()
        for (code in codes) {
            val key = "${code.code}_${code.codeType.name}"
            if (!seen.containsKey(key) || code.confidence > seen[key]!!.confidence) {
                seen[key] = code
            }
        }
        return seen.values.toList()
    }
    
    /**
     * 排序码
     */
    private fun sortCodes(codes: List<DetectedCode>, strategy: MultiCodeSortStrategy, priorities: Map<String, Float>): List<DetectedCode> {
        return when (strategy) {
            MultiCodeSortStrategy.CONFIDENCE_DESC -> {
                // 按置信度降序
                codes.sortedByDescending { it.confidence }
            }
            // Priorities are looked up by type name. A type missing from the map ranks as 0 and
            // falls behind any positive priority.
            MultiCodeSortStrategy.PRIORITY_DESC -> {
                // 按优先级降序
                codes.sortedByDescending { priorities[it.codeType.name] ?: 0f }
            }
            MultiCodeSortStrategy.POSITION_TOP_LEFT -> {
                // 按从上到下、从左到右排序（从左上到右下）
                codes.sortedWith { code1, code2 -> compareByTopLeft(code1, code2) }
            }
            MultiCodeSortStrategy.CODE_TYPE_GROUP -> {
                // 按码类型分组，同类型按置信度降序
                codes.sortedWith { code1, code2 -> compareByCodeTypeThenConfidence(code1, code2) }
            }
        }
    }
    
    /**
     * 按置信度排序
     */
    private fun sortByConfidence(codes: List<DetectedCode>): List<DetectedCode> {
        return codes.sortedByDescending { it.confidence }
    }
    
    /**
     * 按优先级排序
     */
    private fun sortByPriority(codes: List<DetectedCode>, priorities: Map<String, Float>): List<DetectedCode> {
        return codes.sortedByDescending { priorities[it.codeType.name] ?: 0f }
    }
    
    /**
     * 按位置排序
     */
    private fun sortByPosition(codes: List<DetectedCode>): List<DetectedCode> {
        return codes.sortedWith { code1, code2 -> compareByPosition(code1, code2) }
    }
    
    /**
     * 混合排序
     */
    private fun sortByHybrid(codes: List<DetectedCode>, priorities: Map<String, Float>): List<DetectedCode> {
        // The score is priority times confidence. Priority 2.0 at 0.5 scores 1.0 and beats
        // priority 1.0 at 0.9, which scores 0.9; unlisted types score 0.
        return codes.sortedByDescending { (priorities[it.codeType.name] ?: 0f) * it.confidence }
    }
    
    
    /**
     * 根据算法动态过滤不支持的码类型
     */
    private fun filterUnsupportedCodes(result: ScanResult, config: ScanCodeConfig): ScanResult {
        // Failures and cancellations pass through untouched.
        if (result !is ScanResult.ScanResultSuccess) return result
        
        val supportedTypes = config.supportedCodeTypes
        
        // 检查主要结果是否在支持的范围内
        val isMainCodeSupported = result.code.isNotEmpty() && result.codeType in supportedTypes
        
        // 过滤多码结果
        val filteredDetectedCodes = result.detectedCodes.filter { it.codeType in supportedTypes }
        
        // 如果主要码不在支持范围内，或者所有检测到的码都被过滤掉了，返回失败
        if ((!isMainCodeSupported && result.code.isNotEmpty()) || 
            (result.detectedCodes.isNotEmpty() && filteredDetectedCodes.isEmpty())) {
            
            // The type is named from the main code when there is one, else from the first detected
            // code, else from the fallback text.
            val unsupportedType = if (result.code.isNotEmpty()) {
                result.codeType.description
            } else {
                result.detectedCodes.firstOrNull()?.codeType?.description ?: "未知"
            }
            
            ScanLogger.getInstance().info("AlgorithmEngine", 
                "过滤掉不支持的码类型: $unsupportedType，配置支持: ${supportedTypes.map { it.description }.joinToString(", ")}")
            
            // Failure 1015 covers two cases: a non-empty main code of an unsupported type, or a
            // non-empty detectedCodes list that filters down to nothing. Its totalTime is the
            // processingTime the caller already stamped on the success.
            return ScanResult.ScanResultFailure(
                errorCode = 1015,
                errorMessage = "检测到的码类型 '$unsupportedType' 不在配置的支持范围内",
                totalTime = result.processingTime
            )
        }
        
        // 如果有多码过滤，返回过滤后的结果
        if (filteredDetectedCodes.size < result.detectedCodes.size) {
            // With only part of the list removed, the success is kept with the supported detected
            // codes, and the main code is left as it was. For example, three detected codes with
            // one unsupported go 3 -> 2.
            ScanLogger.getInstance().info("AlgorithmEngine", 
                "多码结果过滤: ${result.detectedCodes.size} -> ${filteredDetectedCodes.size}")
            return result.copy(detectedCodes = filteredDetectedCodes)
        }
        
        return result
    }
    
    /**
     * 记录各算法支持的码类型
     */
    private fun logSupportedCodeTypes() {
        // Runs once per successful init and only logs; HYBRID is queried from CodeTypeRegistry
        // like the other two.
        val algorithms = listOf(
            ScanCodeAlgorithm.SCAN_KIT,
            ScanCodeAlgorithm.ML_KIT,
            ScanCodeAlgorithm.HYBRID
        )
        
        for (algorithm in algorithms) {
            val supportedTypes = CodeTypeRegistry.getSupportedCodeTypes(algorithm)
            ScanLogger.getInstance().info("AlgorithmEngine", 
                "${algorithm.name}支持的码类型: ${supportedTypes.joinToString(", ")}")
        }
    }

    /**
     * 验证配置中的码类型
     */
    private fun validateConfig(config: ScanCodeConfig) {
        // Only logs, so an invalid result does not stop scanImage from scanning; scanBitmap never
        // calls this.
        val validationResult = CodeTypeRegistry.validateCodeTypes(
            config.supportedCodeTypes.map { it.name }, 
            config.algorithmEngine
        )
        
        if (!validationResult.isValid) {
            ScanLogger.getInstance().warning("AlgorithmEngine", validationResult.message)
        } else {
            ScanLogger.getInstance().debug("AlgorithmEngine", "配置验证通过，支持的码类型: ${validationResult.supportedTypes.joinToString(", ")}")
        }
    }
    
    /**
     * 获取算法引擎状态
     */
    fun getAlgorithmStatus(): Map<String, Boolean> {
        // isInitialized reports whether the lateinit was ever assigned, so both entries stay true
        // after release or reset.
        return mapOf(
            "mlkit_available" to (::mlKitScanner.isInitialized),
            "scankit_available" to (::scanKitScanner.isInitialized),
            "hybrid_available" to true // 混合算法总是可用
        )
    }

    /**
     * 切换算法，当前始终返回true
     */
    fun switchAlgorithm(algorithm: String): Boolean {
        return true
    }
}
