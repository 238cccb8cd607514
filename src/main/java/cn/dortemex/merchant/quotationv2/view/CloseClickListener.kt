/*
 * Dialog action listener whose only effect is to dismiss the dialog it belongs to.
 */
package cn.dortemex.merchant.quotationv2.view

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object CloseClickListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
