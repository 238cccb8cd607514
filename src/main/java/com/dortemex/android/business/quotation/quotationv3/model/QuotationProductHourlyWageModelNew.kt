/*
 * Serializable bean for a quoted SKU: its quantity, single-choice flag, identity fields and
 * install service list, plus a local unallocated count and a selected position starting at -1.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

class QuotationProductHourlyWageModelNew : Serializable {
    var skuId: String? = ""
    var singleChoice: Boolean? = false
    var num: Int = 0; //数量
    var hash: String? = null; //item hashCode
    var uniqueId: String? = null; //unique id
    var skuName: String? = "";//产品名字
    var serviceInfoList: ArrayList<QuotationHourlyWageInstallServiceModelNew>? = ArrayList()

    var localUnallocatedNum: Int = 0
    var localRadioSelectPos: Int = -1
}
