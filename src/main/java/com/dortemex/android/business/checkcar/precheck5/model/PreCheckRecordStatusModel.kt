/*
 * Serializable record status: a nullable integer status and its description.
 */
package com.dortemex.android.business.checkcar.precheck5.model

import java.io.Serializable

class PreCheckRecordStatusModel : Serializable {
    var checkRecordStatus: Int? = null
    var description: String? = null
}
