/*
 * Serializable holder for one insurance company, whose name defaults to empty rather than null.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable

class InsuranceCompanyListModel : Serializable {
    var insuranceCompanyId: Int = 0
    var insuranceCompanyTel: String? = null
    var icon: String? = null
    var insuranceCompanyName: String = ""
}
