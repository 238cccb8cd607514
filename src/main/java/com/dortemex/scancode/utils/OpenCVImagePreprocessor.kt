/*
 * Prepares a Bitmap for code scanning with OpenCV. It shrinks the image to the configured camera
 * resolution, converts it to gray and measures brightness, contrast and sharpness. Those
 * measurements then pick the CLAHE clip limit, an optional gamma curve and a Gaussian kernel size
 * before the result is turned back into a Bitmap. A lazily created singleton keeps two flags:
 * initialize() sets them and release() clears them, and preprocessImageWithOpenCV loads the native
 * library on first use. getOpenCVProcessingStages runs the same chain one step at a time, scanning
 * each intermediate image with AlgorithmEngine and recording the image, timing and outcome into an
 * ImageProcessingResult.
 */
package com.dortemex.scancode.utils

import android.graphics.Bitmap
import com.dortemex.scancode.algorithm.AlgorithmEngine
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.model.ImageProcessingResult
import logging.ScanLogger
import result.ScanResult
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.imgproc.Imgproc
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * OpenCV 图像预处理器
 * 封装所有OpenCV相关的图像处理操作，调用AlgorithmEngine进行扫码识别
 */
class OpenCVImagePreprocessor private constructor() {

    companion object {
        private const val TAG = "OpenCVImagePreprocessor"
        
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * through the unlocked fast path in getInstance.
         */
        @Volatile
        private var instance: OpenCVImagePreprocessor? = null
        
        fun getInstance(): OpenCVImagePreprocessor {
            // The first check skips the lock once the instance exists. The second check inside
            // synchronized makes sure two racing first callers still end up sharing one object.
            return instance ?: synchronized(this) {
                instance ?: OpenCVImagePreprocessor().also { instance = it }
            }
        }
    }

    /**
     * True once a load attempt has run, whether it succeeded or failed, so a failed load is not
     * retried until release() clears it.
     */
    private var initialized = false
    /**
     * True only when System.loadLibrary returned without throwing. Every public processing path in
     * preprocessImageWithOpenCV is gated on this flag.
     */
    private var openCVAvailable = false



    /**
     * 初始化OpenCV图像处理模块
     */
    fun initialize() {
        if (!initialized) {
            try {
                // 尝试加载OpenCV库
                System.loadLibrary("opencv_java4")
                openCVAvailable = true
                ScanLogger.instance.debug(TAG, "OpenCV库加载成功")
            } catch (e: Exception) {
                openCVAvailable = false
                ScanLogger.instance.error(TAG, "OpenCV库加载失败: ${e.message}")
            } catch (e: UnsatisfiedLinkError) {
                openCVAvailable = false
                ScanLogger.instance.error(TAG, "OpenCV库加载失败: ${e.message}")
            }
            
            // Set after both the success and the failure branch, so later calls see the attempt as
            // done.
            initialized = true
            ScanLogger.instance.debug(TAG, "OpenCV图像处理模块初始化完成")
        }
    }

    /**
     * 检查OpenCV是否可用
     */
    fun isOpenCVAvailable(): Boolean = openCVAvailable

    /**
     * 使用OpenCV进行自适应图像预处理
     * 流程：缩放到目标分辨率 -> 灰度化 -> 对比度增强 -> 高斯模糊
     * @param bitmap 输入图片
     * @param config 扫码配置（提供目标分辨率）
     * @return 预处理后的图片，失败时返回原始图片
     */
    fun preprocessImageWithOpenCV(bitmap: Bitmap, config: ScanCodeConfig): Bitmap {
        if (!initialized) {
            initialize()
        }
        
        // Returns the caller's own Bitmap instance, the same as the catch branch does. Callers can
        // compare by identity to learn that nothing was processed.
        if (!openCVAvailable) {
            ScanLogger.instance.error(TAG, "OpenCV库不可用，无法执行预处理")
            return bitmap
        }
        
        // The order matters: the image is scaled before quality is measured, so the quality levels
        // describe the image that actually gets enhanced and blurred.
        return try {
            val startTime = System.currentTimeMillis()
            
            // 1. 图像规范化（缩放到目标分辨率）
            val normalizedBitmap = scaleToResolution(bitmap, config)
            ScanLogger.instance.debug(TAG, "图像规范化完成: ${normalizedBitmap.width}x${normalizedBitmap.height}")
            
            // 2. 转换为Mat
            val mat = bitmapToMat(normalizedBitmap)
            
            // 3. 灰度化
            val grayMat = toGrayscale(mat)
            
            // 4. 图像质量评估
            val quality = assessQuality(grayMat)
            ScanLogger.instance.debug(TAG, "图像质量评估: 亮度=${quality.brightness}, 对比度=${quality.contrast}, 清晰度=${quality.sharpness}")
            
            // 5. 对比度增强
            val enhancedMat = enhanceContrast(grayMat, quality, config)
            ScanLogger.instance.debug(TAG, "对比度增强完成")
            
            // 6. 高斯模糊 - 最后步骤
            val antiAliasedMat = applyGaussianBlur(enhancedMat, quality, config)
            ScanLogger.instance.debug(TAG, "去噪处理完成")
            
            // 7. 转换回Bitmap
            val resultBitmap = matToBitmap(antiAliasedMat)
            
            val processingTime = System.currentTimeMillis() - startTime
            ScanLogger.instance.debug(TAG, "OpenCV预处理完成，耗时: ${processingTime}ms")
            
            // 释放资源
            releaseMat(mat)
            releaseMat(grayMat)
            releaseMat(enhancedMat)
            releaseMat(antiAliasedMat)
            // scaleToResolution returns the input object itself when no scaling happens. Only a
            // separate scaled copy may be recycled here; recycling the input would invalidate the
            // caller's bitmap.
            if (normalizedBitmap !== bitmap) {
                normalizedBitmap.recycle()
            }
            
            resultBitmap
        } catch (e: Exception) {
            ScanLogger.instance.error(TAG, "OpenCV图像预处理失败: ${e.message}")
            bitmap // 返回原始图像
        }
    }

    /**
     * 重置初始化状态
     */
    fun release() {
        // Clears both flags, so the next preprocessImageWithOpenCV call runs initialize() and
        // attempts System.loadLibrary again.
        initialized = false
        openCVAvailable = false
    }

    // ==================== 以下为OpenCV相关私有方法 ====================

    /**
     * 图像质量评估结果
     */
    private data class ImageQuality(
        val contrast: Int,         // 对比度等级 (1-10)
        val sharpness: Int,        // 清晰度等级 (1-10)
        val brightness: Int        // 亮度等级 (1-10)
    )

    /**
     * 图像质量评估
     * 简化的质量评估算法，用于确定预处理参数
     */
    private fun assessQuality(grayMat: Mat): ImageQuality {
        // 计算均值和标准差
        val mean = MatOfDouble()
        val stddev = MatOfDouble()
        Core.meanStdDev(grayMat, mean, stddev)

        /**
         * The input is single-channel gray, so each output holds one value: element 0 is the mean
         * and element 0 of the second is the standard deviation.
         */
        val meanValue = mean.get(0, 0)[0]
        val stddevValue = stddev.get(0, 0)[0]

        // 亮度等级 (1-10)
        val brightness = ((meanValue / 255.0) * 9 + 1).toInt().coerceIn(1, 10)

        // 对比度等级 (1-10)
        val contrast = ((stddevValue / 128.0) * 9 + 1).toInt().coerceIn(1, 10)

        // 清晰度评估（使用拉普拉斯算子）
        val laplacian = Mat()
        /**
         * A 64-bit float depth keeps the negative Laplacian responses instead of clipping them to
         * 0, so the absolute value taken next is meaningful.
         */
        Imgproc.Laplacian(grayMat, laplacian, CvType.CV_64F)

        val laplacianAbs = Mat()
        /**
         * absdiff against an all-zero Mat of the same size and type yields the per-pixel absolute
         * value of the Laplacian.
         */
        Core.absdiff(
            laplacian,
            Mat.zeros(laplacian.size(), laplacian.type()),
            laplacianAbs
        )
        /**
         * Maps the mean edge response to 1..10. For example, a mean of 5 gives 5/10*9+1 = 5.5,
         * which truncates to 5. Any mean of 10 or more is clamped to 10.
         */
        val sharpnessValue = Core.mean(laplacianAbs).`val`[0]

        // 清晰度等级 (1-10)
        val sharpness = ((sharpnessValue / 10.0) * 9 + 1).toInt().coerceIn(1, 10)

        // 释放资源
        mean.release()
        stddev.release()
        laplacian.release()
        laplacianAbs.release()

        return ImageQuality(contrast, sharpness, brightness)
    }

    /**
     * 将Bitmap转换为Mat（内部使用）
     */
    private fun bitmapToMat(bitmap: Bitmap): Mat {
        // Utils.bitmapToMat fills a four-channel RGBA Mat. This is why toGrayscale converts from
        // RGBA rather than from BGR.
        val mat = Mat(bitmap.height, bitmap.width, CvType.CV_8UC4)
        Utils.bitmapToMat(bitmap, mat)
        return mat
    }

    /**
     * 将输入图像转换为灰度图像
     */
    private fun toGrayscale(inputMat: Mat): Mat {
        val outputMat = Mat()
        Imgproc.cvtColor(inputMat, outputMat, Imgproc.COLOR_RGBA2GRAY)
        return outputMat
    }

    /**
     * CLAHE对比度增强
     * @param inputMat 输入灰度图像
     * @return 增强后的Mat（单通道灰度图像）
     */
    private fun enhanceContrast(inputMat: Mat, quality: ImageQuality, config: ScanCodeConfig): Mat {
        // 使用CLAHE进行对比度增强
        val clahe = Imgproc.createCLAHE(
            when {
                // CLAHE clip limit: levels 1-2 get 3.0, levels 3-4 get 2.0 and all higher levels
                // get 1.5. The histogram is equalized over an 8x8 grid of tiles.
                quality.contrast < 3 -> 3.0  // 低对比度
                quality.contrast < 5 -> 2.0   // 中等对比度
                else -> 1.5                   // 高对比度
            },
            org.opencv.core.Size(8.0, 8.0)
        )

        val enhanced = Mat()
        clahe.apply(inputMat, enhanced)

        // 额外的gamma校正（通过查找表）
        val gamma = when {
            // A gamma below 1 lifts mid-tones while keeping 0 and 255 fixed. With gamma 0.8, input
            // 128 gives (128/255)^0.8*255, about 146.9, which truncates to 146.
            quality.contrast < 3 -> 0.8  // 适度增强
            quality.contrast < 5 -> 0.9  // 轻微增强
            else -> 1.0                   // 不应用
        }
        if (gamma != 1.0) {
            val lookUpTable = Mat(1, 256, CvType.CV_8U)
            val lut = ByteArray(256)
            for (i in 0..255) {
                // Values from 128 to 255 become negative Kotlin bytes, but the bit pattern put
                // into the CV_8U table still reads back as the unsigned value.
                lut[i] = ((i / 255.0).pow(gamma) * 255).toInt().toByte()
            }
            lookUpTable.put(0, 0, lut)
            // Applies the table to every pixel, writing in place into the same 8-bit Mat.
            Core.LUT(enhanced, lookUpTable, enhanced)
            lookUpTable.release()
        }

        return enhanced
    }

    /**
     * 高斯模糊处理
     * @param inputMat 输入灰度图像
     * @return 处理后的Mat；图像为空或小于核大小时返回输入的副本
     */
    private fun applyGaussianBlur(inputMat: Mat, quality: ImageQuality, config: ScanCodeConfig): Mat {
        // The method always returns a new Mat, either the blurred output or a clone of the input.
        // Callers can therefore release it independently of the input.
        val outputMat = Mat()
        
        // 根据清晰度动态调整高斯核大小
        val kernelSizeDouble = when {
            quality.sharpness < 3 -> 4.5  // 低清晰度，使用较大的核
            quality.sharpness < 5 -> 3.0  // 中等清晰度，使用标准核
            else -> 1.5                   // 高清晰度，使用更小的核
        }
        // Tracing through computeKernelSize: 4.5 rounds to 5, which is odd and kept; 3.0 stays 3;
        // 1.5 rounds to 2, is raised to 3 and stays odd. Sharpness below 3 therefore blurs with
        // 5x5, and every other level uses 3x3. A Mat narrower or shorter than the kernel is
        // returned as a clone without blurring.
        val kernelSize = computeKernelSize(kernelSizeDouble)
        
        // 检查图像尺寸，确保Mat有效
        if (inputMat.empty() || inputMat.cols() < kernelSize || inputMat.rows() < kernelSize) {
            // 如果图像太小，跳过高斯模糊
            return inputMat.clone()
        }
        
        // 应用高斯模糊
        Imgproc.GaussianBlur(inputMat, outputMat, org.opencv.core.Size(kernelSize.toDouble(), kernelSize.toDouble()), 0.0)
        
        // A sigma of 0.0 lets OpenCV derive the Gaussian sigma from the kernel size.
        return outputMat
    }

    /**
     * 将Mat转换为Bitmap
     * 单通道图像按灰度转换为RGBA，多通道图像按BGR转换为RGBA
     */
    private fun matToBitmap(mat: Mat): Bitmap {
        // The ARGB_8888 bitmap has the Mat's column and row counts, so the converted RGBA Mat fits
        // it exactly.
        val bitmap = Bitmap.createBitmap(
            mat.cols(),
            mat.rows(),
            Bitmap.Config.ARGB_8888
        )

        val rgbaMat = Mat()
        // The gray pipeline always reaches this branch with one channel. The gray data has to be
        // expanded to four channels before Utils.matToBitmap can copy it into the ARGB_8888
        // bitmap.
        if (mat.channels() == 1) {
            // 灰度图像（单通道）：转换为灰度RGBA
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_GRAY2RGBA)
        } else {
            // 多通道图像：BGR转换为RGBA
            Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_BGR2RGBA)
        }

        Utils.matToBitmap(rgbaMat, bitmap)
        rgbaMat.release()
        return bitmap
    }
    
    /**
     * 规范化图像尺寸到目标分辨率（仅在图像大于目标尺寸时缩小）
     * @param bitmap 输入图片
     * @return 不超过目标分辨率的图片
     */
    private fun scaleToResolution(bitmap: Bitmap, config: ScanCodeConfig): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        val targetWidth = config.cameraConfig.resolution.width
        val targetHeight = config.cameraConfig.resolution.height
        
        // 如果尺寸已经符合要求，直接返回
        if (originalWidth == targetWidth && originalHeight == targetHeight) {
            // An exact size match returns the same object. Callers rely on this identity when
            // deciding whether to recycle.
            return bitmap
        }
        
        // 计算缩放比例，保持宽高比
        val maxDimension = max(targetWidth, targetHeight)
        val currentMaxDimension = max(originalWidth, originalHeight)
        
        // Only the longer sides are compared, so orientation does not matter and smaller images
        // are never upscaled. For example, 4000x3000 against a 1920x1080 target gives scale 0.48
        // and 1920x1440. Only the long side is bounded, and the aspect ratio is kept.
        if (currentMaxDimension > maxDimension) {
            // 当前尺寸大于目标尺寸，缩小到目标尺寸（保持宽高比）
            val scale = maxDimension.toFloat() / currentMaxDimension.toFloat()
            val scaledWidth = (originalWidth * scale).toInt()
            val scaledHeight = (originalHeight * scale).toInt()
            
            ScanLogger.instance.debug(TAG, "图像尺寸过大，进行缩放：${originalWidth}x${originalHeight} -> ${scaledWidth}x${scaledHeight} (目标尺寸：${targetWidth}x${targetHeight})")
            // The filter flag true requests bilinear filtering while scaling.
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
        }
        return bitmap
    }

     /**
     * 安全释放Mat资源
     */
    private fun releaseMat(mat: Mat) {
        // Empty Mats are skipped, so Mats that never received data are not released.
        if (!mat.empty()) {
            mat.release()
        }
    }
    
    /**
     * 计算有效的高斯核大小（必须是正奇数）
     */
    private fun computeKernelSize(size: Double): Int {
        // roundToInt rounds ties upward, so 2.5 becomes 3. Results below 3 are raised to 3, and
        // even values are raised by one to the next odd value.
        var kernel = size.roundToInt()
        if (kernel < 3) {
            kernel = 3
        }
        if (kernel % 2 == 0) {
            kernel += 1  // 确保是奇数
        }
        return kernel
    }
    
    /**
     * 获取每个处理步骤的详细结果（用于预处理界面展示）
     */
    suspend fun getOpenCVProcessingStages(bitmap: Bitmap, config: ScanCodeConfig): ImageProcessingResult {
        // Created before the try block, so the catch can return whatever steps were already added.
        val result = ImageProcessingResult()
        
        return try {
            val algorithmEngine = AlgorithmEngine.getInstance()
            
            // 步骤1: 原始图像
            val step1Start = System.currentTimeMillis()
            val step1Result = algorithmEngine.scanBitmap(bitmap, config)
            val step1Time = System.currentTimeMillis() - step1Start
            // The safe cast gives null for any non-success outcome, so the recorded scanResult is
            // null whenever isSuccess is false.
            val step1ScanResult = step1Result as? ScanResult.ScanResultSuccess
            val step1IsSuccess = step1Result is ScanResult.ScanResultSuccess
            result.addProcessingStep(
                name = "原始图像",
                bitmap = bitmap,
                description = "尺寸：${bitmap.width}x${bitmap.height}\n${
                    when (step1Result) {
                        is ScanResult.ScanResultSuccess -> "识别成功：${step1Result.code}"
                        is ScanResult.ScanResultFailure -> "识别失败：${step1Result.errorMessage}"
                        else -> "识别取消"
                    }
                }",
                processingTime = step1Time,
                scanResult = step1ScanResult?.code,
                isSuccess = step1IsSuccess
            )
            
            // 步骤2: 尺寸规范化
            val step2Start = System.currentTimeMillis()
            // The timing for this step covers only the scaling, not the scan that follows.
            val normalizedBitmap = scaleToResolution(bitmap, config)
            val step2Time = System.currentTimeMillis() - step2Start
            val step2Result = algorithmEngine.scanBitmap(normalizedBitmap, config)
            val step2ScanResult = step2Result as? ScanResult.ScanResultSuccess
            val step2IsSuccess = step2Result is ScanResult.ScanResultSuccess
            result.addProcessingStep(
                name = "尺寸规范化",
                bitmap = if (normalizedBitmap !== bitmap) normalizedBitmap.copy(normalizedBitmap.config ?: Bitmap.Config.ARGB_8888, false) else normalizedBitmap,
                description = "双线性插值，目标尺寸：${config.cameraConfig.resolution.width}x${config.cameraConfig.resolution.height}\n${
                    when (step2Result) {
                        is ScanResult.ScanResultSuccess -> "识别成功：${step2Result.code}"
                        is ScanResult.ScanResultFailure -> "识别失败：${step2Result.errorMessage}"
                        else -> "识别取消"
                    }
                }",
                processingTime = step2Time,
                scanResult = step2ScanResult?.code,
                isSuccess = step2IsSuccess
            )
            
            // 步骤3: 灰度转换
            val mat = bitmapToMat(normalizedBitmap)
            // The timing covers the gray conversion and the Bitmap conversion, but not bitmapToMat
            // above it.
            val step3Start = System.currentTimeMillis()
            val grayMat = toGrayscale(mat)
            val grayBitmap = matToBitmap(grayMat)
            val step3Time = System.currentTimeMillis() - step3Start
            val step3Result = algorithmEngine.scanBitmap(grayBitmap, config)
            val step3ScanResult = step3Result as? ScanResult.ScanResultSuccess
            val step3IsSuccess = step3Result is ScanResult.ScanResultSuccess
            result.addProcessingStep(
                name = "灰度转换",
                bitmap = grayBitmap,
                description = "BGR转灰度\n${
                    when (step3Result) {
                        is ScanResult.ScanResultSuccess -> "识别成功：${step3Result.code}"
                        is ScanResult.ScanResultFailure -> "识别失败：${step3Result.errorMessage}"
                        else -> "识别取消"
                    }
                }",
                processingTime = step3Time,
                scanResult = step3ScanResult?.code,
                isSuccess = step3IsSuccess
            )
            
            // 步骤4: 质量评估
            val step4Start = System.currentTimeMillis()
            // This step has no scan. It reuses grayBitmap because measuring quality leaves the
            // pixels unchanged.
            val quality = assessQuality(grayMat)
            val step4Time = System.currentTimeMillis() - step4Start
            result.addProcessingStep(
                name = "质量评估",
                bitmap = grayBitmap, // 质量评估不改变图像，使用灰度图像
                description = buildString {
                    append("亮度：${quality.brightness}，")
                    append("对比度：${quality.contrast}，")
                    append("清晰度：${quality.sharpness}")
                },
                processingTime = step4Time
            )
            
            // 步骤5: 对比度增强
            val step5Start = System.currentTimeMillis()
            val enhancedMat = enhanceContrast(grayMat, quality, config)
            val enhancedBitmap = matToBitmap(enhancedMat)
            val step5Time = System.currentTimeMillis() - step5Start
            // 计算对比度增强参数（用于描述）
            val contrastAlpha = when {
                // These values only fill the description text. enhanceContrast picks its own clip
                // limit and gamma from the same contrast thresholds.
                quality.contrast < 3 -> 2.0
                quality.contrast < 5 -> 1.5
                else -> 1.2
            }
            val step5Result = algorithmEngine.scanBitmap(enhancedBitmap, config)
            val step5ScanResult = step5Result as? ScanResult.ScanResultSuccess
            val step5IsSuccess = step5Result is ScanResult.ScanResultSuccess
            result.addProcessingStep(
                name = "对比度增强",
                bitmap = enhancedBitmap,
                description = "对比度增强因子：$contrastAlpha，CLAHE启用：true\n${
                    when (step5Result) {
                        is ScanResult.ScanResultSuccess -> "识别成功：${step5Result.code}"
                        is ScanResult.ScanResultFailure -> "识别失败：${step5Result.errorMessage}"
                        else -> "识别取消"
                    }
                }",
                processingTime = step5Time,
                scanResult = step5ScanResult?.code,
                isSuccess = step5IsSuccess
            )
            
            // 步骤6: 去噪处理
            val step6Start = System.currentTimeMillis()
            // Receives the enhanced Mat, as in preprocessImageWithOpenCV, so both paths apply the
            // same sequence of operations.
            val denoisedMat = applyGaussianBlur(enhancedMat, quality, config)
            val denoisedBitmap = matToBitmap(denoisedMat)
            val step6Time = System.currentTimeMillis() - step6Start
            // As with contrastAlpha, this number is only shown in the description and is not
            // passed to applyGaussianBlur.
            val noiseStrength = when {
                quality.sharpness < 3 -> 1.5
                quality.sharpness < 5 -> 1.0
                else -> 0.5
            }
            val step6Result = algorithmEngine.scanBitmap(denoisedBitmap, config)
            val step6ScanResult = step6Result as? ScanResult.ScanResultSuccess
            val step6IsSuccess = step6Result is ScanResult.ScanResultSuccess
            result.addProcessingStep(
                name = "去噪处理",
                bitmap = denoisedBitmap,
                description = "去噪强度：$noiseStrength，自适应阈值启用：true\n${
                    when (step6Result) {
                        is ScanResult.ScanResultSuccess -> "识别成功：${step6Result.code}"
                        is ScanResult.ScanResultFailure -> "识别失败：${step6Result.errorMessage}"
                        else -> "识别取消"
                    }
                }",
                processingTime = step6Time,
                scanResult = step6ScanResult?.code,
                isSuccess = step6IsSuccess
            )
            
            // 清理资源
            releaseMat(mat)
            // The intermediate Bitmaps were handed to result and stay alive. Only the Mats and the
            // scaled copy are freed here.
            releaseMat(grayMat)
            releaseMat(enhancedMat)
            releaseMat(denoisedMat)
            // Recycling happens only after the step 2 copy was stored and every scan has finished,
            // so no stored or pending bitmap still refers to the scaled pixels.
            if (normalizedBitmap !== bitmap) {
                normalizedBitmap.recycle()
            }
            
            result
        } catch (e: Exception) {
            ScanLogger.instance.error(TAG, "获取处理步骤失败: ${e.message}")
            result
        }
    }
}
