/*
 * Holds four nullable Int values, num1 to num4, each null until set.
 */
package com.dortemex.android.business.shop.servicecertification.model

import java.io.Serializable

class Subscript : Serializable {
    var num1: Int? = null
    var num2: Int? = null
    var num3: Int? = null
    var num4: Int? = null
}
