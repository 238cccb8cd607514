/*
 * Serializable callback result: success flag, optional message, untyped payload.
 */
package com.dortemex.android.midlib.lanhu.ew.model

import com.dortemex.android.business.base.LanHuGlobal
import java.io.Serializable

class CallBackResponseModel(
        var success: Boolean = false,
        var msg: String? = null,
        var data: Any? = null
) : Serializable {
    /**
     * Read from LanHuGlobal when each instance is constructed.
     */
    var appVersion: String = LanHuGlobal.appversion
}
