/*
 * Serializable callback result holding a success flag, message and arbitrary data, stamped with
 * the app version read at construction.
 */
package com.dortemex.android.business.web.main.ew.model

import com.dortemex.android.business.base.AppConfig
import java.io.Serializable

class CallBackResponseModel(var success: Boolean = false, var msg: String? = null, var data: Any? = null) : Serializable {
    var appVersion: String = AppConfig.appVersion
}
