package com.dortemex.android.business.shop.servicecertification.model

import java.io.Serializable

/**
 * A recommended tool product of a service certification: brand, name, price and the page it links to.
 */
class RecommendInfoBean : Serializable {
    var brand: String? = null
    var name: String? = null
    var price: Double? = null
    var link: String? = null
}
