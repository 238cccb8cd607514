package cn.dortemex.merchant.quotationv2

import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper

/**
 * The older screens' name for the quotation helper: the same quotation requests and refresh notice as QuotationHelper.
 */
typealias QuotationManager = QuotationHelper
