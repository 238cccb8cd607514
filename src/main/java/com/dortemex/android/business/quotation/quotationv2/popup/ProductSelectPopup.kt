package com.dortemex.android.business.quotation.quotationv2.popup

import android.app.Activity
import android.content.Intent
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.quotation.quotationv2.QuotationDetailView
import com.dortemex.android.business.quotation.quotationv2.QuotationSearchProductView
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.lib.util.android.UiHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 添加商品：how a product is added to the quotation of this customer and car; the product found by search
 * comes back to the detail as ADD_PRODUCT_FROM_DIALOG.
 */
class ProductSelectPopup(private val activity: Activity, private val quotationInfo: QuotationInfoModel,
                         carBrandModel: CarBrandModel) {

    fun show() {
        QMUIDialog.MenuDialogBuilder(activity)
                .setTitle("添加商品")
                .addItem("搜索商品") { dialog, _ ->
                    dialog.dismiss()
                    val intent = Intent(activity, QuotationSearchProductView::class.java)
                    intent.putExtra("userId", quotationInfo.userId)
                    activity.startActivityForResult(intent, QuotationDetailView.ADD_PRODUCT_FROM_DIALOG)
                    UiHelper.openTransparent(activity)
                }
                .show()
    }
}
