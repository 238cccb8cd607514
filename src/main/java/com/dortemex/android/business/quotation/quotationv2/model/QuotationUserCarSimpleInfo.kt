package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价单上的车辆与车主信息
 */
class QuotationUserCarSimpleInfo : Serializable {
    var carId: String? = null
    var tid: String? = null
    var vehicleId: String? = null
    /*品牌*/
    var carBrand: String? = null
    var carBrandUrl: String? = null
    /*车系*/
    var vehicle: String? = null
    /*车型名称*/
    var salesName: String? = null
    /*排量*/
    var displacement: String? = null
    /*年款*/
    var year: String? = null
    var tireSize: String? = null
    var vinCode: String? = null
    var carPlate: String? = null
    /*行驶里程（公里），纯数字文本*/
    var totalMileage: String? = null
    var userTel: String? = null
}
