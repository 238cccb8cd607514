/*
 * Wraps ML Kit barcode scanning behind suspend functions that take either a Bitmap or a CameraX
 * ImageProxy and return a ScanResult. Both entry points move to the IO dispatcher, rebuild the ML
 * Kit client only when the supported code types change, and then hand an InputImage to
 * processImage. processImage bridges the asynchronous ML Kit task into the coroutine, and its
 * listeners turn the detected barcodes into success or failure results with numeric error codes.
 * Confidence is estimated from corner points and compared against the configured threshold, in
 * either single-code or multi-code mode. A running mean of processing time persists across calls
 * until reset.
 */
package com.dortemex.scancode.algorithm

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.dortemex.scancode.config.ScanCodeAlgorithm
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.config.ScanCodeType
import logging.ScanLogger
import result.DetectedCode
import result.ScanResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Google ML Kit扫描器实现
 */
class MLKitScanner {
    /**
     * Starts as a client with default options and is replaced by applyScanConfig whenever the
     * configured code types change.
     */
    private var scanner: BarcodeScanner = BarcodeScanning.getClient()
    /**
     * Integer mean of processing time in milliseconds, kept together with sampleCount by
     * updateAverageTime.
     */
    private var averageTime = 0L
    private var sampleCount = 0L
    /**
     * Because this starts at 0, the first scan rebuilds the client unless the type list's hashCode
     * happens to be 0.
     */
    private var lastConfigHash = 0
    
    /**
     * 扫描Bitmap图像
     */
    suspend fun scanBitmap(bitmap: Bitmap, config: ScanCodeConfig): ScanResult {
        return withContext(Dispatchers.IO) {
            try {
                ScanLogger.instance.debug("MLKitScanner", "开始ML Kit扫描，图像尺寸: ${bitmap.width}x${bitmap.height}")
                val startTime = System.currentTimeMillis()
                
                // 应用配置
                applyScanConfig(config)
                
                // Rotation 0 means the bitmap is scanned in the orientation it already has.
                val image = InputImage.fromBitmap(bitmap, 0)
                ScanLogger.instance.debug("MLKitScanner", "创建InputImage成功")
                val result = processImage(image, config)
                
                val endTime = System.currentTimeMillis()
                // The measured time covers both the config check and the ML Kit processing.
                updateAverageTime(endTime - startTime)
                ScanLogger.instance.debug("MLKitScanner", "ML Kit扫描完成，结果: $result")
                
                result
            } catch (e: Exception) {
                // Any exception thrown here, including one from applyScanConfig, becomes failure
                // 1014 instead of propagating to the caller.
                ScanLogger.instance.error("MLKitScanner", "ML Kit扫描异常: ${e.message}")
                ScanResult.ScanResultFailure(
                    errorCode = 1014,
                    errorMessage = "ML Kit扫描失败: ${e.message}",
                    algorithm = ScanCodeAlgorithm.ML_KIT
                )
            }
        }
    }
    
    /**
     * 扫描ImageProxy图像
     */
    suspend fun scanImage(imageProxy: ImageProxy, config: ScanCodeConfig): ScanResult {
        return withContext(Dispatchers.IO) {
            try {
                val startTime = System.currentTimeMillis()
                
                // 应用配置
                applyScanConfig(config)
                
                // 获取图像
                val mediaImage = imageProxy.image
                // If imageProxy.image is null, the !! throws, and the catch below turns that into
                // failure 1014. The rotation degrees tell ML Kit how the camera frame is oriented.
                val image = InputImage.fromMediaImage(
                    mediaImage!!,
                    imageProxy.imageInfo.rotationDegrees
                )
                
                // 处理图像
                val result = processImage(image, config)
                
                val endTime = System.currentTimeMillis()
                updateAverageTime(endTime - startTime)
                
                result
            } catch (e: Exception) {
                ScanLogger.instance.error("MLKitScanner", "扫描ImageProxy失败: ${e.message}")
                ScanResult.ScanResultFailure(
                    errorCode = 1014,
                    errorMessage = "ML Kit扫描失败: ${e.message}",
                    algorithm = ScanCodeAlgorithm.ML_KIT
                )
            }
        }
    }
    
    /**
     * 处理图像识别
     */
    private suspend fun processImage(
        image: InputImage,
        config: ScanCodeConfig
    ): ScanResult {
        // Suspends until exactly one of the two listeners resumes the continuation with a result.
        return suspendCancellableCoroutine { continuation ->
            ScanLogger.instance.debug("MLKitScanner", "开始ML Kit处理图像")
            scanner.process(image)
                .addOnSuccessListener(BarcodeSuccessListener(config, this@MLKitScanner, image, continuation))
                .addOnFailureListener(BarcodeFailureListener(continuation))
        }
    }
    
    /**
     * Holds a reference back to the outer scanner so it can reach its private helpers. Results are
     * 1004 when ML Kit finds nothing, 1007 when nothing meets the threshold, and a success
     * otherwise.
     */
    private class BarcodeSuccessListener(
        private val config: ScanCodeConfig,
        private val scanner: MLKitScanner,
        private val image: InputImage,
        private val continuation: Continuation<ScanResult>
    ) : OnSuccessListener<List<Barcode>> {
        override fun onSuccess(barcodes: List<Barcode>) {
            ScanLogger.instance.debug("MLKitScanner", "ML Kit处理成功，检测到 ${barcodes.size} 个条码")
            if (barcodes.isNotEmpty()) {
                // 支持多码检测
                if (config.enableMultiCode) {
                    ScanLogger.instance.debug("MLKitScanner", "启用多码检测模式，置信度阈值: ${config.algorithmConfig.confidenceThreshold}")
                    // Keeps only barcodes at or above the threshold. For example, with a threshold
                    // of 0.8, a barcode with 4 corner points (1.0) is kept and one with 3 (0.75)
                    // is dropped. Confidence is computed again in map and yields the same value.
                    val detectedCodes = barcodes
                        .filter { barcode ->
                            val confidence = scanner.estimateConfidence(barcode, image)
                            ScanLogger.instance.debug("MLKitScanner", "码: ${barcode.rawValue}, 置信度: $confidence, 阈值: ${config.algorithmConfig.confidenceThreshold}, 通过: ${confidence >= config.algorithmConfig.confidenceThreshold}")
                            confidence >= config.algorithmConfig.confidenceThreshold
                        }
                        .map { barcode ->
                            DetectedCode(
                                content = barcode.rawValue ?: "",
                                type = scanner.toScanCodeType(barcode.format),
                                confidence = scanner.estimateConfidence(barcode, image),
                                bounds = scanner.getBarcodeBounds(barcode, image),
                                algorithm = ScanCodeAlgorithm.ML_KIT
                            )
                        }
                    
                    // A success needs at least one barcode to survive the filter; if ML Kit found
                    // codes but all were filtered out, the result is 1007.
                    if (detectedCodes.isNotEmpty()) {
                        val result = ScanResult.ScanResultSuccess(
                            detectedCodes = detectedCodes
                        )
                        ScanLogger.instance.debug("MLKitScanner", "ML Kit多码检测成功: ${detectedCodes.size}个码")
                        continuation.resume(result)
                    } else {
                        val result = ScanResult.ScanResultFailure(
                            errorCode = 1007, // 所有码置信度不足
                            errorMessage = "所有检测到的码置信度都不足",
                            algorithm = ScanCodeAlgorithm.ML_KIT
                        )
                        ScanLogger.instance.debug("MLKitScanner", "所有检测到的码置信度都不足: $result")
                        continuation.resume(result)
                    }
                } else {
                    // 单码模式 - 返回第一个
                    val barcode = barcodes[0]
                    val confidence = scanner.estimateConfidence(barcode, image)
                    ScanLogger.instance.debug("MLKitScanner", "检测到条码: ${barcode.rawValue}, 类型: ${scanner.toScanCodeType(barcode.format)}, 置信度: $confidence")
                    
                    // 检查置信度是否达到阈值
                    if (confidence >= config.algorithmConfig.confidenceThreshold) {
                        val result = ScanResult.ScanResultSuccess(
                            code = barcode.rawValue ?: "",
                            type = scanner.toScanCodeType(barcode.format),
                            confidence = confidence,
                            algorithm = ScanCodeAlgorithm.ML_KIT
                        )
                        ScanLogger.instance.debug("MLKitScanner", "扫码成功: $result")
                        continuation.resume(result)
                    } else {
                        val result = ScanResult.ScanResultFailure(
                            errorCode = 1007, // 置信度不足
                            errorMessage = "置信度不足: $confidence (阈值: ${config.algorithmConfig.confidenceThreshold})",
                            algorithm = ScanCodeAlgorithm.ML_KIT
                        )
                        ScanLogger.instance.debug("MLKitScanner", "置信度不足: $result")
                        continuation.resume(result)
                    }
                }
            } else {
                val result = ScanResult.ScanResultFailure(
                    errorCode = 1004, // 未检测到条码
                    errorMessage = "未检测到条码",
                    algorithm = ScanCodeAlgorithm.ML_KIT
                )
                ScanLogger.instance.debug("MLKitScanner", "未检测到条码: $result")
                continuation.resume(result)
            }
        }
    }
    
    /**
     * Covers failures of the ML Kit task itself, which are reported as 1006 rather than the 1014
     * used for exceptions in the scan methods.
     */
    private class BarcodeFailureListener(
        private val continuation: Continuation<ScanResult>
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            ScanLogger.instance.error("MLKitScanner", "ML Kit处理失败: ${e.message}")
            val result = ScanResult.ScanResultFailure(
                errorCode = 1006, // 算法处理异常
                errorMessage = "ML Kit处理失败: ${e.message}",
                algorithm = ScanCodeAlgorithm.ML_KIT
            )
            continuation.resume(result)
        }
    }
    
    /**
     * 应用扫描配置
     */
    private fun applyScanConfig(config: ScanCodeConfig) {
        // 检查配置是否已更改
        val configHash = config.supportedCodeTypes.hashCode()
        // Only supportedCodeTypes is hashed, so changes to other config fields never rebuild the
        // client. The same types in a different order produce a different list hash and cause a
        // rebuild.
        if (configHash != lastConfigHash) {
            // An empty type list, or one whose types all lack a mapping, yields 0 here.
            val formats = toBarcodeFormats(config.supportedCodeTypes)
            
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(formats)
                .build()
            
            // The old client is closed before it is replaced, so it is released rather than left
            // open.
            scanner.close()
            scanner = BarcodeScanning.getClient(options)
            lastConfigHash = configHash
            
            ScanLogger.instance.debug("MLKitScanner", "已更新ML Kit扫描器，支持的码类型: ${config.supportedCodeTypes.map { it.description }.joinToString(", ")}")
        }
    }
    
    /**
     * 释放资源
     */
    fun release() {
        // Closes the current client but leaves lastConfigHash unchanged, so a later scan with the
        // same types would not create a new client.
        scanner.close()
    }
    
    /**
     * 重置统计信息
     */
    fun reset() {
        // Clears only the timing statistics; the client and lastConfigHash stay as they are.
        averageTime = 0L
        sampleCount = 0L
    }
    
    /**
     * 转换扫描码类型为ML Kit条码格式
     */
    private fun toBarcodeFormats(codeTypes: List<ScanCodeType>): Int {
        // Builds a bit mask by OR-ing each type's ML Kit format flag, so QR_CODE plus EAN_13
        // enables both formats in one value.
        var formats = 0
        
        codeTypes.forEach { type ->
            val format = when (type) {
                ScanCodeType.QR_CODE -> Barcode.FORMAT_QR_CODE
                ScanCodeType.DATA_MATRIX -> Barcode.FORMAT_DATA_MATRIX
                ScanCodeType.EAN_13 -> Barcode.FORMAT_EAN_13
                ScanCodeType.EAN_8 -> Barcode.FORMAT_EAN_8
                ScanCodeType.CODE_128 -> Barcode.FORMAT_CODE_128
                ScanCodeType.CODE_39 -> Barcode.FORMAT_CODE_39
                ScanCodeType.CODE_93 -> Barcode.FORMAT_CODE_93
                ScanCodeType.ITF_14 -> Barcode.FORMAT_ITF
                ScanCodeType.AZTEC -> Barcode.FORMAT_AZTEC
                ScanCodeType.PDF417 -> Barcode.FORMAT_PDF417
                ScanCodeType.CODABAR -> Barcode.FORMAT_CODABAR
                ScanCodeType.UPC_A -> Barcode.FORMAT_UPC_A
                ScanCodeType.UPC_E -> Barcode.FORMAT_UPC_E
                else -> 0
            }
            
            // Types without a mapping map to 0 and add nothing to the mask.
            if (format != 0) {
                formats = formats or format
            }
        }
        
        return formats
    }
    
    /**
     * 转换ML Kit条码格式为扫描码类型
     */
    private fun toScanCodeType(format: Int): ScanCodeType {
        // Each barcode reports one format value; any format not listed here falls back to QR_CODE.
        return when (format) {
            Barcode.FORMAT_QR_CODE -> ScanCodeType.QR_CODE
            Barcode.FORMAT_DATA_MATRIX -> ScanCodeType.DATA_MATRIX
            Barcode.FORMAT_EAN_13 -> ScanCodeType.EAN_13
            Barcode.FORMAT_EAN_8 -> ScanCodeType.EAN_8
            Barcode.FORMAT_CODE_128 -> ScanCodeType.CODE_128
            Barcode.FORMAT_CODE_39 -> ScanCodeType.CODE_39
            Barcode.FORMAT_CODE_93 -> ScanCodeType.CODE_93
            Barcode.FORMAT_ITF -> ScanCodeType.ITF_14
            Barcode.FORMAT_AZTEC -> ScanCodeType.AZTEC
            Barcode.FORMAT_PDF417 -> ScanCodeType.PDF417
            Barcode.FORMAT_CODABAR -> ScanCodeType.CODABAR
            Barcode.FORMAT_UPC_A -> ScanCodeType.UPC_A
            Barcode.FORMAT_UPC_E -> ScanCodeType.UPC_E
            else -> ScanCodeType.QR_CODE
        }
    }
    
    /**
     * 计算Barcode的边界框
     */
    private fun getBarcodeBounds(barcode: Barcode, image: InputImage): Rect {
        val box = barcode.boundingBox
        // Copies the box into a new Rect, so the returned bounds are separate from the barcode's
        // own object.
        return box?.let {
            Rect(it)
        } ?: run {
            // 如果没有边界框，返回图像中心的100x100区域
            val centerX = image.width / 2
            val centerY = image.height / 2
            val size = 100
            // For example, a 640x480 image has its center at (320,240), giving
            // Rect(270,190,370,290).
            Rect(centerX - size/2, centerY - size/2, centerX + size/2, centerY + size/2)
        }
    }
    
    /**
     * 估算Barcode的置信度
     * ML Kit不提供直接的置信度值，根据角点数量估算
     */
    private fun estimateConfidence(barcode: Barcode, image: InputImage): Float {
        val cornerPoints = barcode.cornerPoints
        if (cornerPoints != null && cornerPoints.isNotEmpty()) {
            // 基于角点数量估算
            val pointCount = cornerPoints.size
            // Four corner points give 1.0 and two give 0.5; more than four would give a value
            // above 1.
            return pointCount / 4.0f
        }
        
        // 默认高置信度
        return 0.9f
    }
    
    /**
     * 更新平均处理时间
     */
    private fun updateAverageTime(processingTime: Long) {
        // Incremental integer mean. For example, with an average of 100 after one sample and a new
        // time of 51, the result is (100*1+51)/2 = 75, with the .5 truncated.
        sampleCount++
        averageTime = (averageTime * (sampleCount - 1) + processingTime) / sampleCount
    }
}
