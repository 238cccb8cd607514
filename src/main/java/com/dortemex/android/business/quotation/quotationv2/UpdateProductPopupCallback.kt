/*
 * Response callback for a product update. On success it first calls showPopup with the detail
 * model's user id, then stores the captured model as the panel's current product. Failures are
 * silently ignored, so the panel stays as it was.
 */
package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.platform.ResponseCallback

class UpdateProductPopupCallback(
        private val helper: QuotationAddProductView,
        private val detailView: QuotationDetailView,
        private val model: QuotationSearchProductModel
) : ResponseCallback<String>() {
    override fun success(respInfo: String) {
        helper.showPopup(detailView.detailModel.userId, false, true, 0)
        helper.updateCurrentProduct(model)
    }
    override fun failed(code: Int, errorMessage: String?, data: String?) {

    }

}
