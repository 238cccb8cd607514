/*
 * Serializable record of one approval step: its name, audit comment and result, sort position and
 * status.
 */
package com.dortemex.android.business.shop.shopguide.model

import java.io.Serializable

class ShopGuideResultBean : Serializable {
    var approvalName: String? = null
    var auditComment: String? = null
    var auditResult: String? = null
    var sort: Int? = null
    var status: Int? = null
}
