/*
 * Serializable quotation detail holding car info, status, amounts, product and service lines,
 * buttons and shopping guide info. The amount fields are stored as given, and nothing here derives
 * totalAmount from productAmount and serviceAmount. Lists start empty rather than null, while many
 * descriptive fields are nullable and start null.
 */
package cn.dortemex.merchant.quotationv2.model

import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo
import java.io.Serializable

/**
 * @description 报价单详情
 */
class QuotationDetailModel : Serializable {
    // 车辆信息
    var carInfo: UserCarSimpleInfo? = null
    // 确认时间
    var confirmTime: String? = null
    // 确认方式
    var confirmWay: String? = null
    // 是否包含外购项
    var isContainOutPurchase: Boolean? = null
    /**
     * Customer feedback record, null until one is set.
     */
    var customerOpinion: QuotationCustomerOpinion? = null
    // 安装方式名称
    var installTypeName: String? = null
    // 订单id
    var orderId: Int = 0

    var orderNo: String = ""
    // 是否只读
    var readOnly: Boolean = true
    // 备注
    var remark: String? = null
    var promotionCodeId: String? = null
    var promotionName: String? = null
    /**
     * Defaults to 0.0, while promotionCodeId and promotionName default to null, so a zero amount
     * alone does not show whether a promotion is present.
     */
    var promotionMoney: Double = 0.0
    /**
     * Nullable but starts at 0 rather than null, so an unset value reads as zero unless it is
     * explicitly set to null.
     */
    var artificalCoupon: Int? = 0
    // 商品总金额
    var productAmount: Double = 0.0
    // 服务总金额
    var serviceAmount: Double = 0.0
    // 总金额
    var totalAmount: Double = 0.0
    var createdTime: String = ""
    var createdUser: String = ""
    var offerSheetNo: String = ""
    // 报价单状态
    var offerSheetStatus: Int = 0
    // 商品列表
    var productList: ArrayList<QuotationProductModel> = arrayListOf()
    // 服务列表
    var serviceList: ArrayList<QuotationProductModel> = arrayListOf()
    // 按钮列表
    var buttonList: ArrayList<QuotationButtonModel> = arrayListOf()
    /**
     * signUrl and recordId are nullable and start null.
     */
    var signUrl: String? = null
    var recordId: String? = null
    // 状态名称：如报价单已确认
    var statusName: String = ""
    // 安装方式
    var installType: String = ""
    // 导购id
    var shoppingGuideId: String? = null
    // 导购员
    var shoppingGuideName: String? = null
    // 用户id
    var userId: String = ""
    // 标签列表
    var orderTags: List<String>? = null
    // 外购项提示
    var containOutPurchaseTips: String? = null
}
