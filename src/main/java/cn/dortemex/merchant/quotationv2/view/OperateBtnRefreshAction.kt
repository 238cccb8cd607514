/*
 * Boolean callback that ignores its flag and always requests an offer sheet detail refresh.
 */
package cn.dortemex.merchant.quotationv2.view

import cn.dortemex.merchant.quotationv2.QuotationManager

internal object OperateBtnRefreshAction : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        QuotationManager.getInstance().notifyRefreshOfferSheetDetail()
    }
}
