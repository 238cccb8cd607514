/*
 * Parcelable set of ids describing the source of an inquiry, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a parcel is read back strictly in sequence. A new field therefore has to be added
 * to both at the same position.
 */
package cn.dortemex.merchant.quotationv2.model

import android.os.Parcel
import android.os.Parcelable

class QuotationInfoModel() : Parcelable {
    // 是否是报价单或者订单中的产生的询价单
    var fromQuotation: Boolean = true

    // 点检项id
    var recId: String? = ""

    // 报价单id
    var offerId: Int = 0

    // 用户id
    var userId: String? = ""

    // 车型id
    var carId: String? = ""

    // 车辆VIN
    var vinCode: String? = ""

    // 来源类型
    var channelType: String? = ""

    constructor(parcel: Parcel) : this() {
        // The Boolean travels as one byte, written as 1 for true and 0 for false, and any nonzero
        // byte reads back as true.
        fromQuotation = parcel.readByte() != 0.toByte()
        recId = parcel.readString()
        offerId = parcel.readInt()
        userId = parcel.readString()
        carId = parcel.readString()
        vinCode = parcel.readString()
        channelType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (fromQuotation) 1 else 0)
        parcel.writeString(recId)
        parcel.writeInt(offerId)
        parcel.writeString(userId)
        parcel.writeString(carId)
        parcel.writeString(vinCode)
        parcel.writeString(channelType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it and rebuild instances, or arrays of them,
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<QuotationInfoModel> {
        override fun createFromParcel(parcel: Parcel): QuotationInfoModel {
            return QuotationInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<QuotationInfoModel?> {
            return arrayOfNulls(size)
        }
    }

}
