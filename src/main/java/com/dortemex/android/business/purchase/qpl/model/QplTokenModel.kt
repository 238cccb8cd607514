package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

/**
 * Serializable, so serializing an instance writes every token field along with it.
 */
class QplTokenModel : Serializable {

    /**
     * userId :
     * name : 企业名字
     * mobile :
     * token :
     * qplToken :
     * userName :
     * tokenV2 :
     * qplTokenV2 :
     */

    var userId: String? = null
    var name: String? = null
    var mobile: String? = null /**
     * qpl Sha256加密
     */
    var token: String? = null /**
     * qpl rsa加密
     */
    var qplToken: String? = null
    var userName: String? = null /**
     * 新版t-pos1 Sha256加密
     */
    var tokenV2: String? = null /**
     * 新版t-pos1 rsa加密
     */
    var qplTokenV2: String? = null

}
