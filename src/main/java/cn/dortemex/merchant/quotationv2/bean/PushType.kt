/*
 * Serializable holder of push type options, each with its name and countdown text, plus tip texts.
 */
package cn.dortemex.merchant.quotationv2.bean

import java.io.Serializable

class PushType : Serializable {
    var pushTypes: ArrayList<Type>? = null
    var tips: ArrayList<String>? = null
    /**
     * Unlike pushTypes and tips, this starts as an empty list rather than null, though it can
     * still be set to null.
     */
    var newTips: MutableList<CommonTipModel>? = ArrayList()

    class Type : Serializable {
        var countDownText: String? = null
        var type: Int? = null
        var typeName: String? = null
    }
}
