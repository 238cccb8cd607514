package com.dortemex.android.business.checkcar.precheck.helper

/**
 * 预检流程各个页面针对的枚举类型
 */
enum class PreCheckType(val type: String) {

    //问诊
    CUSTOMER_DESCRIBE("customerDescribe"),

    //综合检测
    COMBINE_CHECK("combineCheck"),

    //检查清单
    CHECK_LIST("checkList"),

    //技术员检查前签名
    TECH_SIGNATURE("techSignature"),

    //客户检查后签名
    CUSTOMER_CONFIRM("customerConfirm"),

    //返回
    BACK("back"),

    //报告预览,上传签名
    REPORT_PREVIEW("reportPreview")
}
