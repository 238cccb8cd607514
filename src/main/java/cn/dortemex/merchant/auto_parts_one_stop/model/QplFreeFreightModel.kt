/*
 * Serializable free-delivery state: two flags, one for showing the threshold and one for free
 * delivery, both false until set, and three nullable description texts.
 */
package cn.dortemex.merchant.auto_parts_one_stop.model

import java.io.Serializable

class QplFreeFreightModel : Serializable {

    /**
     * 展示免运费门槛
     */
    var display = false
    /**
     * 免运费优惠文案
     */
    var freeDeliveryDesc: String? = null
    /**
     * 距离免运费门槛差额
     */
    var freeDeliveryMissingAmountDesc: String? = null
    /**
     * 是否免运费
     */
    var freeDelivery = false
    /**
     * 支付运费优惠文案
     */
    var deliveryDiscountDesc: String? = null
}
