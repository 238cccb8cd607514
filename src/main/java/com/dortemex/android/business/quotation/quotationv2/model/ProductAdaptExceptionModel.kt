/*
 * Describes one product exception with its abnormal items and SKU. @JvmField exposes each property
 * to Java as a public field without getters.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable
import kotlin.jvm.JvmField

class ProductAdaptExceptionModel  : Serializable{
    @JvmField
    var abnormalItems: List<AbnormalItems>? = null
    @JvmField
    var exceptionId: String? = null
    @JvmField
    var skuId: String? = null
    @JvmField
    var skuName: String? = null
    /**
     * Non-nullable and starting empty, so callers can add ids without a null check.
     */
    @JvmField
    var exceptionItemIdList: ArrayList<String> = ArrayList()

}
