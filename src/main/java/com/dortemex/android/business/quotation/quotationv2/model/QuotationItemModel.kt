/*
 * Summarises one quotation for a list row: status, time, total, number and id.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价单列表 item model
 * */
class QuotationItemModel : Serializable {

    /**
     * Display text for the status; offerSheetStatus holds the numeric code.
     */
    var statusName: String = ""
    /*状态*/
    var offerSheetStatus: Int = 0
    /*创建时间*/
    var createdTime: String = ""
    /*总金额*/
    var totalAmount: Double = 0.0
    /*工单号*/
    var offerSheetNo: String? = null // "20180902000001"
    /*是否新版报价单：0，1(1即为新版报价单）*/
    var isNewOfferSheet: Boolean = true
    /**
     * 单据状态
     */
    var orderStatus: String? = ""

    /**
     * Display name for orderStatus. Both default to "", not null.
     */
    var orderStatusName: String? = ""

    /**
     * 报价单id
     */
    var offerSheetId: Int =0
}
