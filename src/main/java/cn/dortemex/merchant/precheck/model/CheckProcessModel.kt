/*
 * Serializable holder for a title, content and dialogCode, all starting null.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable

class CheckProcessModel : Serializable{
    var title: String? = null
    var content: String? = null
    var dialogCode: String? = null

}
