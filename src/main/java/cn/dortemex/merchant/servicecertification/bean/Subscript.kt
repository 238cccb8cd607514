/*
 * Holds four nullable integers, num1 to num4, in a serializable bean with no behavior.
 */
package cn.dortemex.merchant.servicecertification.bean

import java.io.Serializable

class Subscript: Serializable {

    var num1: Int? = null
    var num2: Int? = null
    var num3: Int? = null
    var num4: Int? = null
}
