/*
 * Holds the original bitmap and an ordered list of preprocessing steps, and can be passed through
 * a Parcel. Steps are appended through either addProcessingStep overload, and totalTime sums their
 * timeCost. writeToParcel and the Parcel constructor must use the same order: the bitmap first,
 * then the typed step list.
 */
package com.dortemex.scancode.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * 图片预处理结果数据类
 */
data class ImageProcessingResult(
    /**
     * 原始图片
     */
    var originalImage: Bitmap? = null,
    
    /**
     * 处理步骤列表
     */
    val processingSteps: MutableList<ImageProcessingStep> = mutableListOf()
) : Parcelable {
    
    /**
     * Fields are read in the order writeToParcel wrote them. If the step list is missing, it
     * becomes an empty mutable list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Bitmap::class.java.classLoader),
        parcel.createTypedArrayList(ImageProcessingStep.CREATOR) ?: mutableListOf()
    )
    
    /**
     * 添加处理步骤
     * @param title 步骤标题
     * @param image 步骤产生的图片
     * @param algorithmName 算法名称
     * @param timeCost 处理耗时
     * @param scanResult 扫码结果（可选）
     * @param scanSuccess 扫码是否成功（可选，默认false）
     */
    fun addProcessingStep(title: String, image: Bitmap, algorithmName: String, timeCost: Long, scanResult: String? = null, scanSuccess: Boolean = false) {
        // The description comes from an exact match on the title, and any title not listed here
        // gets the generic text. Only the original-image text includes the bitmap's dimensions,
        // for example "尺寸：640×480".
        val description = when (title) {
            "原始图像" -> "摄像头捕获的原始图像，未经任何处理\n尺寸：${image.width}×${image.height}"
            "去噪处理" -> "去除图像噪声，提高清晰度"
            "尺寸调整" -> "使用双线性插值调整图像尺寸，优化处理性能"
            "对比度增强" -> "增强图像对比度，提升识别效果"
            "锐化处理" -> "锐化图像边缘，提升二维码识别率"
            else -> "图像处理步骤"
        }
        val newStep = ImageProcessingStep(
            title = title,
            image = image,
            description = description,
            algorithmName = algorithmName,
            timeCost = timeCost,
            scanResult = scanResult,
            scanSuccess = scanSuccess
        )
        processingSteps.add(newStep)
    }
    
    /**
     * 添加处理步骤（预处理器的形式：自带描述，算法为OpenCV）
     */
    fun addProcessingStep(bitmap: Bitmap, name: String, description: String, processingTime: Long, scanResult: String? = null, isSuccess: Boolean = false) {
        // Arguments are positional in ImageProcessingStep's constructor order: title, image,
        // description, algorithm, time, result, success. The algorithm name is always "OpenCV".
        processingSteps.add(ImageProcessingStep(name, bitmap, description, "OpenCV", processingTime, scanResult, isSuccess))
    }

    /**
     * 总处理时间
     */
    val totalTime: Long
        get() {
            // Recomputed on every access. For example, steps of 12, 30 and 8 give 50, and an empty
            // list gives 0.
            return processingSteps.sumOf { it.timeCost }
        }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(originalImage, flags)
        parcel.writeTypedList(processingSteps)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * The companion object is named CREATOR because Android's Parcelable mechanism looks up a
     * static field with that name.
     */
    companion object CREATOR : Parcelable.Creator<ImageProcessingResult> {
        override fun createFromParcel(parcel: Parcel): ImageProcessingResult {
            return ImageProcessingResult(parcel)
        }
        
        override fun newArray(size: Int): Array<ImageProcessingResult?> {
            return arrayOfNulls(size)
        }
    }
}
