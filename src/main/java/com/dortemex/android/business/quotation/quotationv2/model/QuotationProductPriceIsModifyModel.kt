/*
 * Flags saying whether cost, price and quantity may be edited, along with a quantity cap, sale
 * state and buttons; only price starts as editable.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 商品价格是否可以编辑 model
 */
class QuotationProductPriceIsModifyModel: Serializable {
    //商品按钮
    var buttonList: List<QuotationButtonModel>? = null

    var modifyCost: Boolean = false
    var modifyPrice: Boolean = true
    var modifyNum: Boolean = false
    var maxNum: Int = 0
    var entityLimitDisplay: Boolean? = null//是否限数提示
    var onSale: Boolean = false//是否在售
    var modifyExtendInfo: ModifyExtendInfo? = null
}
