/*
 * Wraps a nullable, untyped list of invalid products from an enquiry.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 	报价询价-无效用品	
 */
class QuotationEnquiryInvalidProductResModel : Serializable {

    var productList: List<*>? = null
}
