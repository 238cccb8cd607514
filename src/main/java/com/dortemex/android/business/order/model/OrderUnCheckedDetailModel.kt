/*
 * Carries one settlement order's details as parsed string fields and nullable flags, and turns
 * them into display text. Money stays as raw strings and is formatted on demand by
 * FormatUtils.formatPrice, while null checks go through ObjectUtil. judgeIsGatherings gates every
 * *Text method: when bGatherings is true they return an empty string instead of an amount. The
 * *Show methods instead replace a missing amount with "--". Nullable Int and Boolean fields are
 * read through accessors that map null to 0 or false.
 */
package com.dortemex.android.business.order.model

import com.alibaba.fastjson.annotation.JSONField
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.FormatUtils

import java.io.Serializable

class OrderUnCheckedDetailModel : Serializable {
    var orderNo: String? = null
    var sumMoney: String? = null
    var batchNo: String? = null

    var settlementSummoney: String? = null//结算主金额
    var serviceFeeAmt: String? = null//服务费金额
    var payMethod: String? = null//支付方式
    var tranRefNum: String? = null//交易流水号
    var tranPicUrlBig: String? = null//交易凭证
    var installFeeAmtOnLineOrder: String? = null//收款金额
    var serviceFeeAmtOnLineOrder: String? = null//服务费
    var deductionOtherAmtOnLineOrder: String? = null//其他扣减
    var distributionCost: String? = null
    var distributionGrossProfit: String? = null
    var outPurchaseCost: String? = null
    var outPurchaseServiceFee: String? = null
    var outPurchaseGrossProfit: String? = null
    var deductionServiceAmt: String? = null
    var deductionOtherAmt: String? = null
    var compensationAmt: String? = null
    var checkMark: String? = null//汇报描述
    var checkDateTime: String? = null
    var checkComment: String? = null
    var handleComment: String? = null
    var installDatetime: String? = null
    var batchId: Int? = null//结算单批次id
    var orderType: String? = null//结算单类型
    var tuHuCheckMark: String? = null//修改汇报信息标识
    var tuHuComment: String? = null
    var cashAmtForOnLineOrder: String? = null//代收款
    /**
     * Read through judgeCanShowQplCost or getCanShowQplCostValue, which both give false when it is
     * null.
     */
    var canShowQplCost: Boolean? = null//是否显示商家调价金额
    var qplOutPurchaseCost: String? = null//商家调价金额
    /**
     * fastjson fills this from the JSON key gatherings; the b prefix exists only in the Kotlin
     * name.
     */
    @JSONField(name = "gatherings")
    var bGatherings: Boolean? = null
    /**
     * Starts at 0, but parsing can still set it to null, so read it through checkStatusValue.
     */
    var checkStatus: Int? = 0
    @JSONField(name = "onLineOrder")
    var bOnLineOrder: Boolean? = null

    val checkStatusValue: Int
        get() = if (checkStatus == null) {
            0
        } else checkStatus!!

    /**
     * 是否显示查看 商家汇报信息
     */
    fun bHasShopReport(): Boolean {
        return !ObjectUtil.checkNull(checkComment)
    }

    /**
     * 是否显示 回复信息
     */
    fun bHasTuhuReply(): Boolean {
        return !ObjectUtil.checkNull(handleComment)
    }

    /**
     * 判定本条数据是不是集款单数据
     */
    fun judgeIsGatherings(): Boolean {
        // Null and false both give false, so a row without the flag is treated as a regular order,
        // not a gatherings one.
        return if (ObjectUtil.checkNull(bGatherings)) {
            false
        } else bGatherings!!
    }

    /**
     * Null maps to false, so an order whose JSON lacks onLineOrder reads as not online.
     */
    val onLineOrderValue: Boolean
        get() = if (bOnLineOrder == null) {
            false
        } else bOnLineOrder!!


    /**
     * 主金额按后台返回的值显示
     */
    fun backTotalMoney(): String {
        // Formats settlementSummoney, not sumMoney, which has its own sumMoneyFormatPrice.
        return FormatUtils.formatPrice(settlementSummoney)
    }

    /**
     * 集款单 主金额，不显示
     */
    fun backTotalMoneyText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else backTotalMoney()
    }

    fun serviceFeeAmtText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(serviceFeeAmt)
    }

    /**
     * 批次号是否以 HB 开头
     */
    fun legalBatchNo(): Boolean {
        // && short-circuits, so startsWith runs only after checkNotNull passes. For example,
        // "HB2001" gives true, and "hb2001" gives false because startsWith is case-sensitive.
        return ObjectUtil.checkNotNull(batchNo) && batchNo!!.startsWith("HB")
    }

    fun cashAmtForOnLineOrderFormat(): String {
        return FormatUtils.formatPrice(cashAmtForOnLineOrder)
    }

    /**
     * 是否显示 商家调价金额
     */
    fun judgeCanShowQplCost(): Boolean {
        return if (ObjectUtil.checkNull(canShowQplCost)) {
            false
        } else canShowQplCost!!
    }

    /**
     * Maps null to false with a plain null check and otherwise returns canShowQplCost unchanged.
     */
    fun getCanShowQplCostValue(): Boolean {
        return if (canShowQplCost == null) {
            false
        } else canShowQplCost!!
    }

    fun qplCostFormatPrice(): String {
        return FormatUtils.formatPrice(qplOutPurchaseCost)
    }

    fun tranRefNumIsNull(): Boolean {
        return ObjectUtil.checkNull(tranRefNum)
    }

    fun tranPicUrlBigIsNull(): Boolean {
        return ObjectUtil.checkNull(tranPicUrlBig)
    }

    fun sumMoneyFormatPrice(): String {
        return FormatUtils.formatPrice(sumMoney)
    }

    fun installFeeAmtOnLineOrderShow(): String {
        // Unlike the *Text methods, this is not blanked for gatherings rows; only a missing amount
        // changes the output, to "--".
        return if (ObjectUtil.checkNull(installFeeAmtOnLineOrder)) {
            "--"
        } else FormatUtils.formatPrice(installFeeAmtOnLineOrder)
    }

    fun serviceFeeAmtOnLineOrderShow(): String {
        return if (ObjectUtil.checkNull(serviceFeeAmtOnLineOrder)) {
            "--"
        } else FormatUtils.formatPrice(serviceFeeAmtOnLineOrder)
    }

    /**
     * Blanked for gatherings rows, whereas serviceFeeAmtOnLineOrderShow and
     * installFeeAmtOnLineOrderShow keep their values.
     */
    fun deductionOtherAmtOnLineOrderText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(deductionOtherAmtOnLineOrder)
    }

    fun distributionCostText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(distributionCost)
    }

    fun distributionGrossProfitText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(distributionGrossProfit)
    }

    fun outPurchaseCostText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(outPurchaseCost)
    }

    fun outPurchaseServiceFeeText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(outPurchaseServiceFee)
    }

    fun outPurchaseGrossProfitText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(outPurchaseGrossProfit)
    }

    fun deductionServiceAmtText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(deductionServiceAmt)
    }

    fun deductionOtherAmtText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(deductionOtherAmt)
    }

    /**
     * A new amount that should hide on gatherings rows needs this same judgeIsGatherings check
     * before formatting.
     */
    fun compensationAmtText(): String {
        return if (judgeIsGatherings()) {
            ""
        } else FormatUtils.formatPrice(compensationAmt)
    }
}
