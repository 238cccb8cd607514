/*
 * Holds one action button's label, visibility, clickability and integer code, as listed in
 * PreCheckMainModel.buttons.
 */
package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

class PreCheckMainButtonModel : Serializable {
    var buttonName: String? = null//按钮文字
    var showOrNot: Boolean = false//是否显示
    var canClick: Boolean = false//是否可点击
    var code: Int = 0//按钮类型
}
