/*
 * Serializable holder for a battery warranty lookup result: message, start and expiry dates kept
 * as strings, a remark and a QR code URL.
 */
package com.dortemex.android.business.order.battery.model

import java.io.Serializable

class BatteryWarrantyResultModel : Serializable {

    /**
     * message : 查询成功
     * remark : 电瓶质保有效期
     */
    var message: String? = null
    var startDate: String? = null
    var expireDate: String? = null
    var remark: String? = null
    var qrCodeUrl: String? = null
}
