/*
 * Holds a check result with tip text, force-submit tip text and a nullable missing flag.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class QuotationCheckItemModel :Serializable{
    var checkTips: String? = null
    var forceSubmitTips: String? = null
    var missing: Boolean? = null

}
