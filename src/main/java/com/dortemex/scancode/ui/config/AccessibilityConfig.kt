/*
 * Holds the texts spoken for the scan area, success and error, plus two display flags, as an
 * immutable value that can travel between Android components in a Parcel. writeToParcel and the
 * Parcel constructor must handle the same five fields in the same order.
 */
package com.dortemex.scancode.ui.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 无障碍配置
 */
data class AccessibilityConfig(
    // 扫描区域描述
    val scannerDescription: String = "扫码区域",
    
    // 成功描述
    val successDescription: String = "扫描成功",
    
    // 错误描述
    val errorDescription: String = "扫描失败",
    
    // 是否启用高对比度模式
    val enableHighContrast: Boolean = false,
    
    // 是否启用大字体模式
    val enableLargeText: Boolean = false
) : Parcelable {
    /**
     * Reads fields in write order. A null string falls back to the same default as the primary
     * constructor, and any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "扫码区域",
        parcel.readString() ?: "扫描成功",
        parcel.readString() ?: "扫描失败",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scannerDescription)
        parcel.writeString(successDescription)
        parcel.writeString(errorDescription)
        // Each Boolean is written as one byte, 1 or 0, because the reader only tests for nonzero.
        parcel.writeByte(if (enableHighContrast) 1 else 0)
        parcel.writeByte(if (enableLargeText) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccessibilityConfig> {
        override fun createFromParcel(parcel: Parcel): AccessibilityConfig {
            return AccessibilityConfig(parcel)
        }

        override fun newArray(size: Int): Array<AccessibilityConfig?> {
            return arrayOfNulls(size)
        }
    }
}
