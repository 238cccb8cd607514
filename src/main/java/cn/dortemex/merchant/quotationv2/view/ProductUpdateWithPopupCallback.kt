/*
 * Response callback that, on success, opens the add-product popup and then loads the held product
 * model into it. A failure is ignored and the popup is not shown.
 */
package cn.dortemex.merchant.quotationv2.view

import cn.dortemex.merchant.quotationv2.QuotationManager
import cn.dortemex.merchant.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.net.NetResponse

internal class ProductUpdateWithPopupCallback(
        private val popup: QuotationAddProductPopup,
        private val view: QuotationDetailView,
        private val model: QuotationSearchProductModel
) : ResponseCallback {

    override fun success(response: NetResponse) {
        // Showing comes before updateCurrentProduct, so the model is applied to the popup after it
        // opens.
        popup.showPopup(false, QuotationManager.isOpenAddProductByPID(), true, 0)
        popup.updateCurrentProduct(model)
    }

    override fun failed(code: Int, msg: String) {
    }

}
