/*
 * Serializable button model: an integer code, -1 when unset, and an optional name.
 */
package com.dortemex.android.business.checkcar.precheck5.model

import java.io.Serializable

class PreCheckMainButtonModel : Serializable{
 var code = -1
 var buttonName: String? = null
}
