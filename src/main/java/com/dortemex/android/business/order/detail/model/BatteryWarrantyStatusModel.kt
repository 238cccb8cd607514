/*
 * Holds the battery warranty display data for an order as plain mutable fields: nullable strings
 * plus two flags that default to false; it is Serializable, so it can be passed whole between
 * components.
 */
package com.dortemex.android.business.order.detail.model

import java.io.Serializable

class BatteryWarrantyStatusModel : Serializable {

    /**
     * 是否需要显示车电一体信息
     */
    var isNeedShow: Boolean = false

    /**
     * 电池 vincode
     */
    var vinCode: String? = null

    /**
     * 电池 skuId
     */
    var skuId: String? = null

    /**
     * 电池是否车电一体
     */
    var isWarranty: Boolean = false

    /**
     * 车电一体提示信息
     */
    var warrantyMessage: String? = null

    /**
     * 关于车电一体要去显示的文案信息
     */
    var showText: String? = null

    /**
     * 车电一体备注信息
     */
    var remark: String? = null
}
