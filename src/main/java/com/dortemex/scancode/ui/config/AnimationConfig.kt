/*
 * Holds the settings for the scan-line and focus animations as an immutable value that can pass
 * between Android components in a Parcel. The Parcel constructor must read a float, two longs, an
 * int and two bytes in exactly the order writeToParcel writes them, or every later field shifts.
 */
package com.dortemex.scancode.ui.config

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

/**
 * 动画配置
 */
data class AnimationConfig(
    // 扫描线移动速度
    val scanLineSpeed: Float = 5f,
    
    // 单次扫描线移动时间(毫秒)
    val scanLineDuration: Long = 2000,
    
    // 对焦动画持续时间(毫秒)
    val focusAnimationDuration: Long = 1000,
    
    // 扫描线颜色
    val scanLineColor: Int = Color.GREEN,
    
    // 是否启用扫描动画
    val enableScanAnimation: Boolean = true,
    
    // 是否启用对焦动画
    val enableFocusAnimation: Boolean = true
) : Parcelable {
    /**
     * Every field here is a primitive, so these reads need no null fallback, unlike the string
     * fields of AccessibilityConfig.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(scanLineSpeed)
        parcel.writeLong(scanLineDuration)
        parcel.writeLong(focusAnimationDuration)
        // scanLineColor is a packed ARGB int such as Color.GREEN, so it travels as a plain int.
        parcel.writeInt(scanLineColor)
        parcel.writeByte(if (enableScanAnimation) 1 else 0)
        parcel.writeByte(if (enableFocusAnimation) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnimationConfig> {
        override fun createFromParcel(parcel: Parcel): AnimationConfig {
            return AnimationConfig(parcel)
        }

        override fun newArray(size: Int): Array<AnimationConfig?> {
            return arrayOfNulls(size)
        }
    }
}
