/*
 * Response callback that, when the request succeeds, loads the held product model into the
 * add-product popup as its current product. A failure does nothing, so the popup keeps its
 * previous state.
 */
package cn.dortemex.merchant.quotationv2.view

import cn.dortemex.merchant.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.net.NetResponse

internal class ProductUpdateCallback(
        private val popup: QuotationAddProductPopup,
        private val view: QuotationDetailView,
        private val model: QuotationSearchProductModel
) : ResponseCallback {

    override fun success(response: NetResponse) {
        popup.updateCurrentProduct(model)
    }

    override fun failed(code: Int, msg: String) {
    }

}
