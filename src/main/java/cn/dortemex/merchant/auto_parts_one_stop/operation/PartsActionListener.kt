package cn.dortemex.merchant.auto_parts_one_stop.operation

import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel

/**
 * What a tap on a part chip of the inquiry creation asks of its screen: choose a part (select
 * mode), edit or delete the part at a position (edit mode).
 */
interface PartsActionListener {
    fun selectParts(model: InquiryProductModel)

    fun editPartsInfo(position: Int)

    fun deleteParts(position: Int)
}
