/*
 * Mutable, serializable record of one quality-check option together with its selection state.
 * Every field starts as null, false or zero, except resultWords, which starts as an empty list
 * rather than null.
 */
package com.dortemex.android.business.checkcar.threecheck.model

import java.io.Serializable

class QualityCheckOptionModel : Serializable {
    var optionContent: String? = null//质检选项
    var displayName: String? = null//简称
    var optionSerialNumber: String? = null//顺序
    var needPhoto = false//是否必填拍照判断
    var resultWords: List<String> =
        ArrayList()//结果词list
    var chosen = false//是否选中
    var checkType: String? = null//选项类型
    var checkCount //质检数量
            = 0
}
