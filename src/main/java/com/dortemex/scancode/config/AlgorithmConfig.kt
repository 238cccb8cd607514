/*
 * Holds the scan-algorithm tuning values and moves them between Android components as a Parcel.
 * writeToParcel writes the nine fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. Adding or reordering a field therefore means editing both places
 * together. Enums travel as their int value and booleans as a single byte.
 */
package com.dortemex.scancode.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 算法配置参数
 *
 * 此类用于配置扫码算法参数，包括置信度阈值、多码处理策略等
 *
 * 示例：
 * ```kotlin
 * val config = AlgorithmConfig(
 *     confidenceThreshold = 0.6f,
 *     enableMultiCodeFusion = true,
 *     multiCodeSortStrategy = MultiCodeSortStrategy.CONFIDENCE_DESC
 * )
 * ```
 */
data class AlgorithmConfig(
    /**
     * 置信度阈值
     */
    var confidenceThreshold: Float = 0.7f,

    /**
     * 是否启用多码融合功能
     */
    var enableMultiCodeFusion: Boolean = false,

    /**
     * 多码融合模式
     */
    var multiCodeFusionMode: MultiCodeFusionMode = MultiCodeFusionMode.PRIORITY_BASED,

    /**
     * 多码结果最大数量
     */
    var multiCodeMaxCount: Int = 5,

    /**
     * 多码排序策略
     */
    var multiCodeSortStrategy: MultiCodeSortStrategy = MultiCodeSortStrategy.CONFIDENCE_DESC,

    /**
     * 码类型优先级
     */
    var codeTypePriorities: Map<String, Float> = getDefaultCodeTypePriorities(),

    /**
     * 是否启用多帧融合
     */
    var enableMultiFrameFusion: Boolean = false,

    /**
     * 是否启用多算法协同策略
     */
    var enableMultiAlgorithmStrategy: Boolean = false,

    /**
     * 最大处理时间
     */
    var maxProcessingTime: Long = 2
) : Parcelable {

    /**
     * Reads values back in writeToParcel's order. A byte of 0 becomes false and any other byte
     * becomes true. If the serialized map comes back null or is not a Map, the default priorities
     * are used. An unknown fusion-mode int such as 7 maps to PRIORITY_BASED.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readByte() != 0.toByte(),
        MultiCodeFusionMode.CREATOR.fromValue(parcel.readInt()),
        parcel.readInt(),
        MultiCodeSortStrategy.CREATOR.fromValue(parcel.readInt()),
        (parcel.readSerializable() as? Map<String, Float>) ?: getDefaultCodeTypePriorities(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong()
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(confidenceThreshold)
        parcel.writeByte(if (enableMultiCodeFusion) 1 else 0)
        parcel.writeInt(multiCodeFusionMode.value)
        parcel.writeInt(multiCodeMaxCount)
        parcel.writeInt(multiCodeSortStrategy.value)
        // The priorities are copied into a HashMap because writeSerializable needs a Serializable
        // object, and the declared Map type does not promise one.
        parcel.writeSerializable(HashMap<String, Float>(codeTypePriorities))
        parcel.writeByte(if (enableMultiFrameFusion) 1 else 0)
        parcel.writeByte(if (enableMultiAlgorithmStrategy) 1 else 0)
        parcel.writeLong(maxProcessingTime)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework uses this object to rebuild instances, and it delegates to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AlgorithmConfig> {
        override fun createFromParcel(parcel: Parcel): AlgorithmConfig {
            return AlgorithmConfig(parcel)
        }

        override fun newArray(size: Int): Array<AlgorithmConfig?> {
            return arrayOfNulls(size)
        }
    }
}
