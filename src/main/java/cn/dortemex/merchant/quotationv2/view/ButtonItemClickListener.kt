/*
 * Sends taps on the add-product popup's buttons to QuotationManager, using each button's code to
 * choose between two add variants, an update and a delete. The two add codes and the update code
 * first run the popup's input check. The request callbacks either close the popup and refresh the
 * offer sheet detail or, for CONTINUE_ADD, clear the input and set needRefreshDetail.
 */
package cn.dortemex.merchant.quotationv2.view

import android.view.View
import cn.dortemex.merchant.quotationv2.QuotationManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class ButtonItemClickListener(private val view: QuotationDetailView) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            clickedView: View,
            position: Int
    ) {
        // The code comes from the button at the tapped position; if addProductView or its buttons
        // are null, or no branch matches the code, the tap does nothing.
        when (view.addProductView?.buttons?.get(position)?.code) {
            "CONFIRM_ADD" -> {
                // When checkInput returns true, the input is rejected: the toast is shown and no
                // request is sent.
                if (view.addProductView!!.checkInput()) {
                    view.showToast("请输入正确的金额!")
                    return
                }

                QuotationManager.getInstance().addOfferProduct(
                        view, 4, view.offerSheetId, view.addProductView!!.currentProductInfo
                ) {
                    view.addProductView?.dismissPopup()
                    QuotationManager.getInstance().notifyRefreshOfferSheetDetail()
                }
                // Tracking runs as soon as the add call is issued, not inside its callback. The
                // label depends on isAddProduct and ends with the entry's "num" value, so a num of
                // 3 gives a label ending in "- 3".
                view.addProductView?.let { popup ->
                    view.onClickTrack(
                            "add_click",
                            if (popup.isAddProduct) "商品 - ${popup.currentProductInfo["num"]}"
                            else "服务 - ${popup.currentProductInfo["num"]}"
                    )
                }
            }

            "CONTINUE_ADD" -> {
                if (view.addProductView!!.checkInput()) {
                    view.showToast("请输入正确的金额!")
                    return
                }
                QuotationManager.getInstance().addOfferProduct(
                        view, 4, view.offerSheetId, view.addProductView!!.currentProductInfo
                ) {
                    // Unlike CONFIRM_ADD, the popup stays open for the next entry.
                    view.addProductView?.clearInput()
                    view.addProductView?.needRefreshDetail = true
                }
                view.addProductView?.let { popup ->
                    view.onClickTrack(
                            "add_click",
                            if (popup.isAddProduct) "商品 - ${popup.currentProductInfo["num"]}"
                            else "服务 - ${popup.currentProductInfo["num"]}"
                    )
                }
            }

            "CONFIRM" -> {
                if (view.addProductView!!.checkInput()) {
                    view.showToast("请输入正确的金额!")
                    return
                }
                // A null num is sent as 1 and a null price as an empty string; currentId,
                // productType and cost are asserted non-null and throw if missing.
                QuotationManager.getInstance().updateProduct(
                        view, view.addProductView!!.currentId!!,
                        view.addProductView!!.num ?: 1,
                        view.offerSheetId, view.addProductView!!.productType!!,
                        view.addProductView!!.price ?: "", view.addProductView!!.cost!!
                ) {
                    view.addProductView?.dismissPopup()
                    QuotationManager.getInstance().notifyRefreshOfferSheetDetail()
                }
            }

            "DELETE" -> {
                val productId = view.addProductView!!.currentId!!
                // Delete skips the input check and sends nothing unless the id is positive, so an
                // id of 0 leaves the popup open.
                if (productId > 0) {
                    val type = view.addProductView!!.productType!!
                    QuotationManager.getInstance().deleteProduct(
                            view,
                            productId,
                            view.offerSheetId,
                            type
                    ) {
                        view.addProductView?.dismissPopup()
                        QuotationManager.getInstance().notifyRefreshOfferSheetDetail()
                    }
                }

            }

        }
    }

}
