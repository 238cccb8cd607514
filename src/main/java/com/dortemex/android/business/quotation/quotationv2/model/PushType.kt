/*
 * Groups confirm types and push types, each a nested Type with a code, name and countdown text,
 * along with plain tips and structured newTips.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class PushType : Serializable {
    var confirmTypes: ArrayList<Type>? = null
    var pushTypes: ArrayList<Type>? = null
    var tips: ArrayList<String>? = null
    /**
     * newTips starts empty, while the other three lists start as null.
     */
    var newTips: List<CommonTipModel>? = ArrayList()

    class Type : Serializable {
        var type: Int? = null
        var typeName: String? = null
        var countDownText: String? = null
    }

}
