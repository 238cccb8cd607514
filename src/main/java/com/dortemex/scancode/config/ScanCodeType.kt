/*
 * Lists the barcode formats, each with an integer code and a display name. The enum is Parcelable
 * by writing only that code. ParcelCreator turns a code back into a constant and also offers
 * lookups by code or by display name.
 */
package com.dortemex.scancode.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 扫码 - 条码类型枚举
 * 定义支持的条码类型
 */
enum class ScanCodeType(val value: Int, val description: String) : Parcelable {
    AZTEC(0, "Aztec"),
    CODABAR(1, "Codabar"),
    CODE_39(2, "Code 39"),
    CODE_93(3, "Code 93"),
    CODE_128(4, "Code 128"),
    DATA_MATRIX(5, "Data Matrix"),
    EAN_8(6, "EAN-8"),
    EAN_13(7, "EAN-13"),
    ITF_14(8, "ITF-14"),
    PDF417(9, "PDF417"),
    QR_CODE(10, "QR Code"),
    UPC_A(11, "UPC-A"),
    UPC_E(12, "UPC-E"),
    MANUAL_INPUT(13, "Input");
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the int code is written, so codes must stay unique and unchanged for parcels to
        // read back correctly.
        parcel.writeInt(value)
    }
    
    class ParcelCreator : Parcelable.Creator<ScanCodeType> {
        override fun createFromParcel(parcel: Parcel): ScanCodeType {
            // An unknown code yields QR_CODE instead of null or an exception.
            return fromValue(parcel.readInt()) ?: QR_CODE
        }
        
        override fun newArray(size: Int): Array<ScanCodeType?> {
            return arrayOfNulls(size)
        }
        
        fun fromValue(value: Int): ScanCodeType? {
            return values().find { it.value == value }
        }
        
        fun fromString(typeString: String): ScanCodeType? {
            // Matches the description, not the constant name, case-insensitively: "qr code" finds
            // QR_CODE, while "QR_CODE" returns null.
            return values().find { it.description.equals(typeString, ignoreCase = true) }
        }
    }
    
    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }
}
