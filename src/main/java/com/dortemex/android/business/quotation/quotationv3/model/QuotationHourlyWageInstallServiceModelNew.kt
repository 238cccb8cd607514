/*
 * Serializable bean for one install service option: display and part text, price, plus a local
 * count, selection flag and count cap.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

class QuotationHourlyWageInstallServiceModelNew : Serializable {
    var installType: String? = null
    var showName: String? = ""
    var partName: String? = ""
    var partType: String? = ""
    var price: String? = ""
    var localNum: Int = 0
    var localSelect = false
    var localMaxNum: Int = 0
}
