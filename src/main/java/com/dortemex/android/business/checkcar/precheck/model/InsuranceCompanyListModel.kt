package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

/**
 * 类功能描述 保险公司车型适配
 */
class InsuranceCompanyListModel : Serializable {
    // 保险公司ID
    var insuranceCompanyId: Int = 0
    // 保险公司名称
    var insuranceCompanyName: String = ""
    // 保险公司图标
    var icon: String? = null
    // 保险公司电话
    var insuranceCompanyTel: String? = null
}
