/*
 * Processes one CameraX frame for ScanCodeActivity by passing it with config to
 * business.scanImage. It copies the timing and quality figures from a success or failure into the
 * activity's fields. A success goes to the single-code, multi-code or auto-return path, a failure
 * to handleScanError, and a cancellation to callback.onCancelled. Exceptions from that work are
 * logged and not rethrown, and the frame is closed in a finally block on every path.
 */
package com.dortemex.scancode.ui

import androidx.camera.core.ImageProxy

import logging.ScanLogger

import result.ScanResult

/**
 * CameraX 回调：统一处理扫码结果与 [ImageProxy] 关闭。
 */
internal suspend fun ScanCodeActivity.scanImageProxy(imageProxy: ImageProxy) {
    try {
        // 调用扫码业务层
        val result = business.scanImage(imageProxy, config)
            
            // 处理扫码结果
            when (result) {
                is ScanResult.ScanResultSuccess -> {
                    ScanLogger.instance.debug(
                        "ScanCodeActivity",
                        "扫描成功: enableMultiCode=${config.enableMultiCode}, " +
                            "detectedCodes.size=${result.detectedCodes.size}, isMultiCode=${result.isMultiCode}"
                    )
                    imageProcessTime = result.imageProcessTime
                    algorithmProcessTime = result.algorithmProcessTime
                    imageQualityBefore = result.imageQualityBefore
                    imageQualityAfter = result.imageQualityAfter
                    recordSuccessPerformance("success", result)
                    
                    // The multi-code path is taken only when more than one code was found; with
                    // exactly one code, even with enableMultiCode on, onSingleCodeDetected handles
                    // it.
                    if (config.enableMultiCode && result.detectedCodes.isNotEmpty() && result.detectedCodes.size > 1) {
                        if (config.autoReturnMultiCode) {
                            // scanCompleted is set before the callback and finish, marking the
                            // scan as done.
                            scanCompleted = true
                            ScanLogger.instance.info("ScanCodeActivity", "自动返回多码结果，设置scanCompleted=true")
                            ScanLogger.instance.debug("ScanCodeActivity", "自动返回多码中的第一个结果")
                            // Passes the result's primary code and type together with the list of
                            // every detected code's text.
                            callback.onSuccess(
                                result.code,
                                result.codeType.name,
                                result.detectedCodes.map { it.code }
                            )
                            finish()
                        } else {
                            ScanLogger.instance.debug("ScanCodeActivity", "进入多码检测处理")
                            onMultiCodeDetected(result.detectedCodes)
                        }
                    } else {
                        ScanLogger.instance.debug("ScanCodeActivity", "进入单码检测处理")
                        onSingleCodeDetected(result)
                    }
                }
                
                is ScanResult.ScanResultFailure -> {
                    imageProcessTime = result.imageProcessTime
                    algorithmProcessTime = result.algorithmProcessTime
                    imageQualityBefore = result.imageQualityBefore
                    imageQualityAfter = result.imageQualityAfter
                    handleScanError(result)
                }
                
                is ScanResult.ScanResultCancelled -> {
                    callback.onCancelled()
                }
            }
    } catch (e: Exception) {
        // 统一异常捕获
        ScanLogger.instance.error("ScanCodeActivity", "扫码处理异常: ${e.message}")
    } finally {
        // Closing in finally releases the frame even after an exception, and a failing close is
        // only logged so it cannot escape the function.
        try {
            imageProxy.close()
        } catch (e: Exception) {
            ScanLogger.instance.error("ScanCodeActivity", "关闭ImageProxy失败: ${e.message}")
        }
    }
}
