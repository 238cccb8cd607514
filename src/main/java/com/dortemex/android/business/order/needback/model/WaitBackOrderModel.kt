/*
 * Serializable record of an after-sale order awaiting return, pairing the after-sale identifiers
 * with those of the original order and its product list. Every field is nullable and starts null,
 * so readers must handle null; status carries a code from 1 to 5 as text.
 */
package com.dortemex.android.business.order.needback.model

import java.io.Serializable

class WaitBackOrderModel:Serializable{

    /**
     * 售后单id
     */
    var asnId: String? = null;

    /**
     * 申请单号
     */
    var asnNo: String? = null;

    var cnStatus: String? = null;

    /**
     * 申请创建时间
     */
    var createTime: String? = null;

    /**
     * 原订单编号
     */
    var originalOrderId: String? = null;

    /**
     * 原订单号
     */
    var originalOrderNo: String? = null;

    /**
     * 商品信息
     */
    var productInfos: List<WaitBackOrderProductModel>? = null;

    /**
     * 售后单状态：1审核中2商家同意3完成4已驳回5撤销
     */
    var status: String? = null;

    /**
     * 售后单号
     */
    var afterSaleOrderNoStr: String? = null;

    /**
     * 订单ID
     */
    var orderId: String? = null;

    /**
     * 订单号
     */
    var orderNo: String? = null;
}
