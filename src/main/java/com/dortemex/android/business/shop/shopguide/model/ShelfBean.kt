/*
 * Serializable data holder for shelf information: prompt, content and warning texts plus a shelf
 * list, each shelf's status given both as an Int and a string.
 */
package com.dortemex.android.business.shop.shopguide.model

import java.io.Serializable

class ShelfBean : Serializable {
    var bluePrompt: String? = null
    var complete: String? = null
    var content: String? = null
    var shelfList: List<ShelfList>? = null
    var warningInfo: String? = null

    class ShelfList : Serializable{
        var shelfName: String? = null
        var shelfSpecification: String? = null
        var shelfStatus: Int? = null
        var shelfStatusStr: String? = null
        var shelfType: String? = null
    }
}
