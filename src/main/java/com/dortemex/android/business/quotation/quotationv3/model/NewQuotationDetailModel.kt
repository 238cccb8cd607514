/*
 * Holds one quotation's detail as a Serializable bean with no behaviour of its own. The
 * server-style fields are public vars, and the list fields further down are vals that start empty
 * and are filled by outside code. Java serialization of an instance succeeds only if every
 * non-null referenced object, including nested models and list elements, is itself Serializable.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import com.dortemex.android.business.quotation.quotationv2.model.NewQuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCustomerOpinion
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailCouponItem
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationUserCarSimpleInfo
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem

import java.io.Serializable
import java.util.ArrayList

/**
 * There is only the no-argument constructor, so each field starts at the default shown here. Most
 * nullable numbers start at 0 rather than null, so a zero can mean either unset or a real zero.
 */
class NewQuotationDetailModel : Serializable {
    /**
     * This starts as an empty list, but its type still allows null, so readers must handle both
     * null and empty.
     */
    var secondCheckErrorItems: ArrayList<SecondCheckErrorItem>? = arrayListOf()
    var createdTime: Long? = 0
    var status: Int? = 0
    var offerOrderId: Int? = 0
    var orderNo: String? = null
    var validDate: Long? = 0
    var productAmount: Long? = 0

    /**
     * This defaults to true, so an instance whose value is never assigned reads as read-only.
     */
    var readOnly: Boolean? = true
    var serviceAmount: Long? = 0
    var totalAmount: Long? = 0
    var promotionMoney: Long? = 0
    var confirmTime: Long? = 0
    var offerOrderNo: String? = null
    var artificialCoupon: Int? = 0//0无优惠券  1有优惠券
    var offerOrderType: String? = null
    var userId: String? = null
    var remark: String? = null
    var refuseReason: RefuseReason? = null
    var carInfo: QuotationUserCarSimpleInfo? = null
    /**
     * These two lists have non-null types, so unlike the nullable lists around them they can never
     * be set to null from Kotlin.
     */
    var productList: ArrayList<NewQuotationProductModel> = arrayListOf()
    var serviceList: ArrayList<NewQuotationProductModel> = arrayListOf()
    var orderIds: ArrayList<QuotationOrderModel>? = null
    var feedback: QuotationCustomerOpinion? = null
    var buttonList: ArrayList<QuotationButtonModel>? = arrayListOf()
    var coupons: ArrayList<QuotationDetailCouponItem>? = arrayListOf()
    var confirmWay: String? = null
    var operateUserName: String? = null
    var operatePhone: String? = null
    var shoppingGuideId: String? = null
    var shoppingGuideName: String? = null
    var toastContent: String? = null
    var signUrl: String? = null
    var signReportUrl: String? = null//签字报告URL
    var skipSign: ArrayList<QuotationSkipSignModel>? = null
    var sumDeductionAmount: Long? = 0
    var skipSignTime: Long? = 0
    var createdUser: String? = null
    var operatorInfo: OperatorInfo? = null
    var statusName: String? = null
    var nextSuggestItems: ArrayList<NewNextSuggestItem>? = null

    var customerOfferOrderUrl: String? = null //成交报告链接
    var hourlyWageUrl: String? = null //小时费结算链接
    var promotionCodeId: String? = null
    var promotionName: String? = null
    var statusIcon: String? = null  // 状态图标
    var installTypeName: String? = null//安装类型名称
    var installType: String? = null // 支持项目安装匹配方式类型 0->全量匹配， 1->部分项目需配置匹配
    /**
     * This starts as null rather than false, which gives three states: unknown, false and true.
     */
    var isContainOutPurchase: Boolean? = null // 表示报价单是否有外采
    var containOutPurchaseTips: String? = null // 含外采产品提示信息
    var recordId: String? = null
    /**
     * This is typed as the read-only List interface, unlike the ArrayList fields, so this class
     * exposes no way to change it.
     */
    var orderTags: List<String>? = null

    /**
     * 小时工扣费明细
     */
    var deductionDetailList: ArrayList<NewQuotationHourlyWageDetailModel> = arrayListOf()
    /**
     * This is a val, so the reference never changes but the contents can. It nests lists of
     * QuotationProductModel, a different type from the NewQuotationProductModel entries in
     * productList and serviceList.
     */
    val detailProductAndServiceAllList: java.util.ArrayList<ArrayList<QuotationProductModel>> =
        arrayListOf()
    val detailProductAndServiceAllListWithoutException: java.util.ArrayList<ArrayList<QuotationProductModel>> =
        arrayListOf()
    val detailProductAndServiceListWithException: java.util.ArrayList<QuotationProductModel> =
        arrayListOf()

    /**
     * 在productlist里面需要的参数 包含服务的id
     */
    var productCardIdList: java.util.ArrayList<String> = arrayListOf()

    /**
     * 需要操作异常状态的id列表 服务和产品在一起
     */
    var exceptionIdList: ArrayList<String> = arrayListOf()

    /**
     * This non-null list is separate from the nullable secondCheckErrorItems, and nothing in this
     * class copies between them.
     */
    var secondCheckErrorItemWithProduct: ArrayList<SecondCheckErrorItem> = arrayListOf()

    // 是否是深确定
    var deep: Boolean? = false

    //是否是代客下单
    var needDelegate: Boolean? = false
}
