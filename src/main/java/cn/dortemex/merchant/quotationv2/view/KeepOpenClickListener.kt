/*
 * Dialog action listener that dismisses its dialog when clicked and ignores the index argument.
 */
package cn.dortemex.merchant.quotationv2.view

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object KeepOpenClickListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
