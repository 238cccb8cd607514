/*
 * Serializable product entry that pairs a SKU and a name with local selection state and a mutable
 * list of install service items.
 */
package com.dortemex.android.business.adaptation.maintenance.model

import java.io.Serializable
import java.util.ArrayList

class QuotationProductHourlyWageModel: Serializable {
    var skuId: String? = ""
    var productName: String? = ""
    var localHasSelectHourlyWage = false
    var localPartType: String? = null
    var localSkuInstallType:String? = null
    var installServices: ArrayList<QuotationHourlyWageInstallServiceModel>? = ArrayList()
}
