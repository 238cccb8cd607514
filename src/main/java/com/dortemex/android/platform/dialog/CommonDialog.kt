/*
 * Wraps QMUIDialogBuilder so the dialog's content is inflated from the layout id given at
 * construction. onCreateContent runs while the builder builds a dialog and saves both the inflated
 * root and the dialog, and dismiss and findView work only through those saved references.
 */
package com.dortemex.android.platform.dialog

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.dortemex.android.lib.util.ObjectUtil

/**
 * 对QMUIDialogBuilder的封装
 */
class CommonDialog(context: Context, var layoutId: Int) :
    QMUIDialogBuilder<CommonDialog>(context) {
    private var dialog: QMUIDialog? = null
    private var inflate: View? = null

    fun dismiss() {
        if (ObjectUtil.checkNotNull(dialog)) {
            if (dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Returns null until a dialog has been built; after a rebuild, lookups search the newest
     * dialog's views.
     */
    fun <T : View> findView(@IdRes id: Int): T? {
        return if (ObjectUtil.checkNotNull(inflate)) {
            inflate!!.findViewById<T>(id)
        } else {
            null
        }
    }

    override fun onCreateContent(
        dialog: QMUIDialog,
        parent: QMUIDialogView,
        context: Context
    ): View? {
        // A null root leaves the layout unattached; the builder places the returned view.
        inflate = View.inflate(context, layoutId, null)
        this.dialog = dialog
        return inflate
    }
}
