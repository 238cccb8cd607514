/*
 * Holds the scan screen's UI settings (title, feedback toggles, button and overlay visibility, and
 * four nested config objects) and lets them be passed through an Android Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so both must change together.
 */
package com.dortemex.scancode.ui.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 扫码UI配置
 * 
 * 包含扫描界面的所有UI配置项
 */
data class ScanUIConfig @JvmOverloads constructor(
    /**
     * 扫描界面标题
     */
    val title: String = "扫码",
    
    /**
     * 是否启用震动反馈
     */
    val enableVibration: Boolean = true,
    
    /**
     * 是否启用声音反馈
     */
    val enableSound: Boolean = true,
    
    /**
     * 是否显示手电筒按钮
     */
    val showFlashlightButton: Boolean = true,
    
    /**
     * 是否显示相册按钮
     */
    val showAlbumButton: Boolean = true,
    
    /**
     * 是否显示手动输入按钮
     */
    val showManualInputButton: Boolean = true,
    
    /**
     * 取景框配置
     */
    val viewfinderConfig: ViewfinderConfig = ViewfinderConfig(),
    
    /**
     * 动画配置
     */
    val animationConfig: AnimationConfig = AnimationConfig(),
    
    /**
     * 反馈效果配置
     */
    val feedbackConfig: FeedbackConfig = FeedbackConfig(),
    
    /**
     * 无障碍配置
     */
    val accessibilityConfig: AccessibilityConfig = AccessibilityConfig(),
    
    val showStatusLight: Boolean = true,   // 是否显示状态指示灯
    val showScanLine: Boolean = true,      // 是否显示扫描线
    val showViewfinder: Boolean = true     // 是否显示取景框
) : Parcelable {
    /**
     * Reads values in the exact order writeToParcel writes them. A null title or nested config
     * falls back to the same default the primary constructor uses, and any nonzero byte counts as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "扫码",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(ViewfinderConfig::class.java.classLoader) ?: ViewfinderConfig(),
        parcel.readParcelable(AnimationConfig::class.java.classLoader) ?: AnimationConfig(),
        parcel.readParcelable(FeedbackConfig::class.java.classLoader) ?: FeedbackConfig(),
        parcel.readParcelable(AccessibilityConfig::class.java.classLoader) ?: AccessibilityConfig(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Each Boolean is stored as one byte, 1 for true and 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeByte(if (enableVibration) 1 else 0)
        parcel.writeByte(if (enableSound) 1 else 0)
        parcel.writeByte(if (showFlashlightButton) 1 else 0)
        parcel.writeByte(if (showAlbumButton) 1 else 0)
        parcel.writeByte(if (showManualInputButton) 1 else 0)
        // Each nested config is written with its class name, which the Parcel constructor resolves
        // with that class's loader.
        parcel.writeParcelable(viewfinderConfig, flags)
        parcel.writeParcelable(animationConfig, flags)
        parcel.writeParcelable(feedbackConfig, flags)
        parcel.writeParcelable(accessibilityConfig, flags)
        // These three flags follow the nested configs here and in the constructor, so moving one
        // write means moving its read too.
        parcel.writeByte(if (showStatusLight) 1 else 0)
        parcel.writeByte(if (showScanLine) 1 else 0)
        parcel.writeByte(if (showViewfinder) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Parcelable framework can find it as the static CREATOR field when
     * rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<ScanUIConfig> {
        override fun createFromParcel(parcel: Parcel): ScanUIConfig = ScanUIConfig(parcel)
        /**
         * Returns a null-filled array of the requested size, which the framework then fills.
         */
        override fun newArray(size: Int): Array<ScanUIConfig?> = arrayOfNulls(size)
    }
}
