package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper

/**
 * What the detail's add-product popup does once its request succeeded: close and reload the detail, or keep
 * the popup open for another entry.
 */
internal open class DismissPopupRefreshAction(private val listener: ItemClickListener) : () -> Unit {
    override fun invoke() {
        listener.detailView.quotationAddProductView?.dismissPopup()
        QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
    }
}

internal class DismissPopupRefreshActionSecond(listener: ItemClickListener) : DismissPopupRefreshAction(listener)

internal class DismissPopupRefreshActionAlt(listener: ItemClickListener) : DismissPopupRefreshAction(listener)

internal class ClearInputAction(private val listener: ItemClickListener) : () -> Unit {
    override fun invoke() {
        listener.detailView.quotationAddProductView?.clearInput()
        listener.detailView.quotationAddProductView?.needRefreshDetail = true
    }
}
