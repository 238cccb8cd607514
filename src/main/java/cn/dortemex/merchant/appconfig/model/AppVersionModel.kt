/*
 * Serializable plain data holder for a version record; every field defaults to zero or an empty
 * string.
 */
package cn.dortemex.merchant.appconfig.model

import java.io.Serializable

class AppVersionModel : Serializable{
    var id :Int = 0
    var content :String = ""
    var downloadUrl :String = ""
    var versionNo :String = ""
    var createdTime :String = ""
}
