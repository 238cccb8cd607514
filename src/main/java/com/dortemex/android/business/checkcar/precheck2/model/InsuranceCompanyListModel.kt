/*
 * Serializable insurance company entry; the constructor sets only the name, leaving id 0, phone
 * and icon null and the selection flag false until assigned.
 */
package com.dortemex.android.business.checkcar.precheck2.model

import java.io.Serializable

/**
 * 保险公司
 */
class InsuranceCompanyListModel(insuranceCompanyName:String) : Serializable {
    //保险公司ID
    var insuranceCompanyId = 0
    //保险公司
    var insuranceCompanyName = ""
    //保险公司电话
    var insuranceCompanyTel:String? = null
    //图标
    var icon:String? = null
    //是否选中
    var isCheck :Boolean = false

    init {
        this.insuranceCompanyName = insuranceCompanyName
    }

}
