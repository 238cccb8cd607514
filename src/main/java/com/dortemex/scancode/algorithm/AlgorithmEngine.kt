package com.dortemex.scancode.algorithm

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.dortemex.scancode.config.ScanCodeAlgorithm
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.utils.ImageProxyConverter
import com.dortemex.scancode.utils.ImageQualityEvaluator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ScanLogger
import results.ScanResult

/**
 * 算法引擎
 *
 * 负责算法选择、调度和结果融合
 */
class AlgorithmEngine {

    private val imagePreprocessor: ImagePreprocessor = ImagePreprocessor()

    private var mlKitScannerInstance: MLKitScanner? = null
    private var scanKitScannerInstance: ScanKitScanner? = null

    /**
     * The scanner is created on first access and reused after that, so a config that never picks
     * ML Kit never builds one. scanKitScanner follows the same rule.
     */
    val mlKitScanner: MLKitScanner
        get() = mlKitScannerInstance ?: MLKitScanner().also { mlKitScannerInstance = it }
    val scanKitScanner: ScanKitScanner
        get() = scanKitScannerInstance ?: ScanKitScanner().also { scanKitScannerInstance = it }

    /**
     * 扫描单张图片（统一方法）
     *
     * @param imageProxy 输入图片（ImageProxy格式）
     * @param config 扫描配置
     * @return 扫描结果
     */
    suspend fun scanImage(imageProxy: ImageProxy, config: ScanCodeConfig): ScanResult = withContext(Dispatchers.Default) {
        // Taken before the Bitmap conversion, so totalTime also covers conversion, state saving
        // and preprocessing. The HYBRID path also gets this start time.
        val startTime = System.currentTimeMillis()

        try {
            // 0. ImageProxy转Bitmap
            val bitmap = ImageProxyConverter.imageProxyToBitmap(imageProxy)
            if (bitmap == null) {
                ScanLogger.getInstance().error("AlgorithmEngine", "ImageProxy转Bitmap失败")
                // Returns early, so saveScanState and preprocessing are skipped and the failure
                // has no timing or quality fields.
                return@withContext ScanResult.ScanResultFailure(
                    errorCode = 1011,
                    errorMessage = "图像转换失败"
                )
            }

            // 保存扫描状态
            saveScanState(bitmap, config)

            // 1. 图像预处理和质量评估
            val preprocessStartTime = System.currentTimeMillis()

            // 质量评估 - 预处理前
            val beforeQuality = ImageQualityEvaluator.evaluateImageQuality(bitmap)

            // OpenCV图像预处理
            val processedBitmap = imagePreprocessor.preprocessImageWithOpenCV(bitmap, config)

            // 质量评估 - 预处理后
            val afterQuality = ImageQualityEvaluator.evaluateImageQuality(processedBitmap)
            // Covers both quality evaluations as well as the OpenCV preprocessing.
            val preprocessTime = System.currentTimeMillis() - preprocessStartTime

            ScanLogger.getInstance().debug("AlgorithmEngine", "图像预处理完成，耗时: ${preprocessTime}ms")

            // 2. 执行扫描
            val algorithmStartTime = System.currentTimeMillis()
            // This `when` is used as an expression with no `else`, so a new ScanCodeAlgorithm
            // value will not compile until it gets a branch here.
            val result = when (config.algorithmEngine) {
                // The ML_KIT and SCAN_KIT branches call the scanners directly, so their exceptions
                // reach the outer catch and become error 1014.
                ScanCodeAlgorithm.ML_KIT -> mlKitScanner.scanBitmap(processedBitmap, config)
                ScanCodeAlgorithm.SCAN_KIT -> scanKitScanner.scanBitmap(processedBitmap, config)
                ScanCodeAlgorithm.HYBRID -> scanWithStrategy(processedBitmap, config, startTime)
            }

            val algorithmTime = System.currentTimeMillis() - algorithmStartTime
            ScanLogger.getInstance().debug("AlgorithmEngine", "算法处理完成，耗时: ${algorithmTime}ms")

            // 3. 结果处理和预处理效果保留
            val totalTime = System.currentTimeMillis() - startTime
            ScanLogger.getInstance().debug("AlgorithmEngine", "总扫描完成，耗时: ${totalTime}ms")

            // 为结果添加预处理相关信息
            val enhancedResult = when (result) {
                is ScanResult.ScanResultSuccess -> {
                    // 将预处理信息添加到结果中
                    result.copy(
                        totalTime = totalTime,
                        beforeProcessingQuality = beforeQuality,
                        afterProcessingQuality = afterQuality,
                        preprocessingTime = preprocessTime,
                        algorithmProcessingTime = algorithmTime
                    )
                }
                is ScanResult.ScanResultFailure -> {
                    // 将预处理信息添加到失败结果中
                    result.copy(
                        totalTime = totalTime,
                        preprocessingTime = preprocessTime,
                        algorithmProcessingTime = algorithmTime,
                        beforeProcessingQuality = beforeQuality,
                        afterProcessingQuality = afterQuality
                    )
                }
                else -> result
            }

            // 4. 结果处理
            val finalResult = filterUnsupportedCodes(enhancedResult, config)
            // Filtering runs on the result after timing and quality fields have been added.
            finalResult

        } catch (e: Exception) {
            // Any exception from conversion, preprocessing or scanning ends here as error 1014,
            // without timing or quality fields.
            ScanLogger.getInstance().error("AlgorithmEngine", "扫描异常: ${e.message}")
            ScanResult.ScanResultFailure(
                errorCode = 1014,
                errorMessage = "扫描失败: ${e.message}"
            )
        }
    }

    /**
     * 调用 ML Kit 扫描，异常时返回失败结果
     */
    private suspend fun scanWithMlKitSafely(
        bitmap: Bitmap,
        config: ScanCodeConfig,
        startTime: Long
    ): ScanResult {
        // Turns a thrown exception into error 1014. totalTime is measured from the caller's
        // startTime, so it includes all work done before this call.
        return try {
            mlKitScanner.scanBitmap(bitmap, config)
        } catch (exception: Exception) {
            ScanLogger.getInstance().error("AlgorithmEngine", "ML Kit扫描失败: ${exception.message}")
            ScanResult.ScanResultFailure(
                errorCode = 1014,
                errorMessage = "ML Kit扫描失败: ${exception.message}",
                totalTime = System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * 调用 ScanKit 扫描，异常时返回失败结果
     */
    private suspend fun scanWithScanKitSafely(
        bitmap: Bitmap,
        config: ScanCodeConfig,
        startTime: Long
    ): ScanResult {
        // Same as the ML Kit variant: exceptions become error 1014, timed from the caller's
        // startTime.
        return try {
            scanKitScanner.scanBitmap(bitmap, config)
        } catch (exception: Exception) {
            ScanLogger.getInstance().error("AlgorithmEngine", "ScanKit扫描失败: ${exception.message}")
            ScanResult.ScanResultFailure(
                errorCode = 1014,
                errorMessage = "ScanKit扫描失败: ${exception.message}",
                totalTime = System.currentTimeMillis() - startTime
            )
        }
    }
}
