/*
 * Shared stateless dialog listener that only dismisses the clicked dialog, used for cancel
 * buttons.
 */
package cn.dortemex.merchant.contact

import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.platform.dialog.THCommonDialog

/**
 * @Description:弹窗点击回调
 */
internal object DismissDialogListener :  THCommonDialog.OnDialogClickListener{
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
