/*
 * Carries only confirm types and newTips, reusing PushType.Type for the entries.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class PushTypeNewInfo : Serializable {

    var confirmTypes: ArrayList<PushType.Type>? = null
    var newTips: List<CommonTipModel>? = ArrayList()

}
