/*
 * Serializable record of one past offer sheet, with a nested CarInfo that holds vehicle and
 * contact fields. Every field here is nullable and starts as null, so each one must be checked
 * before use.
 */
package cn.dortemex.merchant.quotationv2.bean

import java.io.Serializable

class OfferSheetHistoryBean : Serializable {

    var offerSheetId: Int? = null
    var offerSheetNo: String? = null
    var offerSheetStatus: Int? = null
    var statusName: String? = null
    var createdTime: String? = null
    var createdUser: String? = null
    var userName: String? = null
    var carInfo: CarInfo? = null
    var totalAmount: String? = null
    /**
     * Products are kept only as plain strings, and the list is null until assigned.
     */
    var productList: List<String>? = null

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
