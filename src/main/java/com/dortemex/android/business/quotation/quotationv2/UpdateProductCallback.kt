/*
 * Response callback for a product update. On success, the panel's current product is replaced by
 * the model captured at construction; failures are ignored without any message to the user.
 */
package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.platform.ResponseCallback

class UpdateProductCallback(
        private val helper: QuotationAddProductView,
        private val detailView: QuotationDetailView,
        private val model: QuotationSearchProductModel
) : ResponseCallback<String>() {
    override fun success(respInfo: String) {
        helper.updateCurrentProduct(model)
    }
    override fun failed(code: Int, errorMessage: String?, data: String?) {

    }

}
