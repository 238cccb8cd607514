/*
 * Carries camera settings for scanning, such as resolution, frame rate, focus, flash and exposure,
 * and makes them Parcelable. @JvmOverloads gives Java callers a constructor for each leading
 * subset of the parameters, with the rest defaulted. The Parcel constructor and writeToParcel must
 * list the eight fields in the same order and with the same types.
 */
package com.dortemex.scancode.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 相机配置参数
 *
 * 此类用于配置相机参数，包括分辨率、帧率、对焦模式等
 *
 * 示例：
 * ```kotlin
 * val config = CameraConfig(
 *     resolution = ScanCodeResolution.HD,
 *     frameRate = 30,
 *     enableAutoFocus = true,
 *     enableFlashlight = false
 * )
 * ```
 */
data class CameraConfig @JvmOverloads constructor(
    /**
     * 扫码分辨率
     */
    var resolution: ScanCodeResolution = ScanCodeResolution.HD,

    /**
     * 帧率（FPS）
     */
    var frameRate: Int = 30,

    /**
     * 是否开启自动对焦
     */
    var enableAutoFocus: Boolean = true,

    /**
     * 是否开启闪光灯
     */
    var enableFlashlight: Boolean = true,

    /**
     * 曝光补偿值
     */
    var exposureCompensation: Float = 0.0f,

    /**
     * ISO感光度
     */
    var iso: Int = 100,

    /**
     * 是否使用自动曝光
     */
    var useAutoExposure: Boolean = true,

    /**
     * 曝光偏移量
     */
    var exposureBias: Float = 0.0f
) : Parcelable {
    /**
     * Reads the eight values in writeToParcel's order. Any nonzero byte counts as true, and
     * resolution is rebuilt from its int through ScanCodeResolution.fromValue.
     */
    constructor(parcel: Parcel) : this(
        ScanCodeResolution.fromValue(parcel.readInt()),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The written layout is int, int, byte, byte, float, int, byte, float, and reading depends
        // on exactly this sequence.
        parcel.writeInt(resolution.value)
        parcel.writeInt(frameRate)
        parcel.writeByte(if (enableAutoFocus) 1 else 0)
        parcel.writeByte(if (enableFlashlight) 1 else 0)
        parcel.writeFloat(exposureCompensation)
        parcel.writeInt(iso)
        parcel.writeByte(if (useAutoExposure) 1 else 0)
        parcel.writeFloat(exposureBias)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework calls this entry point to unparcel. newArray returns a null-filled array of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CameraConfig> {
        override fun createFromParcel(parcel: Parcel): CameraConfig {
            return CameraConfig(parcel)
        }

        override fun newArray(size: Int): Array<CameraConfig?> {
            return arrayOfNulls(size)
        }
    }
}
