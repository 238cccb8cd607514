package com.dortemex.android.business.shop.servicecertification.model

import java.io.Serializable

/**
 * One page of the shop's service certifications, with paging: nextPage 0 or 1 means no more pages.
 */
class ServiceAuthList : Serializable {
    var list: ArrayList<Info>? = null
    var nextPage: Int = 0
    var hasNextPage: Boolean = false

    /**
     * One service certification: its id, service and parent service, days left of validity and of
     * grace (buffer) time, and its status (0 to 5).
     */
    class Info : Serializable {
        var id: String? = null
        var serviceParentName: String? = null
        var serviceName: String? = null
        var servicePkid: String? = null
        var residueEffectiveTime: Int = 0
        var residueBufferTime: Int = 0
        var status: Int = 0
    }
}
