/*
 * Holds the sizes and colours used to draw the scan viewfinder, and lets them be passed through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.dortemex.scancode.ui.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 取景框配置
 */
data class ViewfinderConfig(
    /** 角框长度 */
    val cornerLength: Float = 40f,
    /** 角框宽度 */
    val cornerWidth: Float = 8f,
    /** 取景框边框宽度 */
    val frameWidth: Float = 4f,
    /** 取景框颜色 */
    val frameColor: Int = 0xFFFFFFFF.toInt(),
    /** 取景框大小，默认 0.6 */
    val frameSize: Float = 0.6f,
    /** 角框颜色 */
    val cornerColor: Int = 0xFFFFFFFF.toInt()
) : Parcelable {
    /**
     * Reads float, float, float, int, float, int, mirroring writeToParcel; reordering either side
     * silently swaps values.
     */
    constructor(parcel: Parcel) : this(
        cornerLength = parcel.readFloat(),
        cornerWidth = parcel.readFloat(),
        frameWidth = parcel.readFloat(),
        frameColor = parcel.readInt(),
        frameSize = parcel.readFloat(),
        cornerColor = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(cornerLength)
        parcel.writeFloat(cornerWidth)
        parcel.writeFloat(frameWidth)
        parcel.writeInt(frameColor)
        parcel.writeFloat(frameSize)
        parcel.writeInt(cornerColor)
    }

    /**
     * Zero means no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up the static field named CREATOR, so this name must stay.
     */
    companion object CREATOR : Parcelable.Creator<ViewfinderConfig> {
        override fun createFromParcel(parcel: Parcel): ViewfinderConfig {
            return ViewfinderConfig(parcel)
        }

        override fun newArray(size: Int): Array<ViewfinderConfig?> {
            return arrayOfNulls(size)
        }
    }
}
