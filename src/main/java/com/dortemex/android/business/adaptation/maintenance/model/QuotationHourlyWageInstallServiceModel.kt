/*
 * Serializable holder for one install item: part name and type, install type, name and price, all
 * nullable strings.
 */
package com.dortemex.android.business.adaptation.maintenance.model

import java.io.Serializable

/**
 * 单个施工项目
 */
class QuotationHourlyWageInstallServiceModel: Serializable {
    var partName: String? = ""
    var partType: String? = ""
    var installType: String? = ""
    var name:String? = ""
    var takePrice: String? = ""
}
