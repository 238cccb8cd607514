/*
 * Serializable app version record whose fields all default to zero or empty.
 */
package com.dortemex.android.business.homepage.setting.model

import java.io.Serializable

class AppVersionModel: Serializable {
    var id = 0
    var content = ""
    var downloadUrl = ""
    var versionNo = ""
    var createdTime = ""
}
