/*
 * Dialog action that deletes the current offer sheet and then closes the detail screen.
 */
package cn.dortemex.merchant.quotationv2.view

import cn.dortemex.merchant.quotationv2.QuotationManager
import com.dortemex.android.business.quotation.quotationv2.QuotationDetailView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal class DeleteOfferSheetClickListener(private val view: QuotationDetailView) : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        // The dialog is dismissed before the request starts, so it closes whatever the outcome;
        // finishTransparent runs only from the delete callback.
        dialog.dismiss()
        QuotationManager.getInstance().deleteOfferSheet(view, view.offerSheetId) { _ ->
            view.finishTransparent()
        }
    }
}
