/*
 * Names the two ways a submit can be started, with no data attached.
 */
package com.dortemex.android.business.quotation.quotationv2.constant

/**
 * 提交操作的入口
 */
enum class QuotationForceSubmit {
    CONFIRM,//不会触发强制提交
    FORCE_SUBMIT//触发强制提交
}
