/*
 * Dialog action listener that only dismisses its dialog and ignores the clicked index.
 */
package cn.dortemex.merchant.quotationv2.view

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object CancelClickListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
