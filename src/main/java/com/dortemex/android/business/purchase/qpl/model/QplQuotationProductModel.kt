package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable
import java.util.ArrayList

/**
 * 报价单中的商品模型
 */
class QplQuotationProductModel : Serializable {

    /**
     * 商品id
     */
    var id: Int = 0

    /**
     * 商品名称
     */
    var productName: String = ""

    /**
     * 商品编码
     */
    var pid: String = ""

    /**
     * 品牌
     */
    var brand: String = ""

    /**
     * 产地
     */
    var orginFactory: String = ""

    /**
     * 品类
     */
    var categoryName:String = ""

    /**
     * 品类Id
     */
    var categoryId: Int = 0

    /**
     * 原价
     */
    var originalPrice: String? = null

    /**
     * 售价
     */
    var price: Double = 0.0

    /**
     * 成本价
     */
    var cost: Double = 0.0

    /**
     * 数量
     */
    var num: Int = 0

    /**
     * 报价单号
     */
    var offerSheetNo: String? = null

    /**
     * 源头关联ID
     */
    var sourceRelationId: String? = null

    /**
     * 输出关联ID
     */
    var sourceItemRelationId: String? = null

    /**
     * 商品品质
     */
    var itemQuality: Int = 0

    /**
     * 商品可展示按钮列表
     */
    var buttonList: List<QplQuotationButtonLabelModel>? = ArrayList()


}
