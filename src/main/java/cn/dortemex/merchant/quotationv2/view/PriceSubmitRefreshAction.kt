/*
 * Boolean callback that disregards the flag and asks QuotationManager to refresh the offer sheet
 * detail.
 */
package cn.dortemex.merchant.quotationv2.view

import cn.dortemex.merchant.quotationv2.QuotationManager

internal object PriceSubmitRefreshAction : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        QuotationManager.getInstance().notifyRefreshOfferSheetDetail()
    }

}
