/*
 * Holds one quote sheet history entry as a Serializable bean whose fields all default to null,
 * with vehicle and contact details nested in CarInfo.
 */
package com.dortemex.android.business.adaptation.ordercreate.model

import java.io.Serializable

class OfferSheetHistoryBean : Serializable {
    /**
     * 报价单ID
     */
    var offerSheetId: Int? = null

    /**
     * 报价单编号
     */
    var offerSheetNo: String? = null

    /**
     * 报价单状态ID
     */
    var offerSheetStatus: Int? = null

    /**
     * 报价单状态
     */
    var statusName: String? = null
    /**
     * Creation time is kept as raw text; nothing here parses or formats it.
     */
    var createdTime: String? = null
    /**
     * 报价总金额
     */
    var totalAmount: String? = null

    /**
     * 客户名称
     */
    var userName: String? = null

    /**
     * 成单人
     */
    var createdUser: String? = null

    /**
     * 产品信息
     */
    var productList: List<String>? = null

    var carInfo: CarInfo? = null

    /**
     * Also Serializable, so the outer bean can be serialized together with its nested car details.
     */
    class CarInfo : Serializable {
        /**
         * 车牌号
         */
        var carPlate: String? = null

        /**
         * 车系
         */
        var carType: String? = null

        /**
         * 车辆
         */
        var vehicle: String? = null

        /**
         * 客户电话
         */
        var userTel: String? = null
        var salesName: String? = null
        var carBrand: String? = null
        var carBrandUrl: String? = null
        /**
         * Mileage is held as text rather than a number, like the total amount above.
         */
        var totalMileage: String? = null
    }
}
