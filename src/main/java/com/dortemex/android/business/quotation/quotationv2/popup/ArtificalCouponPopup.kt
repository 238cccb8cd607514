package com.dortemex.android.business.quotation.quotationv2.popup

import android.app.Activity
import android.text.InputType
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ToastUtil2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 工时减免：the amount in yuan taken off the quotation's service amount (at most all of it), kept in fen.
 */
class ArtificalCouponPopup(private val activity: Activity, private val serviceAmount: Double, private val offerSheetId: Int) {

    fun show() {
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setTitle("工时减免")
                .setPlaceholder("最多减免${CommonUtils2.formatPrice(serviceAmount)}")
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    val amount = builder.editText.text.toString().toDoubleOrNull()
                    if (amount == null || amount < 0 || amount > serviceAmount) {
                        ToastUtil2.getInstance().showCenterToast(activity, "请输入正确的金额!")
                        return@addAction
                    }
                    dialog.dismiss()
                    QuotationHelper.getInstance().artificalCoupon(activity, offerSheetId, Math.round(amount * 100).toInt(), {}) {
                        QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
                    }
                }
                .show()
    }
}
