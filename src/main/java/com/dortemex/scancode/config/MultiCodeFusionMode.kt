package com.dortemex.scancode.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 多码融合模式
 */
enum class MultiCodeFusionMode(val value: Int, val description: String) : Parcelable {
    /**
     * 基于优先级的融合
     */
    PRIORITY_BASED(0, "基于优先级融合"),

    /**
     * 基于置信度的融合
     */
    CONFIDENCE_BASED(1, "基于置信度融合"),

    /**
     * 基于位置的融合
     */
    POSITION_BASED(2, "基于位置融合"),

    /**
     * 混合策略
     */
    HYBRID(3, "混合策略");

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultiCodeFusionMode> {
        override fun createFromParcel(parcel: Parcel): MultiCodeFusionMode {
            // The int is mapped to an existing constant, since enum instances cannot be
            // constructed from parcel data; the description is read and discarded.
            val value = parcel.readInt()
            parcel.readString()
            return fromValue(value)
        }

        override fun newArray(size: Int): Array<MultiCodeFusionMode?> {
            return arrayOfNulls(size)
        }

        /**
         * 根据值获取融合模式
         */
        fun fromValue(value: Int): MultiCodeFusionMode {
            // An unknown value returns PRIORITY_BASED instead of throwing, so callers always get a
            // non-null mode.
            return values().find { it.value == value } ?: PRIORITY_BASED
        }
    }
}
