/*
 * Wraps the HMS Scan Kit analyzer to decode barcodes from Bitmaps or CameraX ImageProxy frames and
 * turns what it finds into a ScanResult success or a numbered failure. setContext builds an
 * analyzer with a default QR/Code 128/Code 39 mask. Each later scan rebuilds the analyzer whenever
 * the hash of the config's supportedCodeTypes differs from the last one seen. Both public scan
 * methods move to Dispatchers.IO, wrap the frame as an MLFrame and run it through
 * scanWithAnalyzer. They then classify the hits the same way: zoom hint, no code, confidence below
 * threshold, or success in single or multi-code form. The analyzer, the last type hash and the
 * timing counters are mutable instance state shared by every call; release destroys the analyzer
 * and reset clears the counters.
 */
package com.dortemex.scancode.algorithm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import androidx.camera.core.ImageProxy
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanResult
import com.huawei.hms.mlsdk.common.MLFrame
import com.dortemex.scancode.config.ScanCodeAlgorithm
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.config.ScanCodeType
import logging.ScanLogger
import result.DetectedCode
import result.ScanResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Scan Kit扫码算法实现
 *
 * 该算法使用华为HMS ML Kit的HmsScanAnalyzer进行条码扫描。
 */
class ScanKitScanner {

    /**
     * Null until setContext or updateAnalyzerIfChanged builds one, and null again after release. A
     * scan that finds it null fails inside scanWithAnalyzer and comes back as error 1006. It then
     * stays null while the type list is unchanged, because only a change in the type-list hash
     * rebuilds it.
     */
    private var analyzer: HmsScanAnalyzer? = null

    /**
     * Hash of the supportedCodeTypes list last passed through updateAnalyzerIfChanged.
     * setContext's default analyzer leaves it at 0, so the first scan whose list hashes to
     * anything other than 0 rebuilds the analyzer with the configured types.
     */
    private var lastConfigHash: Int = 0

    /**
     * Integer running mean in milliseconds over scanCount scans, updated by recordScanTime and
     * zeroed by reset.
     */
    private var averageScanTime: Long = 0
    private var scanCount: Long = 0

    /**
     * 设置上下文
     */
    fun setContext(context: Context) {
        // Stored before the analyzer is built; initAnalyzer passes no config, so the analyzer uses
        // the fallback mask until a scan supplies a config.
        this.context = context
        initAnalyzer()
    }

    /**
     * 初始化分析器
     */
    private fun initAnalyzer() {
        createAnalyzer(null)
    }

    /**
     * 创建HmsScanAnalyzer实例
     */
    private fun createAnalyzer(config: ScanCodeConfig?) {
        try {
            // With no config the mask is the bitwise OR of the QR, Code 128 and Code 39 flags.
            // With a config it comes from toHmsScanTypes, which never returns 0.
            val scanTypes = config?.let { toHmsScanTypes(it.supportedCodeTypes) }
                ?: (HmsScanBase.QRCODE_SCAN_TYPE or
                    HmsScanBase.CODE128_SCAN_TYPE or
                    HmsScanBase.CODE39_SCAN_TYPE)

            val options = HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(scanTypes)
                .setPhotoMode(false)
                .create()

            // The new analyzer is constructed before the old one is destroyed. If building the
            // options or the analyzer throws, the catch only logs, and the previous analyzer stays
            // in use.
            val newAnalyzer = HmsScanAnalyzer(options)
            analyzer?.destroy()
            analyzer = newAnalyzer
            ScanLogger.getInstance().debug(TAG, "HmsScanAnalyzer初始化成功")
        } catch (e: Exception) {
            ScanLogger.getInstance().error(TAG, "HmsScanAnalyzer初始化失败: ${e.message}")
        }
    }

    /**
     * 以挂起函数形式分析单帧图像
     */
    private suspend fun scanWithAnalyzer(mlFrame: MLFrame): HmsScanResult {
        // Wraps the analyzer's synchronous call in a suspending one. Every path resumes the
        // continuation before the block returns, so nothing waits on a callback, and any throw
        // surfaces as an exception at the call site.
        return suspendCancellableCoroutine { continuation ->
            try {
                val currentAnalyzer = analyzer
                if (currentAnalyzer == null) {
                    continuation.resumeWithException(
                        Exception("HmsScanAnalyzer未初始化")
                    )
                    return@suspendCancellableCoroutine
                }

                // Each entry of the returned collection is copied by index into an array and
                // wrapped in an HmsScanResult with status 0. Callers therefore see the same shape
                // whether one code or several were found.
                val result = currentAnalyzer.analyseFrame(mlFrame)
                if (result != null && result.size() > 0) {
                    val resultList = mutableListOf<HmsScan>()
                    for (i in 0 until result.size()) {
                        resultList.add(result.valueAt(i))
                    }
                    val hmsScans = resultList.toTypedArray()
                    val scanResult = HmsScanResult(0, hmsScans)
                    continuation.resume(scanResult)
                } else {
                    // An empty frame is reported as an empty result, so a frame with no code
                    // reaches callers as error 1004.
                    continuation.resume(HmsScanResult(0, emptyArray<HmsScan>()))
                }
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Destroys and clears the analyzer. If destroy throws, the null assignment is skipped, the
        // analyzer field keeps its old reference and the failure is only logged.
        try {
            analyzer?.destroy()
            analyzer = null
            ScanLogger.getInstance().debug(TAG, "HmsScanAnalyzer资源释放成功")
        } catch (e: Exception) {
            ScanLogger.getInstance().warning(TAG, "释放HmsScanAnalyzer资源失败: ${e.message}")
        }
    }

    /**
     * 重置扫描耗时统计
     */
    fun reset() {
        // Clears only the timing statistics; the analyzer and lastConfigHash are left as they are.
        averageScanTime = 0
        scanCount = 0
    }

    /**
     * 扫描Bitmap图像
     */
    suspend fun scanBitmap(bitmap: Bitmap, config: ScanCodeConfig): ScanResult {
        // Runs on Dispatchers.IO, so analyzer recreation and frame analysis stay off the caller's
        // thread; the measured time covers both steps.
        return withContext(Dispatchers.IO) {
            try {
                val startTime = System.currentTimeMillis()

                // Must run before scanning so that a changed type list is already in effect for
                // this frame.
                updateAnalyzerIfChanged(config)
                val result = scanWithBitmap(bitmap, config)

                val endTime = System.currentTimeMillis()
                // Recorded for every result returned normally, including 1004 and 1007 failures;
                // only an exception reaching the catch below skips it.
                recordScanTime(endTime - startTime)

                result
            } catch (e: Exception) {
                // scanWithBitmap already turns its own exceptions into 1006, so 1014 here only
                // covers failures raised outside it, such as in updateAnalyzerIfChanged.
                ScanResult.ScanResultFailure(
                    errorCode = 1014,
                    errorMessage = "ScanKit扫描失败: ${e.message}",
                    algorithm = ScanCodeAlgorithm.SCAN_KIT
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

                updateAnalyzerIfChanged(config)
                val result = scanWithImageProxy(imageProxy, config)

                val endTime = System.currentTimeMillis()
                recordScanTime(endTime - startTime)

                result
            } catch (e: Exception) {
                ScanLogger.getInstance().error(TAG, "扫描ImageProxy失败: ${e.message}")
                ScanResult.ScanResultFailure(
                    errorCode = 1014,
                    errorMessage = "ScanKit扫描失败: ${e.message}",
                    algorithm = ScanCodeAlgorithm.SCAN_KIT
                )
            }
        }
    }

    /**
     * 使用HmsScanAnalyzer扫描Bitmap
     */
    private suspend fun scanWithBitmap(bitmap: Bitmap, config: ScanCodeConfig): ScanResult {
        try {
            // Confidence and the fallback rectangle below use this bitmap's own width and height.
            val mlFrame = MLFrame.fromBitmap(bitmap)

            val hmsScanResult = scanWithAnalyzer(mlFrame)

            val hmsScans = hmsScanResult.hmsScans
            // The first entry alone decides which of three branches runs. It enters this branch
            // unless its originalValue is empty while its zoomValue differs from 1.0, which is the
            // zoom branch, and a null or empty array falls to the final 1004. Example: an empty
            // value with zoomValue 2.0 gives 1009, while an empty value with zoomValue 1.0 comes
            // in here.
            if (hmsScans != null && hmsScans.isNotEmpty() &&
                !(TextUtils.isEmpty(hmsScans[0].originalValue) && hmsScans[0].zoomValue != 1.0)
            ) {
                // Multi-code mode keeps every entry that has a non-empty value and reaches the
                // threshold, in the analyzer's order.
                if (config.enableMultiCode) {
                    val detectedCodes = mutableListOf<DetectedCode>()
                    for (hmsScan in hmsScans) {
                        if (!TextUtils.isEmpty(hmsScan.originalValue)) {
                            val confidence = calculateConfidence(hmsScan, bitmap.width, bitmap.height)
                            if (confidence >= config.algorithmConfig.confidenceThreshold) {
                                // Example when borderRect is null: a 640x480 bitmap gives a
                                // 100x100 box centred at (320, 240), that is Rect(270, 190, 370,
                                // 290).
                                val scanRect = computeScanRect(hmsScan, bitmap.width, bitmap.height)
                                detectedCodes.add(
                                    DetectedCode(
                                        value = hmsScan.originalValue ?: "",
                                        type = toScanCodeType(hmsScan.scanType),
                                        confidence = confidence,
                                        scanRect = scanRect,
                                        algorithm = ScanCodeAlgorithm.SCAN_KIT
                                    )
                                )
                            }
                        }
                    }

                    if (detectedCodes.isNotEmpty()) {
                        ScanLogger.getInstance().debug(TAG, "ScanKit多码检测成功: ${detectedCodes.size}个码")
                        return ScanResult.ScanResultSuccess(detectedCodes)
                    } else {
                        // Also reached when no entry has a value, for example a single entry with
                        // an empty value and zoomValue 1.0. In multi-code mode that case reports
                        // 1007 rather than 1004.
                        return ScanResult.ScanResultFailure(
                            errorCode = 1007,
                            errorMessage = "所有检测到的码置信度都不足",
                            algorithm = ScanCodeAlgorithm.SCAN_KIT
                        )
                    }
                } else {
                    // Single-code mode looks only at the first entry; later entries are ignored
                    // even when the first one fails the threshold.
                    if (!TextUtils.isEmpty(hmsScans[0].originalValue)) {
                        val hmsScan = hmsScans[0]
                        val confidence = calculateConfidence(hmsScan, bitmap.width, bitmap.height)

                        ScanLogger.getInstance().debug(
                            TAG, "检测到条码: ${hmsScan.originalValue}, 类型: ${toScanCodeType(hmsScan.scanType)}, 置信度: $confidence"
                        )

                        // The comparison is inclusive. With a threshold of 0.6, a scan with 2
                        // corner points gets 0.5 and fails with 1007, while one with 4 points gets
                        // 1.0 and succeeds.
                        if (confidence >= config.algorithmConfig.confidenceThreshold) {
                            return ScanResult.ScanResultSuccess(
                                code = hmsScan.originalValue ?: "",
                                type = toScanCodeType(hmsScan.scanType),
                                confidence = confidence,
                                algorithm = ScanCodeAlgorithm.SCAN_KIT
                            )
                        } else {
                            return ScanResult.ScanResultFailure(
                                errorCode = 1007,
                                errorMessage = "置信度不足: $confidence (阈值: ${config.algorithmConfig.confidenceThreshold})",
                                algorithm = ScanCodeAlgorithm.SCAN_KIT
                            )
                        }
                    } else {
                        return ScanResult.ScanResultFailure(
                            errorCode = 1004,
                            errorMessage = "未检测到条码",
                            algorithm = ScanCodeAlgorithm.SCAN_KIT
                        )
                    }
                }
            } else if (hmsScans != null && hmsScans.isNotEmpty() &&
                TextUtils.isEmpty(hmsScans[0].originalValue) &&
                hmsScans[0].zoomValue != 1.0
            ) {
                // 需要调整焦距
                ScanLogger.getInstance().debug(TAG, "需要调整焦距: ${hmsScans[0].zoomValue}")
                // The analyzer's raw zoomValue from the first entry is only reported here. No zoom
                // is applied; the caller learns of it through errorCode 1009 and the message text.
                return ScanResult.ScanResultFailure(
                    errorCode = 1009,
                    errorMessage = "需要调整焦距: ${hmsScans[0].zoomValue}",
                    algorithm = ScanCodeAlgorithm.SCAN_KIT
                )
            } else {
                // Null or empty hmsScans end here, including the empty result that
                // scanWithAnalyzer builds when analyseFrame finds nothing.
                return ScanResult.ScanResultFailure(
                    errorCode = 1004,
                    errorMessage = "未检测到条码",
                    algorithm = ScanCodeAlgorithm.SCAN_KIT
                )
            }
        } catch (e: Exception) {
            ScanLogger.getInstance().error(TAG, "ScanKit扫描异常: ${e.message}")
            // Catches failures in MLFrame creation and in analysis, including the exception
            // scanWithAnalyzer raises when the analyzer is null.
            return ScanResult.ScanResultFailure(
                errorCode = 1006,
                errorMessage = "ScanKit扫描失败: ${e.message}",
                algorithm = ScanCodeAlgorithm.SCAN_KIT
            )
        }
    }

    /**
     * 使用HmsScanAnalyzer扫描ImageProxy
     */
    private suspend fun scanWithImageProxy(imageProxy: ImageProxy, config: ScanCodeConfig): ScanResult {
        try {
            // The ImageProxy is read but not closed here, so the caller keeps ownership and must
            // close it after this returns.
            val image = imageProxy.image
            if (image == null) {
                // A proxy without a media image fails with 1011 before the analyzer is called.
                return ScanResult.ScanResultFailure(
                    errorCode = 1011,
                    errorMessage = "无法获取图像数据",
                    algorithm = ScanCodeAlgorithm.SCAN_KIT
                )
            }

            val rotationDegrees = imageProxy.imageInfo.rotationDegrees
            val rotationQuadrant = rotationToQuadrant(rotationDegrees)

            // The rotation quadrant goes into the frame for the analyzer. Width and height below
            // come from the unrotated media image, so the fallback rectangle is centred on those
            // dimensions.
            val mlFrame = MLFrame.fromMediaImage(image, rotationQuadrant)

            val hmsScanResult = scanWithAnalyzer(mlFrame)

            val hmsScans = hmsScanResult.hmsScans
            if (hmsScans != null && hmsScans.isNotEmpty() &&
                !(TextUtils.isEmpty(hmsScans[0].originalValue) && hmsScans[0].zoomValue != 1.0)
            ) {
                if (config.enableMultiCode) {
                    val detectedCodes = mutableListOf<DetectedCode>()
                    for (hmsScan in hmsScans) {
                        if (!TextUtils.isEmpty(hmsScan.originalValue)) {
                            val confidence = calculateConfidence(hmsScan, image.width, image.height)
                            if (confidence >= config.algorithmConfig.confidenceThreshold) {
                                val scanRect = computeScanRect(hmsScan, image.width, image.height)
                                detectedCodes.add(
                                    DetectedCode(
                                        value = hmsScan.originalValue ?: "",
                                        type = toScanCodeType(hmsScan.scanType),
                                        confidence = confidence,
                                        scanRect = scanRect,
                                        algorithm = ScanCodeAlgorithm.SCAN_KIT
                                    )
                                )
                            }
                        }
                    }

                    if (detectedCodes.isNotEmpty()) {
                        ScanLogger.getInstance().debug(TAG, "ScanKit多码检测成功: ${detectedCodes.size}个码")
                        return ScanResult.ScanResultSuccess(detectedCodes)
                    } else {
                        return ScanResult.ScanResultFailure(
                            errorCode = 1007,
                            errorMessage = "所有检测到的码置信度都不足",
                            algorithm = ScanCodeAlgorithm.SCAN_KIT
                        )
                    }
                } else {
                    // From here the classification matches scanWithBitmap, using the media image's
                    // size in place of the bitmap's.
                    if (!TextUtils.isEmpty(hmsScans[0].originalValue)) {
                        val hmsScan = hmsScans[0]
                        val confidence = calculateConfidence(hmsScan, image.width, image.height)

                        ScanLogger.getInstance().debug(
                            TAG, "检测到条码: ${hmsScan.originalValue}, 类型: ${toScanCodeType(hmsScan.scanType)}, 置信度: $confidence"
                        )

                        if (confidence >= config.algorithmConfig.confidenceThreshold) {
                            return ScanResult.ScanResultSuccess(
                                code = hmsScan.originalValue ?: "",
                                type = toScanCodeType(hmsScan.scanType),
                                confidence = confidence,
                                algorithm = ScanCodeAlgorithm.SCAN_KIT
                            )
                        } else {
                            return ScanResult.ScanResultFailure(
                                errorCode = 1007,
                                errorMessage = "置信度不足: $confidence (阈值: ${config.algorithmConfig.confidenceThreshold})",
                                algorithm = ScanCodeAlgorithm.SCAN_KIT
                            )
                        }
                    } else {
                        return ScanResult.ScanResultFailure(
                            errorCode = 1004,
                            errorMessage = "未检测到条码",
                            algorithm = ScanCodeAlgorithm.SCAN_KIT
                        )
                    }
                }
            } else if (hmsScans != null && hmsScans.isNotEmpty() &&
                TextUtils.isEmpty(hmsScans[0].originalValue) &&
                hmsScans[0].zoomValue != 1.0
            ) {
                // 需要调整焦距
                ScanLogger.getInstance().debug(TAG, "需要调整焦距: ${hmsScans[0].zoomValue}")
                return ScanResult.ScanResultFailure(
                    errorCode = 1009,
                    errorMessage = "需要调整焦距: ${hmsScans[0].zoomValue}",
                    algorithm = ScanCodeAlgorithm.SCAN_KIT
                )
            } else {
                return ScanResult.ScanResultFailure(
                    errorCode = 1004,
                    errorMessage = "未检测到条码",
                    algorithm = ScanCodeAlgorithm.SCAN_KIT
                )
            }
        } catch (e: Exception) {
            ScanLogger.getInstance().error(TAG, "NV21扫描异常: ${e.message}")
            // Maps exceptions from building or analysing the frame to 1006, as the bitmap path
            // does.
            return ScanResult.ScanResultFailure(
                errorCode = 1006,
                errorMessage = "ScanKit扫描失败: ${e.message}",
                algorithm = ScanCodeAlgorithm.SCAN_KIT
            )
        }
    }

    /**
     * 将旋转角度转换为MLFrame使用的象限值
     */
    private fun rotationToQuadrant(rotationDegrees: Int): Int {
        // 0°→1, 90°→0, 180°→3, 270°→2，其他角度使用1
        return when (rotationDegrees) {
            0 -> 1
            90 -> 0
            180 -> 3
            270 -> 2
            else -> {
                // Any rotation other than the four exact values, such as -90 or 360, is logged and
                // mapped like 0 degrees.
                ScanLogger.getInstance().warning(TAG, "未知的旋转角度: $rotationDegrees，使用默认值1")
                1
            }
        }
    }

    /**
     * 更新分析器配置
     */
    private fun updateAnalyzerIfChanged(config: ScanCodeConfig) {
        // Only supportedCodeTypes feeds the hash, so changing the threshold or enableMultiCode
        // never rebuilds the analyzer; those fields are read on each scan instead. The same types
        // in a different order usually hash differently and trigger a rebuild with an identical
        // mask.
        val configHash = config.supportedCodeTypes.hashCode()
        if (configHash != lastConfigHash) {
            // 重新创建分析器
            createAnalyzer(config)
            // Stored after createAnalyzer returns, whether or not that call logged a failure.
            lastConfigHash = configHash
            ScanLogger.getInstance().debug(
                TAG,
                "已更新ScanKit分析器，支持的码类型: ${config.supportedCodeTypes.joinToString(", ") { it.description }}"
            )
        }
    }

    /**
     * 记录扫描时间
     */
    private fun recordScanTime(time: Long) {
        // Incremental mean with integer division. Starting from 0 scans, a 30 ms scan gives 30,
        // and a following 51 ms scan gives (30*1 + 51) / 2 = 40, with the half millisecond
        // truncated.
        scanCount++
        averageScanTime = (averageScanTime * (scanCount - 1) + time) / scanCount
    }

    /**
     * 将ScanCodeType转换为HmsScanTypes
     */
    private fun toHmsScanTypes(codeTypes: List<ScanCodeType>): Int {
        // Builds the mask by OR-ing one flag per listed type. Duplicates change nothing, and types
        // without a mapping contribute 0.
        var types = 0
        for (type in codeTypes) {
            val hmsType = when (type) {
                ScanCodeType.QR_CODE -> HmsScanBase.QRCODE_SCAN_TYPE
                ScanCodeType.CODE_128 -> HmsScanBase.CODE128_SCAN_TYPE
                ScanCodeType.CODE_39 -> HmsScanBase.CODE39_SCAN_TYPE
                ScanCodeType.CODE_93 -> HmsScanBase.CODE93_SCAN_TYPE
                ScanCodeType.EAN_13 -> HmsScanBase.EAN13_SCAN_TYPE
                ScanCodeType.EAN_8 -> HmsScanBase.EAN8_SCAN_TYPE
                ScanCodeType.UPC_A -> HmsScanBase.UPCCODE_A_SCAN_TYPE
                ScanCodeType.UPC_E -> HmsScanBase.UPCCODE_E_SCAN_TYPE
                ScanCodeType.DATA_MATRIX -> HmsScanBase.DATAMATRIX_SCAN_TYPE
                ScanCodeType.PDF417 -> HmsScanBase.PDF417_SCAN_TYPE
                ScanCodeType.AZTEC -> HmsScanBase.AZTEC_SCAN_TYPE
                ScanCodeType.ITF_14 -> HmsScanBase.ITF14_SCAN_TYPE
                ScanCodeType.CODABAR -> HmsScanBase.CODABAR_SCAN_TYPE
                else -> 0
            }
            // Example: [QR_CODE, CODE_128] yields the OR of those two flags. An empty list, or one
            // with only unmapped types, leaves 0, which the return swaps for 8191.
            types = types or hmsType
        }
        // 未匹配到任何类型时使用全部类型
        return if (types == 0) 8191 else types
    }

    /**
     * 将HmsScanTypes转换为ScanCodeType
     */
    private fun toScanCodeType(hmsType: Int): ScanCodeType {
        // Matches whole constants only, so a value with several flags set, or any unlisted value,
        // is reported as QR_CODE, the same as a real QR code.
        return when (hmsType) {
            HmsScanBase.QRCODE_SCAN_TYPE -> ScanCodeType.QR_CODE
            HmsScanBase.CODE128_SCAN_TYPE -> ScanCodeType.CODE_128
            HmsScanBase.CODE39_SCAN_TYPE -> ScanCodeType.CODE_39
            HmsScanBase.CODE93_SCAN_TYPE -> ScanCodeType.CODE_93
            HmsScanBase.EAN13_SCAN_TYPE -> ScanCodeType.EAN_13
            HmsScanBase.EAN8_SCAN_TYPE -> ScanCodeType.EAN_8
            HmsScanBase.UPCCODE_A_SCAN_TYPE -> ScanCodeType.UPC_A
            HmsScanBase.UPCCODE_E_SCAN_TYPE -> ScanCodeType.UPC_E
            HmsScanBase.DATAMATRIX_SCAN_TYPE -> ScanCodeType.DATA_MATRIX
            HmsScanBase.PDF417_SCAN_TYPE -> ScanCodeType.PDF417
            HmsScanBase.AZTEC_SCAN_TYPE -> ScanCodeType.AZTEC
            HmsScanBase.ITF14_SCAN_TYPE -> ScanCodeType.ITF_14
            HmsScanBase.CODABAR_SCAN_TYPE -> ScanCodeType.CODABAR
            else -> ScanCodeType.QR_CODE // 默认
        }
    }

    /**
     * 计算扫码结果的置信度
     */
    private fun calculateConfidence(hmsScan: HmsScan, imageWidth: Int, imageHeight: Int): Float {
        val cornerPoints = hmsScan.cornerPoints
        // Confidence is the corner-point count divided by 4, and the image size parameters play no
        // part. Four points give 1.0, three give 0.75, and more than four give a value above 1.0.
        return if (cornerPoints != null && cornerPoints.isNotEmpty()) {
            // 以角点数量估算置信度
            val frequency = cornerPoints.size
            frequency.toFloat() / 4.0f
        } else {
            // A null or empty corner array gets a fixed 0.9, which ranks above a three-point
            // result at 0.75.
            0.9f
        }
    }

    /**
     * 计算扫描区域
     */
    private fun computeScanRect(hmsScan: HmsScan, imageWidth: Int, imageHeight: Int): Rect {
        // Rect(it) copies the border rectangle, so the DetectedCode does not share the HmsScan's
        // Rect object.
        return hmsScan.borderRect?.let {
            Rect(it)
        } ?: run {
            // Halving uses integer division, so a 641-pixel width gives centerX 320. The box is
            // not clipped: an 80x80 image yields Rect(-10, -10, 90, 90).
            val centerX = imageWidth / 2
            val centerY = imageHeight / 2
            val size = 100
            Rect(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2)
        }
    }

    companion object {
        private const val TAG = "ScanKitScanner"
    }

    private var context: Context? = null
}
