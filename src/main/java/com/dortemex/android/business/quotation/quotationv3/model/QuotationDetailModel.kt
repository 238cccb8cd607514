/*
 * Holds one quotation's detail as a mutable, Serializable set of properties, with no logic beyond
 * one type check. Amounts, ids and lists mostly start as zero, empty or null, so a newly built
 * instance can be read before any field is assigned. The three grouped product lists are vals:
 * other code can fill or clear them but never swap in a new list. The only method reads
 * offerOrderType and nothing else.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import android.text.TextUtils
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCustomerOpinion
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailCouponItem
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationUserCarSimpleInfo
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if every non-transient field's current value is
 * serializable, including each element inside the lists.
 */
class QuotationDetailModel : Serializable {
    var recordId: String? = null
    var shoppingGuideId: String? = null
    /**
     * These lists start empty but are typed nullable, so readers must still allow for null once
     * another value is assigned.
     */
    var nextSuggestItem: ArrayList<SecondCheckErrorItem>? = ArrayList()
    var secondCheckErrorItem: ArrayList<SecondCheckErrorItem>? = ArrayList()
    var offerSheetStatus: Int? = 0
    var offerSheetId: Int? = 0
    var productAmount: Double? = 0.0
    /**
     * Defaults to true, so a fresh instance counts as read-only until this is set to false.
     */
    var readOnly: Boolean? = true
    var serviceAmount: Double? = 0.0
    var totalAmount: Double? = 0.0
    var statusName: String? = null
    var statusIcon: String? = null
    var orderIds: ArrayList<QuotationOrderModel>? = null
    var operateUserName: String? = null
    var operatePhone: String? = null
    var offerSheetNo: String? = null
    var createdTime: String? = null
    var createdUser: String? = null
    var carInfo: QuotationUserCarSimpleInfo? = null
    var promotionMoney: Double? = 0.0
    var artificalCoupon: Int? = 0

    /**
     * Unlike buttonList and coupons, these two lists are non-null, so they can be iterated without
     * a null check.
     */
    var productList = ArrayList<QuotationProductModel>()
    var serviceList = ArrayList<QuotationProductModel>()
    var buttonList: ArrayList<QuotationButtonModel>? = ArrayList()

    var validDate: String? = null
    var operatorInfo: OperatorInfo? = null
    var coupons: ArrayList<QuotationDetailCouponItem>? = ArrayList()
    var sumDeductionAmount: Double? = 0.0
    var deductionDetailList: ArrayList<QuotationHourlyWageDetailModel>? = ArrayList()

    /**
     * The references are fixed, so updates go through add, clear or similar calls on the list
     * itself.
     */
    val detailProductAndServiceAllList = ArrayList<ArrayList<QuotationProductModel>>()
    val detailProductAndServiceAllListWithoutException = ArrayList<ArrayList<QuotationProductModel>>()
    val detailProductAndServiceListWithException = ArrayList<QuotationProductModel>()

    var productCardIdList = ArrayList<String>()

    var exceptionIdList = ArrayList<String>()
    var secondCheckErrorItemWithProduct = ArrayList<SecondCheckErrorItem>()
    var deep: Boolean? = false

    var signUrl: String? = null
    var signReportUrl: String? = null
    var confirmTime: String? = null
    var confirmWay: String? = null
    var refuseReason: RefuseReason? = null
    var remark: String? = null
    var orderNo: String? = null
    var installType: String? = null
    var installTypeName: String? = null

    /**
     * Typed as java.util.ArrayList, which on the JVM is the same type as the ArrayList used
     * elsewhere here.
     */
    var secondCheckErrorItemList: java.util.ArrayList<java.util.ArrayList<SecondCheckErrorItem>> = ArrayList()
    /**
     * 分享口令是否需要高级联系人
     */
    var needDelegate: Boolean? = false

    /**
     * 报价单类型；METAL_SPRAY：喷漆单
     */
    var offerOrderType: String? = null

    var customerOpinion: QuotationCustomerOpinion? = null
    var hourlyWageUrl: String? = null
    var customerOfferSheetUrl: String? = null
    var promotionCodeId: String? = null
    var promotionName: String? = null
    var shoppingGuideName: String? = null
    var orderTags: List<String>? = null
    var userId: String? = null

    /**
     * 是否包含了外采件
     */
    var isContainOutPurchase: Boolean? = null
    /**
     * 包含了外采件后的提示
     */
    var containOutPurchaseTips: String? = null
    /**
     * 免签列表信息
     */
    var skipSign: ArrayList<QuotationSkipSignModel>? = null
    /**
     * 免签时间
     */
    var skipSignTime: String? = null
    /**
     * 要在点击提交报价单之前弹出，但是弹窗要点击确认之后才走提交接口
     */
    var toastContent:String? = null

    /**
     * TextUtils.equals gives false when only one side is null, so a null offerOrderType yields
     * false. The match is exact and case-sensitive.
     */
    fun offerOrderTypeIsMetalSpray() = TextUtils.equals(offerOrderType,"METAL_SPRAY")
}
