/*
 * Serializable bean for one product row of an order awaiting return; every field is nullable and
 * starts as null, so readers must handle absent values.
 */
package com.dortemex.android.business.order.needback.model

import java.io.Serializable

class WaitBackOrderProductModel : Serializable{
    // 商品编码
    var pid: String? = null
    // 商品名
    var name: String? = null
    // 商品状态
    var productStatus: String? = null
    // 发出件数
    var sendNum: Int? = null
    // 已提交退货件数
    var receiptedNum: Int? = null
    // 商品实际签收件数
    var actualReceiptedNum: Int? = null
    var noRemainNum: Int? = null
    var remainingNum: Int? = null
}
