/*
 * Carries the message text of a document reply; it is null until assigned.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 单据接口返回信息
 */
class Result: Serializable {
    var msg :String? = null
}
