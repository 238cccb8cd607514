/*
 * Holds brightness, contrast and sharpness scores for a scanned image and derives an overall
 * score, a high/low quality verdict and a name-keyed map from them. It is Parcelable, and it
 * writes and reads the three ints in the same order.
 */
package com.dortemex.scancode.model

import android.os.Parcel
import android.os.Parcelable

data class ScanCodeImageQuality(
    val brightnessScore: Int,
    val contrastScore: Int,
    val sharpnessScore: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    fun getOverallScore(): Int {
        // The average is truncated, then clamped to 1..10. For example, 8, 7 and 6 give 7 (high
        // quality), 2, 3 and 5 give 3.33, which becomes 3 (low), and three zeros give 1.
        return ((brightnessScore + contrastScore + sharpnessScore) / 3.0).toInt().coerceIn(1, 10)
    }

    /**
     * Overall scores from 4 to 6 count as neither high nor low quality.
     */
    fun isHighQuality(): Boolean {
        return getOverallScore() >= 7
    }

    fun isLowQuality(): Boolean {
        return getOverallScore() <= 3
    }

    fun toMap(): Map<String, Int> {
        return mapOf(
            "brightnessScore" to brightnessScore,
            "contrastScore" to contrastScore,
            "sharpnessScore" to sharpnessScore
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(brightnessScore)
        parcel.writeInt(contrastScore)
        parcel.writeInt(sharpnessScore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanCodeImageQuality> {
        override fun createFromParcel(parcel: Parcel): ScanCodeImageQuality {
            return ScanCodeImageQuality(parcel)
        }

        override fun newArray(size: Int): Array<ScanCodeImageQuality?> {
            return arrayOfNulls(size)
        }
    }
}
