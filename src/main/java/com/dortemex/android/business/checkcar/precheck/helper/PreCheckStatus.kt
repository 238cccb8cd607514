package com.dortemex.android.business.checkcar.precheck.helper

/**
 * 预检提交状态
 */
enum class PreCheckStatus(type: Int) {
    //未提交
    NO_SUBMIT(0),
    //已提交车检单
    HAS_SUBMIT(1),
    //客户拒绝签名上传
    CUSTOM_REFUSE(2)
}
