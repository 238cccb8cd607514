/*
 * Links an exception item id to an offer order item id and a SKU type. Each is exposed to Java as
 * a plain field.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable
import kotlin.jvm.JvmField

class ProductConnectExceptionModel: Serializable {
    @JvmField
    var exceptionItemId :String? = null
    @JvmField
    var offerOrderItemId :Int? = null
    @JvmField
    var skuType :String? = null
}
