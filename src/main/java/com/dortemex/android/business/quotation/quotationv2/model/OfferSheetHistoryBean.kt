/*
 * Describes one offer sheet history entry, as listed in OfferSheetHistoryBeanList, with a nested
 * CarInfo for vehicle and owner contact details. Every field defaults to null.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价单历史
 * */
class OfferSheetHistoryBean : Serializable {
    var carInfo: CarInfo? = null
    var createdTime: String? = null
    var createdUser: String? = null
    var offerSheetId: Int? = null
    var offerSheetNo: String? = null
    var offerSheetStatus: Int? = null
    /**
     * Products are plain strings here, not product models.
     */
    var productList: List<String>? = null
    var statusName: String? = null
    var totalAmount: String? = null
    var userName: String? = null // 车主名称

    /**
     * CarInfo must itself be Serializable so that serializing the outer bean also works for this
     * field.
     */
    class CarInfo : Serializable {
        var carBrand: String? = null
        var carBrandUrl: String? = null
        var carPlate: String? = null
        var carType: String? = null
        var salesName: String? = null
        var totalMileage: String? = null
        var userTel: String? = null
        var vehicle: String? = null

    }
}
