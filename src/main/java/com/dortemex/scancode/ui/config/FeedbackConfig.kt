/*
 * Holds vibration and beep feedback settings and parcels them so they survive passing between
 * Android components. The field order in writeToParcel must match the Parcel constructor.
 */
package com.dortemex.scancode.ui.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户反馈配置
 */
data class FeedbackConfig(
    // 是否启用震动反馈
    val enableVibrate: Boolean = true,
    
    // 是否启用声音反馈
    val enableBeep: Boolean = true,
    
    // 震动时长(毫秒)
    val vibrateDuration: Long = 200,
    
    // 自定义提示音资源ID
    val customBeepResId: Int? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (enableVibrate) 1 else 0)
        parcel.writeByte(if (enableBeep) 1 else 0)
        parcel.writeLong(vibrateDuration)
        // writeValue tags the value with its type, so a null customBeepResId comes back as null,
        // which a bare writeInt could not do.
        parcel.writeValue(customBeepResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedbackConfig> {
        override fun createFromParcel(parcel: Parcel): FeedbackConfig {
            return FeedbackConfig(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackConfig?> {
            return arrayOfNulls(size)
        }
    }
}
