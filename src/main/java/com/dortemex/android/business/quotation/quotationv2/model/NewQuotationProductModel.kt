/*
 * Holds one product entry of a quotation as a Serializable set of mutable properties. Its only
 * logic is a default for sort. Most fields are nullable and start at zero, empty text, false or
 * null, so readers must handle each of those cases.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import com.dortemex.android.business.quotation.quotationv3.model.ProductTagListModel
import com.dortemex.android.business.quotation.quotationv3.model.RefuseReason
import java.io.Serializable

class NewQuotationProductModel : Serializable {

    var pid: String? = ""
    var id: Int? = 0
    var productName: String? = ""
    var originalPrice: Long? = 0L
    /**
     * Both tag lists start as null rather than empty, unlike buttonList and productTagList below,
     * so code reading them needs a null check.
     */
    var preTagList: ArrayList<ProductTag>? = null
    var proTagList: ArrayList<ProductTag>? = null
    var price: Long? = 0L
    var cost: Long? = 0L
    var freight: Double? = null
    var itemQuality: Int? = 0
    var orginFactory: String? = ""  //产地
    var itemQualityName: String? = ""
    var brand: String? = ""
    var priceType: Int? = null
    var editPrice: Double? = null
    /**
     * Each entry is a PriceDetailResponse holding a money amount and a type string.
     */
    var priceDetail: ArrayList<PriceDetailResponse>? = null
    /**
     * Reads fall back to 100 while the backing field is null. A product whose sort was never set,
     * or was set to null, therefore reads back as 100.
     */
    var sort: Int? = null
        get() = if (field != null) field else 100

    var num: Int? = 0
    var canEdit: Boolean? = false
    var sourceItemRelationId: String? = ""
    var sourceRelationId: String? = ""
    /**
     * Unlike nearly every other field, type is non-nullable and defaults to 0.
     */
    var type: Int = 0
    var offerSheetNo: String? = ""
    var exceptionItemId: String? = ""
    var productType: Int? = 0
    var guidePrice: Double? = null
    var productPicture: String? = ""
    var refuseReason: RefuseReason? = null
    var productChannelTag: String? = ""
    var activityDeadline: Long? = 0L
    var activityCountDown: String? = ""
    var activityValid: Boolean? = false
    var activityId: String? = ""
    var activityType: String? = ""
    var cardId: String? = null
    var canDelete: Boolean? = false
    var categoryId: Int? = 0
    var categoryName: String? = ""
    var buttonList: List<QuotationButtonLabelModel>? = ArrayList()
    var productTagList: List<ProductTagListModel>? = ArrayList()
}
