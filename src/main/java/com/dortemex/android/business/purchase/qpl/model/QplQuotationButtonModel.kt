/*
 * Serializable button model. Its setData call overwrites code, description and importance in one
 * chained step and returns the same instance, leaving displayStatus, sortNum and tip unchanged.
 */
package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

/**
 * 报价按钮模型
 */
class QplQuotationButtonModel : Serializable {

    /**
     * 按钮名称
     */
    var description: String = ""

    /**
     * 按钮code
     */
    var code: String = ""

    /**
     * 按钮展示状态
     */
    var displayStatus: Int = 0

    /**
     * 按钮展示顺序
     */
    var sortNum: Int = 0

    /**
     * 按钮的重要程度
     */
    var importance: Boolean = false

    /**
     * 提示内容
     */
    var tip: String? = null

    /**
     * Mutates this object instead of copying it, so it can follow the constructor directly.
     */
    fun setData(code: String, description: String, importance: Boolean): QplQuotationButtonModel {
        this.code = code
        this.description = description
        this.importance = importance
        return this
    }

}
