/*
 * Defines the orderings for multi-code results and lets a strategy travel through a Parcel as its
 * int value plus description. Reading it back looks up the existing constant by that value.
 */
package com.dortemex.scancode.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 多码排序策略
 *
 * 定义多码识别时的结果排序规则
 */
enum class MultiCodeSortStrategy(
    val value: Int,
    val description: String
) : Parcelable {
    /** 按置信度降序（默认） */
    CONFIDENCE_DESC(0, "按置信度降序"),

    /** 按优先级降序 */
    PRIORITY_DESC(1, "按优先级降序"),

    /** 按位置从左上开始 */
    POSITION_TOP_LEFT(2, "按位置从左上开始"),

    /** 按码类型分组 */
    CODE_TYPE_GROUP(3, "按码类型分组");

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int must be written before the string, because createFromParcel reads them in that
        // order.
        parcel.writeInt(value)
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives Android the static field it looks up when rebuilding this
     * type from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MultiCodeSortStrategy> {
        override fun createFromParcel(parcel: Parcel): MultiCodeSortStrategy {
            val value = parcel.readInt()
            // 跳过 writeToParcel 写入的描述，保持读写对齐
            parcel.readString()
            return fromValue(value)
        }

        override fun newArray(size: Int): Array<MultiCodeSortStrategy?> {
            return arrayOfNulls(size)
        }

        fun fromValue(value: Int): MultiCodeSortStrategy {
            // Unknown values fall back to CONFIDENCE_DESC: 2 gives POSITION_TOP_LEFT, 9 gives
            // CONFIDENCE_DESC.
            return values().find { it.value == value } ?: CONFIDENCE_DESC
        }
    }
}
