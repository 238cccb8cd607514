package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价单列表（新版）分页结果：results 为本页报价单，total 为总条数
 */
class QuotationItemListResModelV2 : Serializable {

    var results: ArrayList<QuotationItemModelV2>? = null

    var total: Int = 0

    /**
     * 报价单列表 item
     */
    class QuotationItemModelV2 : Serializable {
        /*报价单id*/
        var id: Int = 0
        /*状态*/
        var offerSheetStatus: Int = 0
        /*总金额，单位分*/
        var totalAmount: Long = 0
        var createdTimeStr: String? = null
        var createdUser: String? = null
        /*已生成的订单号*/
        var orderIds: ArrayList<String> = ArrayList()
        /*商品*/
        var items: ArrayList<ProductModel> = ArrayList()
        /*服务*/
        var services: ArrayList<ProductModel> = ArrayList()
        /*是否为归档数据*/
        var isArchiveData: Boolean = false

        /**
         * 报价单中的商品或服务
         */
        class ProductModel : Serializable {
            var image: String? = null
            var productName: String? = null
        }
    }
}
