/*
 * Stateless listener that dismisses the dialog on click and does nothing with the index.
 */
package cn.dortemex.merchant.quotationv2.view

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissClickListenerP : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
