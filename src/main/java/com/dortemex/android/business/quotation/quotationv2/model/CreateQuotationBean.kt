/*
 * Serializable request body for creating a quotation: header fields for car, shop, user and
 * install type, plus an OfferSheetItems wrapper whose offerSheetProducts list holds one OfferSheet
 * per line item. Every field is nullable and starts null, so an unset value stays null when the
 * object is serialized.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class CreateQuotationBean : Serializable {
    var addSourceType: Int? = null
    var carId: String? = null
    var installType: String? = null
    var offerSheetItems: OfferSheetItems? = null
    var shopId: String? = null
    var userId: String? = null
    var recordId : Int? = null

    /**
     * One quoted line item. Price is a Float, cost is an Int and num is a String, so callers must
     * convert them before doing arithmetic.
     */
    class OfferSheet : Serializable {
        var activityId: String? = null
        var activityName: String? = null
        var activityType: String? = null
        var baoYangType: String? = null
        var brand: String? = null
        var category: String? = null
        var categoryId: Int? = null
        var categoryName: String? = null
        var cost: Int? = null
        var fuPid: String? = null
        var installType: String? = null
        var num: String? = null
        var orginFactory: String? = null
        var packageType: String? = null /**普通配件 NOMAL;赠品 GIFT;推荐配件 RECOMMEND;置换配件 REPLACE */
        var partType: String? = null
        var pid: String? = null
        var price: Float? = null
        var productName: String? = null

        var remark: String? = null
        var sourceItemRelationId: String? = null
        var sourceRelationId: String? = null
        var skuInstallType: String? = null
        var hasSelect: Boolean? = null
        var exceptionItemId: String? = null
        var needQuotationShowAdaptAbnormal: Boolean? = null
    }

    /**
     * Wraps the product list so it sits one level below offerSheetItems rather than directly on
     * the bean.
     */
    class OfferSheetItems : Serializable {
        var offerSheetProducts: ArrayList<OfferSheet>? = null
    }


}
