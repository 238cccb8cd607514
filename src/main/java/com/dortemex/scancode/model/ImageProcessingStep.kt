/*
 * Holds the outcome of one image-processing step (its title, resulting bitmap, description,
 * algorithm name, time taken and optional scan result) and makes it Parcelable so it can be passed
 * between Android components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. CREATOR rebuilds instances through
 * that constructor.
 */
package com.dortemex.scancode.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * 图像处理步骤信息数据类
 * 用于展示处理过程中的每一步
 */
data class ImageProcessingStep(
    val title: String,           // 步骤标题
    val image: Bitmap,          // 处理后的图片
    val description: String,     // 步骤描述
    val algorithmName: String,   // 算法名称
    val timeCost: Long,         // 处理耗时
    val scanResult: String? = null, // 该步骤的扫描结果
    val scanSuccess: Boolean = false // 该步骤是否扫描成功
) : Parcelable {
    
    /**
     * When reading, null strings become empty and a missing bitmap becomes a 1x1 ARGB_8888
     * placeholder, so only scanResult can come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readParcelable(Bitmap::class.java.classLoader) ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeParcelable(image, flags)
        parcel.writeString(description)
        parcel.writeString(algorithmName)
        parcel.writeLong(timeCost)
        parcel.writeString(scanResult)
        // The Boolean is stored as 1 or 0; the constructor treats only 1 as true.
        parcel.writeInt(if (scanSuccess) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageProcessingStep> {
        override fun createFromParcel(parcel: Parcel): ImageProcessingStep {
            return ImageProcessingStep(parcel)
        }

        override fun newArray(size: Int): Array<ImageProcessingStep?> {
            return arrayOfNulls(size)
        }
    }
}
