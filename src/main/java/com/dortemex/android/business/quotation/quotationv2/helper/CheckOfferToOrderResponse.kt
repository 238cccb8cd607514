/*
 * Decides, after the offer-to-order check, whether to create the order at once or first ask the
 * user about purchasing. When the response carries a message or purchase items, a dialog offers
 * two choices. One goes to batch purchase creation. The other either continues to order creation
 * or cancels, depending on canCreateOrder.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCheckProductModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormResponse
import quotation.dialog.QuotationDialog

class CheckOfferToOrderResponse(private val activity: Activity, private val helper: QuotationHelper, private val offerSheetId: Int, private val products:ArrayList<QuotationProductModel>) : THHttpPlatFormResponse<QuotationCheckProductModel>() {
    override fun failed(code: Int, message: String?, data: String) {
        ToastUtil2.getInstance().showCenterToast(activity, message)
    }

    override fun success(data: QuotationCheckProductModel) {
        val msg: String? = data.msg
        val canCreateOrder: Boolean = data.canCreateOrder
        val needCreatePurchaseItems =
            data.needCreatePurchaseItems
        // Either a message or purchase items is enough to show the dialog. Only when both fail the
        // check is the order created directly.
        if (ObjectUtil.checkNotNull(msg) || ObjectUtil.checkNotNull(needCreatePurchaseItems)) {
            val quotationDialog: QuotationDialog = QuotationDialog(activity)
            quotationDialog.initView(
                "请先确认询价采购",
                msg ?: "",
                "前往创建采购",
                {
                    quotationDialog.dismissQuotationDialog()
                    // The purchase screen opens only inside the callback passed to
                    // getProductEnquiryInvalid. The products go as a JSON string, or as an empty
                    // string when the list fails ObjectUtil.checkNotNull.
                    helper.getProductEnquiryInvalid(activity, offerSheetId) {
                        val inquiryItems: String =
                            if (ObjectUtil.checkNotNull(products)) JSON.toJSONString(products) else ""
                        val businessQuotationService =
                            THServiceManager.get(IBusinessQuotationService::class.java)
                        // If no IBusinessQuotationService is registered, pressing the button only
                        // dismisses the dialog.
                        if (businessQuotationService != null) {
                            businessQuotationService.goQuotationBatchCreatePurchaseView(
                                activity,
                                inquiryItems
                            )
                        }

                    }
                },
                if (canCreateOrder) "继续生成订单" else "取消",
                {
                    // The second button's label and action follow the same flag. With
                    // canCreateOrder false it reads as cancel and only dismisses the dialog.
                    if (canCreateOrder) {
                        helper.createOrder(activity, offerSheetId)
                    }
                    quotationDialog.dismissQuotationDialog()
                })
            quotationDialog.showDialog()
        } else {
            helper.createOrder(activity, offerSheetId)
        }
    }
}
