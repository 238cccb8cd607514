package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QuotationProductPriceModel : Serializable {
    /**
     * activityPrice : string
     * originalPrice : string
     * productLimit : int
     * productLimitTip : string
     */
    var activityPrice: String? = null
    var originalPrice: String? = null
    /**
     * Nullable, so an absent limit stays distinct from a limit of 0.
     */
    var productLimit: Int? = null
    var productLimitTip: String? = null
}
