/*
 * Serializable description of an item by SKU id and quantity, with a nested SkuPartType holding
 * three optional strings.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * num is a nullable Int, so an unset quantity is null rather than zero.
 */
class NewItem : Serializable {
    /**
     * 商品id
     */
    var skuId: String? = null
    /**
     * 商品规格
     */
    var skuPartType: SkuPartType? = null
    /**
     * 数量
     */
    var num: Int? = null

    /**
     * Serializable so that serializing a NewItem with skuPartType set does not fail.
     */
    class SkuPartType : Serializable {
        /**
         * 轮胎类型
         */
        var partType: String? = null
        /**
         * 商品包
         */
        var packageType: String? = null
        /**
         * 施工方式
         */
        var skuInstallType: String? = null
    }
}
