/*
 * Serializable bean for one check item of a vehicle-condition template; each constructor sets only
 * text or id, leaving the other null.
 */
package com.dortemex.android.business.checkcar.precheck2.model

import java.io.Serializable

/**
 *@Description 车况模板检测项bean类
 */
class QuickInputItemModel : Serializable {

    //项目名称
    var text: String? = null

    var id: Int? = null

    constructor()

    constructor(text: String? = "") {
        this.text = text
    }

    constructor(id: Int? = 0) {
        this.id = id
    }
}
