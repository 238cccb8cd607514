/*
 * Backs the batch quotation screen. getQplQuotationList loads offer orders through
 * QplQuotationRepository, stores them in offerOrders and passes them to a lazily built adapter.
 * batchPurchase later walks those stored orders and rebuilds each quote's selected-item list from
 * the products' isSelect flags. It then hands every quote with at least one selection to
 * QplFreightRuleHelper, which opens the settlement page. The list must be loaded before
 * batchPurchase runs; if nothing is loaded, batchPurchase only shows the "select products" toast.
 */
package com.dortemex.android.business.purchase.qpl.viewmodel

import android.app.Application
import com.dortemex.android.business.purchase.inquiry.adapter.QuotationBatchInquiryOrderAdapter
import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel
import com.dortemex.android.business.purchase.inquiry.model.QplQuotationInquiryModel
import com.dortemex.android.business.purchase.purchase.model.OfferOrderDetailModel
import com.dortemex.android.business.purchase.qpl.model.OfferProductModel
import com.dortemex.android.business.purchase.qpl.model.OfferSupplierItemModel
import com.dortemex.android.business.purchase.qpl.repository.QplQuotationRepository
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.MainHandlerUtil

class QuotationBatchCreatePurchaseViewModel constructor(application: Application) : BaseViewModel<QplQuotationRepository>(application) {

    /**
     * Built on first use rather than at construction, so getCurrentActivity is read only when the
     * adapter is first requested.
     */
    private val adapterLazy by lazy {
        QuotationBatchInquiryOrderAdapter(getCurrentActivity())
    }

    /**
     * batchPurchase overwrites this once for each matching quote, so it ends up holding the
     * inquiry of the last order that had a selected item.
     */
    private var inquiryInfo: InquiryDetailModel? = null
    private var offerOrders: List<OfferOrderDetailModel> = arrayListOf()

    init {
        this.repository = QplQuotationRepository(application);
    }

    /**
     * 获取报价信息列表
     * @param inquiryNos
     */
    fun getQplQuotationList(inquiryNos: MutableList<QplQuotationInquiryModel>) {
        repository.getQplQuotationList(getCurrentActivity(), inquiryNos, {
            showToast(it)
        }, {
            // The same list is kept here and given to the adapter, because batchPurchase reads the
            // isSelect flags from these stored objects.
            offerOrders = it;
            getMQuotationBatchInquiryOrderAdapter().setNewData(it);
        })
    }

    fun getMQuotationBatchInquiryOrderAdapter(): QuotationBatchInquiryOrderAdapter {
        return adapterLazy
    }

    /**
     * 批量采购
     */
    fun batchPurchase() {
        var selectItemList: MutableList<OfferSupplierItemModel> = arrayListOf();
        //创建采购单
        for (offerOrderDetailModel in offerOrders) {
            val quotes: List<OfferSupplierItemModel> = offerOrderDetailModel.quotes
            for (quotesBeanX in quotes) {
                // Quotes with a null or empty item list are skipped and never reach the purchase
                // list.
                if (quotesBeanX.quoteItemList != null && quotesBeanX.quoteItemList.size > 0) {
                    val quoteItemList: List<OfferProductModel> = quotesBeanX.quoteItemList;
                    // Cleared before refilling so that calling batchPurchase again does not add
                    // the same products a second time.
                    quotesBeanX.selectItemList.clear()
                    for (quoteItemList1 in quoteItemList) {
                        if (quoteItemList1.isSelect) {
                            quotesBeanX.selectItemList.add(quoteItemList1)
                        }
                    }
                    if (quotesBeanX.selectItemList.size > 0) {
                        inquiryInfo = offerOrderDetailModel.inquiryInfo;
                        selectItemList.add(quotesBeanX);
                    }
                }
            }
        }
        // Example: if no product in any quote has isSelect set, selectItemList stays empty, so
        // only the toast shows and the screen stays open.
        if (selectItemList.size <= 0) {
            showToast("请选择报价商品")
        } else {
            QplFreightRuleHelper.getInstance().goPurchaseSettlementH5Page(getCurrentActivity(),
                    "quote",
                    QplFreightRuleHelper.getInstance().getOfferProducts(selectItemList))

            // The screen closes half a second after the settlement page is opened, not at once.
            MainHandlerUtil.getHandler().postDelayed({
                finish();
            }, 500);
        }
    }

    fun goBack() {
        this.finish();
    }

    /**
     * 打开客服界面
     */
    fun openQPLKeFu() {
        QplCustomerServiceHelper.getInstance().open(getCurrentActivity(), 0);
    }
}
