/*
 * Holds one quotation product line: fields filled from the interface response plus buttonList and
 * productTagList set on the client side, all serializable through java.io.Serializable. The
 * constructor arguments only seed productName and pid through the init block; every other field
 * keeps its default until assigned. sort reads back as 100 whenever its backing value is null.
 * getExceptionItemList turns the exceptionItemId string into a list of model ids.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import com.dortemex.android.business.quotation.quotationv3.model.ProductTagListModel
import com.dortemex.android.business.quotation.quotationv3.model.RefuseReason
import java.io.Serializable

/**
 * 报价单商品
 */
class QuotationProductModel(productName: String?, pid: String?) : Serializable{
    /*以下是接口返回字段*/
    var editPrice: Double? = null
    var priceType: Int? = null
    var priceDetail: ArrayList<PriceDetailResponse>? = null
    var activityValid: Boolean? = null
    var hasCombine: Boolean = false
    var freight: Double? = null//运费
    var refuseReason: RefuseReason? = null//不让改原因
    var guidePrice: Double? = null//指导价
    var showTip: Boolean = false//营销价因成本而改变
    @MQProductType
    var type: Int = 0
    var productChannelTag: String? = ""
    var activityDeadline: String? = "" //活动截止时间
    var activityCountDown: String? = "" //活动剩余倒计时
    var activityId: String? = ""//活动ID
    var activityType: String? = "" //活动是否可购买状态(1-可购买，2-售罄)
    var exceptionItemId: String? = ""//型号id
    var productType: Int? = 0 //商品属性 0-普通 自采商品
    var canDelete: Boolean? = false//改报价单信息 是否可删
    var canEdit: Boolean? = false//改报价单信息 是否可编辑
    var productPreTagList: ArrayList<ProductTag>? = null //商品标签Vo
    var productProTagList: ArrayList<ProductTag>? = null
    var productPicture: String? = ""
    var itemQualityName: String? = ""//品质
    var brand: String? = ""
    var categoryId: Int? = 0
    var categoryName: String? = ""
    var cardId: String? = null //会员卡号
    var cost: Double? = 0.0
    var id: Int? = 0
    var itemQuality: Int? = 0//品质  0-原厂，1-副厂，2-再制造，3-二手，4-成色，5-套装
    var num: Int? = 0
    var offerSheetNo: String? = ""
    var orginFactory: String? = ""
    var pid: String? = ""
    var price: Double? = 0.0
    var originalPrice: String? = ""
    var productName: String? = ""
    var sourceItemRelationId: String? = ""
    var sourceRelationId: String? = ""
    /**
     * The getter substitutes 100 while the stored value is null, so reading sort never yields
     * null, and assigning null brings back 100.
     */
    var sort: Int? = null
        get() {
            return field ?: 100
        }

    /*以下是前端赋值字段*/

    var buttonList: List<QuotationButtonLabelModel>? = ArrayList()//商品按钮
    var productTagList : List<ProductTagListModel>? = ArrayList()//商品标签
    /**
     * Initializers run in declaration order, so this block runs after the "" defaults at the
     * productName and pid declarations and its values are the ones kept.
     */
    init {
        this.productName = productName
        this.pid = pid
    }

    /**
     * 获取单品的型号id
     */
    fun getExceptionItemList(): List<String> {
        exceptionItemId?.let {
            if (it.contains(";")) {
                // split keeps empty pieces, so "12;;34" yields ["12", "", "34"].
                return it.split(";")
            } else {
                // Without a separator the whole string becomes a one-element list, so "12" yields
                // ["12"].
                val list = ArrayList<String>()
                list.add(it)
                return list
            }
        }

        // Reached only when exceptionItemId is null; a new empty list is returned.
        return ArrayList<String>()
    }
}
