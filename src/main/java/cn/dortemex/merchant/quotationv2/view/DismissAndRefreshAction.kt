/*
 * No-argument callback that closes its dialog first and then asks QuotationManager to refresh the
 * offer sheet detail.
 */
package cn.dortemex.merchant.quotationv2.view

import cn.dortemex.merchant.quotationv2.QuotationManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

internal class DismissAndRefreshAction(private val dialog: QMUIDialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        QuotationManager.getInstance().notifyRefreshOfferSheetDetail()
    }
}
