/*
 * Holds one scan session's performance record (timings, before and after image quality scores,
 * memory and CPU use, decoded results and failure details) as an immutable value. It can be passed
 * between Android components through a Parcel, and it can be flattened into a key-value map for
 * reporting. The Parcel constructor rebuilds the object by reading fields in exactly the order
 * writeToParcel writes them. The platform finds that constructor through the static CREATOR field.
 */
package com.dortemex.scancode.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 扫码性能监控数据模型
 */
data class ScanCodePerformanceData(
    val sessionId: String, // 会话ID
    val totalTime: Long, // 扫码总耗时
    val imageProcessTime: Long, // 图像处理耗时
    val imageBrightnessScoreBefore: Int, // 图像亮度分数
    val imageContrastScoreBefore: Int, // 图像对比度分数
    val imageSharpnessScoreBefore: Int, // 图像清晰度分数
    val imageBrightnessScoreAfter: Int, // 图像亮度分数
    val imageContrastScoreAfter: Int, // 图像对比度分数
    val imageSharpnessScoreAfter: Int, // 图像清晰度分数
    val algorithmProcessingTime: Long, // 算法处理耗时
    val algorithmType: String, // 算法类型
    val memory: Long, // 内存占用
    val cpu: Float, // CPU使用率
    val scanStage: String, // 扫码阶段
    val scanResult: String, // 扫码结果
    val scanCodeType: String, // 码类型
    val scanResults: List<String>,
    val scanCodeTypes: List<String>,
    val scanType: String, // 扫码类型
    val scene: String, // 扫码场景
    val scanCodeAlgorithm: String, // 扫码算法
    val processingTime: Long, // 处理耗时
    val failureCode: Int = 0, // 扫码失败错误码
    val failureReason: String = "", // 扫码失败原因
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {

    /**
     * 构造函数
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", // sessionId
        parcel.readLong(), // totalTime
        parcel.readLong(), // imageProcessTime
        parcel.readInt(), // imageBrightnessScoreBefore
        parcel.readInt(), // imageContrastScoreBefore
        parcel.readInt(), // imageSharpnessScoreBefore
        parcel.readInt(), // imageBrightnessScoreAfter
        parcel.readInt(), // imageContrastScoreAfter
        parcel.readInt(), // imageSharpnessScoreAfter
        parcel.readLong(), // algorithmProcessingTime
        parcel.readString() ?: "", // algorithmType
        parcel.readLong(), // memory
        parcel.readFloat(), // cpu
        parcel.readString() ?: "", // scanStage
        parcel.readString() ?: "", // scanResult
        parcel.readString() ?: "", // scanCodeType
        parcel.createStringArrayList() ?: emptyList(), // scanResults
        parcel.createStringArrayList() ?: emptyList(), // scanCodeTypes
        parcel.readString() ?: "", // scanType
        parcel.readString() ?: "", // scene
        parcel.readString() ?: "", // scanCodeAlgorithm
        parcel.readLong(), // processingTime
        parcel.readInt(), // failureCode
        parcel.readString() ?: "", // failureReason
        parcel.readLong() // timestamp
    )

    /**
     * 转换为Map用于数据上报
     */
    fun toMap(): Map<String, Any> {
        // Each key is the property name prefixed with "scanCodePro_", and each value keeps its
        // Kotlin type. For example, totalTime 120 becomes "scanCodePro_totalTime" to 120L, and the
        // two lists go in as List objects, not joined strings. mapOf keeps insertion order, so
        // iteration follows the order written here.
        return mapOf(
            // sessionId：当前扫码会话ID
            "scanCodePro_sessionId" to sessionId,

            // totalTime：扫码总耗时
            "scanCodePro_totalTime" to totalTime,

            // imageProcessTime：图像处理耗时
            "scanCodePro_imageProcessTime" to imageProcessTime,

            // imageBrightnessScoreBefore：图像亮度分数
            "scanCodePro_imageBrightnessScoreBefore" to imageBrightnessScoreBefore,

            // imageContrastScoreBefore：图像对比度分数
            "scanCodePro_imageContrastScoreBefore" to imageContrastScoreBefore,

            // imageSharpnessScoreBefore：图像清晰度分数
            "scanCodePro_imageSharpnessScoreBefore" to imageSharpnessScoreBefore,

            // imageBrightnessScoreAfter：图像亮度分数
            "scanCodePro_imageBrightnessScoreAfter" to imageBrightnessScoreAfter,

            // imageContrastScoreAfter：图像对比度分数
            "scanCodePro_imageContrastScoreAfter" to imageContrastScoreAfter,

            // imageSharpnessScoreAfter：图像清晰度分数
            "scanCodePro_imageSharpnessScoreAfter" to imageSharpnessScoreAfter,

            // algorithmProcessingTime：算法处理耗时
            "scanCodePro_algorithmProcessingTime" to algorithmProcessingTime,

            // algorithmType：算法类型标识
            "scanCodePro_algorithmType" to algorithmType,

            // memory：内存占用
            "scanCodePro_memory" to memory,

            // cpu：CPU使用率
            "scanCodePro_cpu" to cpu,

            // scanStage：扫码所处的具体阶段
            "scanCodePro_scanStage" to scanStage,

            // scanResult：扫码结果
            "scanCodePro_scanResult" to scanResult,

            // scanCodeType：扫描到的码类型
            "scanCodePro_scanCodeType" to scanCodeType,

            // scanResults：扫码结果
            "scanCodePro_scanResults" to scanResults,

            // scanCodeTypes：扫描到的码类型
            "scanCodePro_scanCodeTypes" to scanCodeTypes,

            // scanType：扫码类型
            "scanCodePro_scanType" to scanType,

            // scene：扫码场景
            "scanCodePro_scene" to scene,

            // scanCodeAlgorithm：扫码算法
            "scanCodePro_scanCodeAlgorithm" to scanCodeAlgorithm,

            // processingTime：处理耗时
            "scanCodePro_processingTime" to processingTime,

            // failureCode：扫码失败错误码
            "scanCodePro_failureCode" to failureCode,

            // failureReason：扫码失败原因
            "scanCodePro_failureReason" to failureReason,

            // timestamp：当前事件触发的时间戳
            "scanCodePro_timestamp" to timestamp
        )
    }

    /**
     * Parcelable相关方法
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the Parcel constructor's read order one for one, because a
        // Parcel carries no field names. Adding, removing or reordering a write without the
        // matching read shifts every later value, for example making a later Int read consume part
        // of a Long.
        parcel.writeString(sessionId)
        parcel.writeLong(totalTime)
        parcel.writeLong(imageProcessTime)
        parcel.writeInt(imageBrightnessScoreBefore)
        parcel.writeInt(imageContrastScoreBefore)
        parcel.writeInt(imageSharpnessScoreBefore)
        parcel.writeInt(imageBrightnessScoreAfter)
        parcel.writeInt(imageContrastScoreAfter)
        parcel.writeInt(imageSharpnessScoreAfter)
        parcel.writeLong(algorithmProcessingTime)
        parcel.writeString(algorithmType)
        parcel.writeLong(memory)
        // cpu is the only Float in the record; the constructor reads it back with readFloat at the
        // same position.
        parcel.writeFloat(cpu)
        parcel.writeString(scanStage)
        parcel.writeString(scanResult)
        parcel.writeString(scanCodeType)
        // The constructor reads this list back with createStringArrayList, which produces a new
        // ArrayList. Its empty-list fallback covers a list that was written as null.
        parcel.writeStringList(scanResults)
        parcel.writeStringList(scanCodeTypes)
        parcel.writeString(scanType)
        parcel.writeString(scene)
        parcel.writeString(scanCodeAlgorithm)
        parcel.writeLong(processingTime)
        // failureCode and failureReason are written even when they still hold their defaults of 0
        // and "", so the layout stays the same for successful and failed scans.
        parcel.writeInt(failureCode)
        parcel.writeString(failureReason)
        // The timestamp is written last and read back explicitly, so the rebuilt copy keeps the
        // original event time. Without this, the new object would take its default value of
        // System.currentTimeMillis() at the moment it was unparcelled.
        parcel.writeLong(timestamp)
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 自定义Creator类
     */
    class ScanCodePerformanceCreator : Parcelable.Creator<ScanCodePerformanceData> {

        /**
         * Delegates to the secondary constructor, which consumes the parcel from its current read
         * position field by field.
         */
        override fun createFromParcel(parcel: Parcel): ScanCodePerformanceData {
            return ScanCodePerformanceData(parcel)
        }

        /**
         * Returns an array of nulls of the requested length for the platform to fill when
         * unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<ScanCodePerformanceData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ScanCodePerformanceCreator()
    }
}
