package com.dortemex.android.business.message.model

import java.io.Serializable

//服务委托
class MessageEntrustInfoModel : Serializable {
    //委托标题
    var title: String? = null

    //预约时间
    var reserveTime: String? = null

    //委托门店
    var reserveShop: String? = null

    //按钮文字
    var btnText: String? = null

    //url跳转地址
    var url: String? = null
}
