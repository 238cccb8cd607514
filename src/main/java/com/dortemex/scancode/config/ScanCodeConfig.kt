/*
 * Holds the scanning settings, each with a default, and makes them Parcelable so a whole
 * configuration can travel through an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, so any added field has to be placed identically in
 * both. Enums travel as their int value, booleans as bytes, and nested configs as Parcelables.
 */
package com.dortemex.scancode.config

import android.os.Parcel
import android.os.Parcelable
import com.dortemex.scancode.ui.config.ScanUIConfig

/**
 * 扫码配置类
 */
data class ScanCodeConfig @JvmOverloads constructor(

    /**
     * UI配置
     */
    var uiConfig: ScanUIConfig = ScanUIConfig(),
    /**
     * 算法配置
     */
    var algorithmConfig: AlgorithmConfig = AlgorithmConfig(),
    /**
     * 相机配置
     */
    var cameraConfig: CameraConfig = CameraConfig(),
    /**
     * 扫码场景
     */
    var scanScene: ScanCodeScene = ScanCodeScene.NORMAL,
    /**
     * 扫码算法引擎
     */
    var algorithmEngine: ScanCodeAlgorithm = ScanCodeAlgorithm.ML_KIT,
    /**
     * 扫码会话超时时间，默认 10
     */
    var sessionTimeout: Long = 10,
    /**
     * 无码提示阈值，默认 25
     */
    var noCodeDetectedThreshold: Int = 25,
    /**
     * 是否支持多码扫描
     */
    var enableMultiCode: Boolean = true,
    /**
     * 是否自动返回多码扫描结果
     */
    var autoReturnMultiCode: Boolean = false,
    /**
     * 支持识别的码类型
     */
    var supportedCodeTypes: List<ScanCodeType> = listOf(
        ScanCodeType.AZTEC,
        ScanCodeType.CODABAR,
        ScanCodeType.CODE_39,
        ScanCodeType.CODE_93,
        ScanCodeType.CODE_128,
        ScanCodeType.DATA_MATRIX,
        ScanCodeType.EAN_8,
        ScanCodeType.EAN_13,
        ScanCodeType.ITF_14,
        ScanCodeType.PDF417,
        ScanCodeType.QR_CODE,
        ScanCodeType.UPC_A,
        ScanCodeType.UPC_E
    )

) : Parcelable {

    /**
     * Reads each field in the order writeToParcel writes it. If a nested config or the code-type
     * list is read as null, it is replaced with a fresh default. An unknown scene value falls back
     * to NORMAL through fromValue.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<ScanUIConfig>(ScanUIConfig::class.java.classLoader)
            ?: ScanUIConfig(),
        parcel.readParcelable<AlgorithmConfig>(AlgorithmConfig::class.java.classLoader)
            ?: AlgorithmConfig(),
        parcel.readParcelable<CameraConfig>(CameraConfig::class.java.classLoader) ?: CameraConfig(),
        ScanCodeScene.fromValue(parcel.readInt()),
        ScanCodeAlgorithm.fromValue(parcel.readInt()),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(ScanCodeType.CREATOR) ?: listOf(
            ScanCodeType.AZTEC,
            ScanCodeType.CODABAR,
            ScanCodeType.CODE_39,
            ScanCodeType.CODE_93,
            ScanCodeType.CODE_128,
            ScanCodeType.DATA_MATRIX,
            ScanCodeType.EAN_8,
            ScanCodeType.EAN_13,
            ScanCodeType.ITF_14,
            ScanCodeType.PDF417,
            ScanCodeType.QR_CODE,
            ScanCodeType.UPC_A,
            ScanCodeType.UPC_E
        )
    )

    /**
     * Writes the enums' value field rather than their ordinal, so reordering the enum constants
     * does not change what is stored. Each boolean becomes a 1 or 0 byte, and any non-zero byte
     * reads back as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uiConfig, flags)
        parcel.writeParcelable(algorithmConfig, flags)
        parcel.writeParcelable(cameraConfig, flags)
        parcel.writeInt(scanScene.value)
        parcel.writeInt(algorithmEngine.value)
        parcel.writeLong(sessionTimeout)
        parcel.writeInt(noCodeDetectedThreshold)
        parcel.writeByte(if (enableMultiCode) 1 else 0)
        parcel.writeByte(if (autoReturnMultiCode) 1 else 0)
        parcel.writeTypedList<ScanCodeType>(supportedCodeTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances. createFromParcel
     * hands the Parcel to the secondary constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<ScanCodeConfig> {
        override fun createFromParcel(parcel: Parcel): ScanCodeConfig {
            return ScanCodeConfig(parcel)
        }

        override fun newArray(size: Int): Array<ScanCodeConfig?> {
            return arrayOfNulls(size)
        }
    }

}
