/*
 * Routes taps on the add-product panel's action buttons to quotation requests. The tapped position
 * picks a button from the panel held by the detail view, and the button's code selects adding,
 * adding and continuing, updating or deleting a product. Each add or update first runs the panel's
 * input check. Every request gets the detail view as its Activity plus a callback object built
 * around this listener. Both add paths also send a click tracking event labelled with the product
 * kind and number.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper

/**
 * 报价详情界面 操作按钮监听器
 */
internal class ItemClickListener(val detailView: QuotationDetailView) : BaseQuickAdapter.OnItemClickListener {
    /**
     * Nothing happens when the detail view has no panel, the panel has no buttons, or the button
     * code matches none of the four cases.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        val addProductHelp: QuotationAddProductView? = detailView.quotationAddProductView
        when (addProductHelp?.buttons?.get(i)?.code) {
            "CONFIRM_ADD" -> {
                // When checkInput returns true, the amount toast is shown and the method returns
                // before any request is sent.
                if (addProductHelp.checkInput()) {
                    detailView.showToast("请输入正确的金额!")
                    return
                }
                // The add request carries the sheet id and the panel's current product info, which
                // must be non-null here; its callback differs from the one in the continue case
                // below.
                QuotationHelper.getInstance()
                    .addOfferProduct(
                        detailView as Activity,
                        4,
                        detailView.offerSheetId,
                        addProductHelp.currentProductInfo!!,
                        DismissPopupRefreshActionSecond(this)
                    )
                // Tracking runs once addOfferProduct returns rather than inside the callback.
                // Example: a goods item with num 3 is tagged "商品 - 3", and a service with num 3 is
                // tagged "服务 - 3".
                addProductHelp?.let {
                    detailView.onClickTrack(
                        "add_click",
                        if (it.isAddProduct) "商品 - ${it.currentProductInfo["num"]}" else "服务 - ${it.currentProductInfo["num"]}"
                    )
                }
            }
            "CONTINUE_ADD" -> {
                if (addProductHelp.checkInput()) {
                    detailView.showToast("请输入正确的金额!")
                    return
                }
                // Same request as the confirm-add case, but with a ClearInputAction callback in
                // place of DismissPopupRefreshActionSecond.
                QuotationHelper.getInstance()
                    .addOfferProduct(
                        detailView as Activity,
                        4,
                        detailView.offerSheetId,
                        addProductHelp.currentProductInfo!!,
                        ClearInputAction(this)
                    )
                addProductHelp?.let {
                    detailView.onClickTrack(
                        "add_click",
                        if (it.isAddProduct) "商品 - ${it.currentProductInfo["num"]}" else "服务 - ${it.currentProductInfo["num"]}"
                    )
                }
            }
            "CONFIRM" -> {
                if (addProductHelp.checkInput()) {
                    detailView.showToast("请输入正确的金额!")
                    return
                }
                // The update sends the panel's current id and the sheet id. A null num falls back
                // to 1, while a null productType or cost throws before any request is made.
                addProductHelp?.apply {
                    QuotationHelper.getInstance()
                        .updateProduct(
                            detailView as Activity,
                            currentId,
                            num ?: 1,
                            detailView.offerSheetId,
                            productType!!,
                            price ?: "",
                            cost!!,
                            DismissPopupRefreshAction(this@ItemClickListener)
                        )
                }
            }
            "DELETE" -> {
                // Delete skips the input check and only sends a request when the id is positive;
                // any id of 0 or below is ignored.
                val currentId = addProductHelp?.currentId!!
                if (currentId > 0) {
                    val productType = addProductHelp.productType!!
                    QuotationHelper.getInstance().deleteProduct(
                        detailView as Activity,
                        currentId,
                        detailView.offerSheetId,
                        productType,
                        DismissPopupRefreshActionAlt(this)
                    )
                }
            }
        }
    }

}
