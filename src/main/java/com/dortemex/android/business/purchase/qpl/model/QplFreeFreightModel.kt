package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

/**
 * 免运费模型
 */
class QplFreeFreightModel: Serializable {

    /**
     * 是否免运费
     */
    var freeDelivery: Boolean = false

    /**
     * 免运费说明
     */
    var freeDeliveryDesc: String? = null

    /**
     * 免运费缺口提示
     */
    var freeDeliveryMissingAmountDesc: String? = null

    /**
     * 配送折扣说明
     */
    var deliveryDiscountDesc: String? = null

    /**
     * 是否展示运费包邮文案
     */
    var display: Boolean = false

}
