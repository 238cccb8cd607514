package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * Amounts and the discount ratio are strings, so parse them before arithmetic. The "0" defaults
 * parse to zero, but reduceAmount and discount can still be set to null.
 */
class CouponItemModel : Serializable {

    var isAvailable = false//是否可用
    var minMoney: String = "0"//最低消费  0表示不限定
    var endTime: String? = null//有效期至
    var promotionCode = 0 //专属优惠券code  1表示专属优惠券
    var reduceAmount: String? = "0"//立减金额
    var promotionType = 0 //优惠券类型（4表示折扣券；5表示优惠券；3表示权益券）
    var description: String? = null//优惠券描述
    var userId: String? = null
    var startTime: String? = null//开始时间
    var displayName: String? = null//优惠券类型显示 如代金券
    var promotionName: String? = null//权益名称
    var discount: String? = "0"//折扣券的折扣比例
    var proofId: String = "" //优惠券号
    var userType: String = ""//用户类型 优惠券类型 11表示专属 其他普通用户
    var getRuleGuid: String? = null //优惠券名称
    var batchId: String = ""//迪卡优惠券
    var notAvailableReason: String? = null // 不可用原因
    var promotionTypeName: String = ""  //不可用后，优惠券类型名称【折扣券，代金券】、
    var amountAreaHeadDisplay: String = ""  //头部描述
    var thresholdAmountAreaDisplay: String = ""  //结尾描述
    var shopName: String = ""  //商户名称|
    var shopId: Int  = 0//优惠券关联的unionShopId  为0代表全局  可以用所有的优惠券
    var createDateTime:String? = null //优惠券领取时间
}
