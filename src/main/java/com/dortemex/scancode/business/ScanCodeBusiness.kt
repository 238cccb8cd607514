/*
 * Coordinates barcode scanning between callers and AlgorithmEngine, passing camera frames and
 * picked bitmaps through one shared state. A single process-wide instance holds the engine, the
 * callback, the processing and hasSucceeded flags, and a buffer for multi-frame fusion. init must
 * run before any scan call, because the scan calls use the lateinit engine. Camera frames come in
 * through processFrame, which hands them to scanImage and then closes them. Each engine result is
 * passed to handleSuccessResult or handleFailureResult. After a success, new work is refused until
 * reset clears the flags.
 */
package com.dortemex.scancode.business

import callback.ScanCallback
import android.app.Activity
import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.dortemex.scancode.algorithm.AlgorithmEngine
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.config.ScanCodeType
import com.dortemex.scancode.utils.PerformanceMonitor
import logging.ScanLogger
import result.ScanResult

/**
 * 扫描码业务逻辑类
 * 处理扫描业务逻辑、结果处理
 * 单例模式，避免重复初始化耗时操作
 */
class ScanCodeBusiness private constructor() {
    
    companion object {
        // 单例实例，延迟初始化
        @Volatile
        private var INSTANCE: ScanCodeBusiness? = null
        
        /**
         * 获取单例实例
         * @return ScanCodeBusiness实例
         */
        fun getInstance(): ScanCodeBusiness {
            // The first read skips locking once the instance exists. The second read inside
            // synchronized stops two threads that both saw null from each building an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ScanCodeBusiness().also { INSTANCE = it }
            }
        }
    }
    
    // 算法引擎实例，用于执行实际的扫描操作
    private lateinit var algorithmEngine: AlgorithmEngine
    
    // 扫描回调接口，用于与外部模块通信
    private lateinit var callback: ScanCallback
    
    // 标记是否正在处理中，避免并发执行导致的资源冲突
    private var processing = false
    
    // 标记是否已经成功完成一次扫描，完成后停止所有新任务提交
    private var hasSucceeded = false
    
    // 多帧融合结果列表，用于存储多帧扫描结果进行融合
    private val pendingResults = mutableListOf<ScanResult.ScanResultSuccess>()
    
    // 标记是否已初始化，避免重复初始化耗时操作
    private var isInitialized = false
    
    /**
     * 处理扫描成功结果
     * @param result 扫描成功结果
     * @param config 扫描配置
     * @return 处理后的扫描结果
     */
    private suspend fun handleSuccessResult(result: ScanResult.ScanResultSuccess, config: ScanCodeConfig): ScanResult {
        // 多帧融合处理
        if (config.algorithmConfig.enableMultiFrameFusion) {
            // While fewer than three results are buffered, this falls through and returns the
            // frame's own result, which scanImage then replaces with a waiting reply.
            pendingResults.add(result)
            // 简单实现：累计3个或以上结果时，返回融合后的结果
            if (pendingResults.size >= 3) {
                // For example, confidences 0.6, 0.9 and 0.7 yield the 0.9 result. The empty-code
                // fallback in mergeResults cannot be reached here, because at least three entries
                // are held.
                val merged = mergeResults(pendingResults)
                // Emptying the buffer starts the next fusion round from zero. It also lets
                // scanImage see an empty buffer and treat the merged result as final.
                pendingResults.clear()
                return merged
            }
        }
        
        // 直接返回扫描结果，不进行业务校验
        ScanLogger.getInstance().debug("ScanCodeBusiness", "扫描成功: ${result.code}, 类型: ${result.codeType}, 置信度: ${result.confidence}")
        return result
    }

    
    /**
     * 处理扫描失败结果
     * @param result 扫描失败结果
     * @param config 扫描配置
     * @return 处理后的扫描结果
     */
    private suspend fun handleFailureResult(result: ScanResult.ScanResultFailure, config: ScanCodeConfig): ScanResult {
        // 直接返回错误结果
        ScanLogger.getInstance().debug("ScanCodeBusiness", "扫描失败: ${result.errorMessage}")
        return result
    }
    
    /**
     * 多帧结果融合
     * @param results 待融合的扫描结果列表
     * @return 融合后的扫描结果
     */
    private fun mergeResults(results: List<ScanResult.ScanResultSuccess>): ScanResult.ScanResultSuccess {
        // 简单实现：返回置信度最高的结果
        return results.maxByOrNull { it.confidence } ?: ScanResult.ScanResultSuccess("", ScanCodeType.QR_CODE, 0f)
    }
    
    /**
     * 初始化扫描相关组件
     * @param activity 当前Activity，用于初始化算法引擎
     * @param config 扫描配置
     * @param callback 扫描回调接口
     */
    suspend fun init(activity: Activity, config: ScanCodeConfig, callback: ScanCallback) {
        // 每次调用都更新callback，确保使用最新的回调实例
        this.callback = callback
        
        // 如果已经初始化，跳过重复初始化耗时操作，但callback已经更新
        if (isInitialized) {
            // callback was already replaced above, so a reopened page still receives results even
            // though setup is skipped.
            ScanLogger.getInstance().debug("ScanCodeBusiness", "业务逻辑已经初始化，跳过重复初始化，但已更新callback")
            return
        }
        
        // 初始化算法引擎
        algorithmEngine = AlgorithmEngine.getInstance()
        // Engine setup runs once per instance, until reset sets isInitialized back to false.
        algorithmEngine.init(activity)
        
        // 标记为已初始化
        isInitialized = true
        ScanLogger.getInstance().debug("ScanCodeBusiness", "业务逻辑初始化完成")
    }
    
    /**
     * 重置业务状态，用于重新打开页面时清除完成标记
     */
    fun reset() {
        // A success leaves processing set to true, so clearing both flags here is what lets
        // scanImage and scanBitmap accept work again.
        hasSucceeded = false
        processing = false
        // Clearing this flag makes the next init call run the engine setup again.
        isInitialized = false
        pendingResults.clear()
        ScanLogger.getInstance().debug("ScanCodeBusiness", "业务状态已重置，hasSucceeded=false")
    }
    
    /**
     * 扫描Bitmap图像
     * 处理Bitmap扫描请求，支持手动选择图片场景
     * @param bitmap 要扫描的Bitmap图像
     * @param config 扫描配置
     * @return 扫描结果
     */
    suspend fun scanBitmap(bitmap: android.graphics.Bitmap, config: ScanCodeConfig): ScanResult {
        // 如果已经在处理中，直接返回处理中状态
        if (processing) {
            // scanBitmap checks only processing, not hasSucceeded, so a picture can still be
            // scanned after a camera success once processing is released.
            return ScanResult.ScanResultFailure(5001, "正在处理中，请稍后重试")
        }
        
        // 标记为正在处理
        processing = true
        
        try {
            // 执行扫描
            val result = algorithmEngine.scanBitmap(bitmap, config)
            val finalResult = when (result) {
                is ScanResult.ScanResultSuccess -> {
                    // 标记为已成功
                    hasSucceeded = true
                    // hasSucceeded is set before handleSuccessResult runs, so camera frames are
                    // ignored from this point on.
                    ScanLogger.getInstance().info("ScanCodeBusiness", "相册扫描成功，设置hasSucceeded=true")
                    // Camera frames still waiting for multi-frame fusion are not fused with a
                    // picture.
                    pendingResults.clear()
                    // The buffer was just emptied, so with fusion on the picture becomes its only
                    // entry and is returned unmerged.
                    handleSuccessResult(result, config)
                }
                is ScanResult.ScanResultFailure -> {
                    handleFailureResult(result, config)
                }
                else -> result
            }
            
            // 只有在扫描成功时才停止处理，否则继续处理
            if (finalResult !is ScanResult.ScanResultSuccess) {
                // After a success processing stays true, so later scans get the busy reply until
                // reset is called.
                processing = false
            }
            return finalResult
        } catch (e: Exception) {
            // The flag is released before rethrowing, so one failed scan does not block later
            // ones. hasSucceeded is left unchanged.
            processing = false
            throw e
        }
    }
    
    /**
     * 扫描预览图像流
     * 处理相机实时预览图像
     * 扫描成功后设置hasSucceeded标记，后续所有帧直接返回，不再提交新任务
     * @param imageProxy 相机预览图像代理
     * @param config 扫描配置
     * @return 扫描结果
     */
    suspend fun scanImage(imageProxy: ImageProxy, config: ScanCodeConfig): ScanResult {
        // 如果已经成功扫描完成，直接返回，不再提交新任务
        if (hasSucceeded) {
            // This check comes before the processing check, so after a success the caller gets
            // this reply rather than the busy one.
            return ScanResult.ScanResultFailure(5001, "扫描已成功完成，忽略后续帧")
        }
        
        // 如果已经在处理中，直接返回处理中状态
        if (processing) {
            return ScanResult.ScanResultFailure(5001, "正在处理中，请稍后重试")
        }
        
        // 记录CPU和内存使用情况的进入状态
        PerformanceMonitor.recordCpuAndMemory()
        
        // 标记为正在处理
        processing = true
        
        try {
            // 执行扫描
            val result = algorithmEngine.scanImage(imageProxy, config)
            
            // 处理扫描结果和业务后处理
            val finalResult = when (result) {
                is ScanResult.ScanResultSuccess -> {
                    val handled = handleSuccessResult(result, config)
                    // With fusion on, the first and second successes leave one and two results
                    // buffered, so each is reported as a failure and processing is released. The
                    // third success merges the results and clears the buffer, so handled is the
                    // merged result and scanning stops.
                    if (config.algorithmConfig.enableMultiFrameFusion && pendingResults.isNotEmpty()) {
                        // 多帧融合尚未凑齐结果，继续处理后续帧
                        ScanResult.ScanResultFailure(5001, "多帧融合中，等待更多帧")
                    } else {
                        // 标记为已成功，后续帧直接忽略
                        hasSucceeded = true
                        ScanLogger.getInstance().info("ScanCodeBusiness", "扫描成功，设置hasSucceeded=true，后续帧将被忽略")
                        handled
                    }
                }
                is ScanResult.ScanResultFailure -> {
                    handleFailureResult(result, config)
                }
                else -> result
            }
            
            // 只有在扫描没有成功时才设置processing=false，允许继续处理后续帧
            if (finalResult !is ScanResult.ScanResultSuccess) {
                // This includes frames that are waiting for fusion, which must release the flag so
                // the next frame is scanned.
                processing = false
            }
            return finalResult
        } catch (e: Exception) {
            processing = false
            throw e
        }
    }

    /**
     * 处理一帧相机预览图像：扫描后关闭该帧，相机才会送来下一帧
     */
    suspend fun processFrame(imageProxy: ImageProxy, config: ScanCodeConfig): ScanResult {
        try {
            return scanImage(imageProxy, config)
        } finally {
            // The close sits in finally, so the frame is released even when scanImage returns
            // early with a busy reply or throws. The engine must therefore be done with the image
            // when scanImage returns.
            imageProxy.close()
        }
    }

}
