/*
 * Callback taking a Boolean it never reads; each call triggers an offer sheet detail refresh.
 */
package cn.dortemex.merchant.quotationv2.view

import cn.dortemex.merchant.quotationv2.QuotationManager

internal object PriceRefreshAction : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        QuotationManager.getInstance().notifyRefreshOfferSheetDetail()
    }
}
