package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

/**
 * 检查前、检查后弹框展示内容
 */
class CheckProcessModel : Serializable {
    //标题
    var title: String? = null

    //弹窗内容
    var content: String? = null

    //对话框代码,即问诊、检测、单测、注意事项、车辆检测、技术员和车主检测前签名、服务总结、维修项目、技术建议、车辆取样交接、客户验收、预约下次保养时间
    /**
     * itemDescribe(问诊), itemCheck(检测), singleCheck(单测), nevolo(注意事项),
     * vehicle(车辆检测), checkBeforeSign(检查前签名), serviceSummary(服务总结),
     * projectList(维修项目), advise(技术建议), materialHandShake(车辆取样交接),
     * checkReceipt(客户验收听，维修清单内容）,nextNurture(下次保养)
     */
    var dialogCode: String? = null
}
