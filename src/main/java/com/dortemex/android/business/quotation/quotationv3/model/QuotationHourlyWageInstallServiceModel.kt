/*
 * Serializable holder for one install-service option. It pairs descriptive strings with locally
 * kept selection state.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

class QuotationHourlyWageInstallServiceModel : Serializable {

    var name: String? = ""
    var partType: String? = ""
    var partName: String? = ""
    /**
     * count and the local fields are non-null Ints defaulting to 0, unlike the nullable strings.
     */
    var count: Int = 0

    /**
     * 本地记录的已选择的工时单中的数量
     */
    var localNum: Int = 0

    /**
     * 该选项默认情况下可选择的最大limit
     */
    var localMaxNum: Int = 0

    var installType: String? = null

    /**
     * 本地记录的是否选中
     */
    var localSelect: Boolean = false

    var installTypeName:String? = ""
    var takePrice:String? = ""
}
