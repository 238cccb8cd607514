/*
 * Collects the quote items the user has ticked across a batch of inquiry orders and sends them to
 * a purchase settlement flow. getQplQuotationList loads the order details through the repository,
 * then stores them in detailList and gives them to the adapter. batchPurchase reads the isSelect
 * flags from the models in detailList, so it only sees selections recorded on those objects. It
 * rebuilds each supplier's selectItemList, then uses a feature-state query to choose between an H5
 * settlement page and a native settlement activity. The screen closes half a second later.
 */
package cn.dortemex.merchant.quotationv2.viewmodel

import android.app.Application

import cn.dortemex.merchant.auto_parts_one_stop.util.FreightRuleDialogUtil
import cn.dortemex.merchant.auto_parts_one_stop.util.QplCustomerServiceHelper
import cn.dortemex.merchant.qipeilongv3.model.InquiryDetailModel
import cn.dortemex.merchant.qipeilongv3.model.OfferOrderDetailModel
import cn.dortemex.merchant.qipeilongv3.model.OfferSupplierItemModel
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository
import cn.dortemex.merchant.quotationv2.adapter.QuotationBatchInquiryOrderAdapter
import cn.dortemex.merchant.quotationv2.model.QplQuotationInquiryModel
import cn.dortemex.merchant.shoppingcart.PurchaseOrderSettlementFromQuoteActivity

import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseViewModel
import com.dortemex.android.midlib.lanhu.businsee.FunctionStateManager

class QuotationBatchCreatePurchaseViewModel(application: Application) : BaseViewModel<QuotationRepository>(application) {
    /**
     * Holds the inquiryInfo of the last order that gave a supplier with a selection; only the
     * native settlement path receives it.
     */
    private var inquiryDetailModel: InquiryDetailModel? = null
    /**
     * Lazy, so the adapter is built on first access with whatever currentActivity is at that
     * moment.
     */
    val mQuotationBatchInquiryOrderAdapter: QuotationBatchInquiryOrderAdapter by lazy {
        QuotationBatchInquiryOrderAdapter(currentActivity)
    }
    /**
     * Starts empty, so calling batchPurchase before any load reaches the "nothing selected" toast.
     */
    private var detailList: List<OfferOrderDetailModel> = ArrayList()

    init {
        repository = QuotationRepository(application)
    }

    fun openQPLKeFu() {
        QplCustomerServiceHelper.instance.open(currentActivity, 0)
    }

    fun getQplQuotationList(inquiryNos: MutableList<QplQuotationInquiryModel>) {
        // The first callback shows a message as a toast; the second receives the loaded details
        // and keeps the same list for both batchPurchase and display.
        repository.getQplQuotationList(currentActivity, inquiryNos, { showToast(it) }, {
            detailList = it
            mQuotationBatchInquiryOrderAdapter.setNewData(it)
        })
    }

    fun goBack() {
        finish()
    }

    fun batchPurchase() {
        val supplierItemModels = mutableListOf<OfferSupplierItemModel>()
        detailList.forEach {
            it.quotes.forEach { supplierItemModel ->
                if (supplierItemModel.quoteItemList != null && supplierItemModel.quoteItemList.size > 0) {
                    // Cleared before refilling so that pressing purchase again does not duplicate
                    // items already added on an earlier press.
                    supplierItemModel.selectItemList.clear()
                    supplierItemModel.quoteItemList.forEach { offerProductModel ->
                        if (offerProductModel.isSelect) {
                            supplierItemModel.selectItemList.add(offerProductModel)
                        }
                    }
                    // Suppliers with nothing ticked are skipped; for example, a supplier with 3
                    // quote items and 1 selected ends with a selectItemList of size 1 and is
                    // included.
                    if (supplierItemModel.selectItemList.size > 0) {
                        inquiryDetailModel = it.inquiryInfo
                        supplierItemModels.add(supplierItemModel)
                    }
                }
            }
        }
        // Asks the user to pick quoted goods when no supplier had any selection.
        if (supplierItemModels.size <= 0) {
            showToast("请选择报价商品")
        } else {
            FunctionStateManager.getInstance().queryFunctionState("function_qpl_purchase_settlement_v2") { isbl ->
                if (isbl) {
                    // Both branches cast currentActivity to TuhuShopBaseActivity, so the host
                    // screen must be of that type or the cast throws.
                    FreightRuleDialogUtil.getInstance().goPurchaseSettlementH5Page(currentActivity as TuhuShopBaseActivity, "quote", FreightRuleDialogUtil.getInstance().getOfferProducts(supplierItemModels))
                } else {
                    PurchaseOrderSettlementFromQuoteActivity.startActivity(currentActivity as TuhuShopBaseActivity, inquiryDetailModel, supplierItemModels, "OrderQuoteForCustom")
                }
                // Closes this screen 500 ms after the settlement page is started, whichever branch
                // ran.
                MainHandlerUtil.getHandler().postDelayed({ finish() }, 500)
            }
        }
    }
}
