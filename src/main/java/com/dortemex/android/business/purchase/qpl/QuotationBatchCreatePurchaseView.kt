/*
 * Builds the screen for creating purchases in a batch from a list of quotation products passed in
 * the intent. The products are grouped by sourceRelationId into inquiry models, each holding its
 * quote item ids, and those models are handed to the view model. The view model supplies the
 * adapter that the list displays, and it loads the quotations for those inquiries.
 */
package com.dortemex.android.business.purchase.qpl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.purchase.BR
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.databinding.QplBatchPurchaseActivityBinding
import com.dortemex.android.business.purchase.inquiry.model.QplQuotationInquiryModel
import com.dortemex.android.business.purchase.qpl.model.QplQuotationProductModel
import com.dortemex.android.business.purchase.qpl.viewmodel.QuotationBatchCreatePurchaseViewModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

class QuotationBatchCreatePurchaseView : BaseMVVMActivity<QplBatchPurchaseActivityBinding, QuotationBatchCreatePurchaseViewModel>() {

    /**
     * Requires the "productList" extra, because the cast fails when it is absent. The list is read
     * only on first use, inside buildInquiryModels.
     */
    private val productList: List<*> by lazy {
        intent.getSerializableExtra("productList") as List<*>
    }
    companion object {
        /**
         * Stores the ArrayList directly as a Serializable extra under the key the lazy property
         * reads.
         */
        fun startActivity(activity: Activity,products: ArrayList<QplQuotationProductModel>){
            val intent=Intent(activity,QuotationBatchCreatePurchaseView ::class.java).apply {
                putExtra("productList",products)
            }
            activity.startActivity(intent)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_quotation_v2_batch_qpl_purchase
    }

    override fun initVariableId(): Int {
        return BR.batchCreatePurchase
    }

    override fun handleUI() {
        super.handleUI()
        setTitleBarColor(binding.statusBar, R.color.th_color_white)
        binding.contentText.text=getString(R.string.quotation_v2_batch_purchase_notice)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val spaceItemDecoration = SpaceItemDecoration(8f, Decoration.TOP_NEED_SPACE)
        binding.recyclerView.addItemDecoration(spaceItemDecoration)
        // The view model's adapter is attached before the load starts, so results appear in this
        // list.
        binding.recyclerView.adapter = viewModel.getMQuotationBatchInquiryOrderAdapter()
        viewModel.getQplQuotationList(buildInquiryModels().toMutableList())

    }

    // 按询价单号分组商品，生成询价单及其报价项ID
    private fun buildInquiryModels(): List<QplQuotationInquiryModel> {
        // Products without a sourceRelationId are dropped, and each distinct id becomes one
        // inquiry model. For example, ids A, A, B, null give two models: A with two items and B
        // with one.
        return productList.filter {
            (it as QplQuotationProductModel).sourceRelationId != null
        }.groupBy {
            (it as QplQuotationProductModel).sourceRelationId
        }.map {
            QplQuotationInquiryModel().apply {
                // The !! cannot fail here because null keys were filtered out above.
                enquiryNo = it.key!!
                it.value.forEach { item ->
                    val product = item as QplQuotationProductModel
                    try {
                        product.sourceItemRelationId?.let { itemId ->
                            if (ObjectUtil.checkNotNull(itemId)) {
                                // A failed Int conversion is caught below, which skips only that
                                // item; the remaining items are still added.
                                quoteItemIds.add(itemId.toInt())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The error is reported only when a usability tracking service is
                        // registered.
                        if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                        }
                    }
                }
            }
        }
    }
}
