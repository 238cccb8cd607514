/*
 * Holds the full detail of one quotation sheet as a mutable Serializable bean with no logic of its
 * own. It carries header data (sheet number, creator, status), amounts and deductions, service and
 * product lines, action buttons, coupons, promotion, car, and signature and confirmation fields.
 * Non-null strings default to "", and serviceList and productList start empty. Many other fields
 * are nullable and start as null, so readers must null-check them.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageDetailModel
import java.io.Serializable

/**
 * 报价单详情返回实体
 */
class QuotationDetailModel : Serializable {
    /**
     * 服务、用品图标
     * */
    var statusIcon: String? = null
    /**
     * Nullable tip text. The isContainOutPurchase flag at the end of the class is documented as
     * deciding whether an out-of-area purchase tip is shown.
     */
    var containOutPurchaseTips: String? = null
    /**
     * orderTags
     */
    var orderTags: MutableList<String>? = null

    /**
     * 创建人
     */
    var createdUser: String = ""
    /**
     * 创建时间
     */
    var createdTime: String = ""
    /**
     * 报价单id
     */
    var offerSheetNo: String = ""
    /**
     * These three amounts default to 0.0. Nothing here derives totalAmount from serviceAmount and
     * productAmount, so whoever fills the model must keep them consistent.
     */
    var serviceAmount: Double = 0.0
    var productAmount: Double = 0.0
    var totalAmount: Double = 0.0
    /**
     * Nullable but starts at 0.0, so it is null only if null is assigned explicitly.
     */
    var sumDeductionAmount: Double? = 0.0//折扣转化件实付金额
    /**
     * Starts as an empty list, not null, although the type still allows null.
     */
    var deductionDetailList: ArrayList<QuotationHourlyWageDetailModel>? = ArrayList()//折扣转化件实付金额

    /**
     * 安装类型
     */
    var installTypeName: String? = null
    /**
     * Non-null code paired with the nullable display name installTypeName above.
     */
    var installType: String = ""
    /**
     * 三方订单编号
     */
    var orderId: String = ""
    /**
     * 新零售单据id
     */
    var orderNo: String = ""
    /**
     * Display text for the status. The numeric code below defaults to 0, and its meanings are not
     * defined in this class.
     */
    var statusName: String = ""
    var offerSheetStatus: Int = 0
    /**
     * Starts as null, unlike buttonList and coupons, which start as empty lists.
     */
    var secondCheckErrorItem: ArrayList<SecondCheckErrorItem>? = null
    /**
     * 是否只读
     */
    var readOnly: Boolean = true
    /**
     * 签名链接
     */
    var signUrl: String? = null
    /**
     * 报价单id
     */
    var recordId: String? = null
    /**
     * 顾客id
     */
    var userId: String? = null
    /**
     * 顾客意见
     */
    var customerOpinion: QuotationCustomerOpinion? = null
    /**
     * 备注
     */
    var remark: String? = null
    /**
     * 服务项目
     */
    var serviceList: ArrayList<QuotationProductModel> = ArrayList()
    /**
     * 三级分类
     */
    var productList: ArrayList<QuotationProductModel> = ArrayList()
    /**
     * 操作按钮
     */
    var buttonList: ArrayList<QuotationButtonModel>? = ArrayList()

    /**
     * 第二检车辆感叹号
     */
    var nextSuggestItem: ArrayList<NextSuggestItem>? = null

    /**
     * 人工优惠券id
     */
    var artificalCoupon: Int? = 0
    /**
     * 小时工时费是否调用接口
     */
    var hourlyWageUrl: String? = null
    /**
     * Nullable id string. The coupons list that follows starts empty.
     */
    var promotionCodeId: String? = null
    /**
     * 优惠券
     */
    var coupons: ArrayList<QuotationDetailCouponItem>? = ArrayList()
    /**
     * 营销活动的优惠金额
     */
    var promotionMoney: Double = 0.0
    /**
     * 营销名称
     */
    var promotionName: String? = null
    /**
     * car    车辆信息
     */
    var carInfo: QuotationUserCarSimpleInfo? = null

    /**
     * 主动跳过签名上传时间
     */
    var skipSignTime: String? = null

    /**
     * 晒图
     */
    var signReportUrl: String? = null

    /**
     *
     * 购买推荐人名称
     */
    var shoppingGuideName: String? = null

    /**
     *购买推荐人id
     */
    var shoppingGuideId: String? = null

    /**
     * 是否需要属性plr确认
     */
    var confirmWay: String? = null

    /**
     * plr确认时间
     */
    var confirmTime: String? = null

    /**
     * 是否挂异地采购展示tip,bool:true显示
     */
    var isContainOutPurchase: Boolean? = null
}
