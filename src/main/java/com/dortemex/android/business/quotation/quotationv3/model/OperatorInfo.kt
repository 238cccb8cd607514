package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

/**
 * 报价单经办员工：头像、姓名、电话
 */
class OperatorInfo : Serializable {
    var avatar: String? = null
    var name: String? = null
    var phone: String? = null
}
