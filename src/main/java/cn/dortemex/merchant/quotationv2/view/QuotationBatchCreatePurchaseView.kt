/*
 * Opens a screen that lists quotation inquiries for a batch purchase. The screen builds them from
 * the product list passed in the intent by startActivity. handleUI binds the shared
 * QuotationV2Binding layout to the view model's adapter. It then passes the grouped inquiry list
 * to getQplQuotationList, which loads the quotation data for that adapter. buildInquiryList reads
 * productList, so the extra must hold QplQuotationProductModel items; each element is cast to that
 * type.
 */
package cn.dortemex.merchant.quotationv2.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.QuotationV2Binding
import cn.dortemex.merchant.quotationv2.model.QplQuotationInquiryModel
import cn.dortemex.merchant.quotationv2.model.QplQuotationProductModel
import cn.dortemex.merchant.quotationv2.viewmodel.QuotationBatchCreatePurchaseViewModel
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration

class QuotationBatchCreatePurchaseView :
    BaseMVVMActivity<QuotationV2Binding, QuotationBatchCreatePurchaseViewModel>() {

    /**
     * Lazy, so the extra is read on first use in buildInquiryList. The companion startActivity
     * supplies it as an ArrayList.
     */
    private val productList by lazy {
        intent.getSerializableExtra("productList") as List<*>
    }


    override fun handleUI() {
        super.handleUI()
        setTitleBarColor(binding.titleBar, R.color.th_color_white)
        binding.tvText.text = getString(R.string.quotation_v2_batch_purchase_notice)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(SpaceDecoration(8f, Decoration.TOP_NEED_SPACE))
        // The adapter comes from the view model, so the view model fills the rows and this screen
        // only attaches them.
        binding.recyclerView.adapter = viewModel.mQuotationBatchInquiryOrderAdapter

        // Runs last, after the list is set up, so results have a laid-out adapter to go into.
        viewModel.getQplQuotationList(buildInquiryList())
    }

    // Groups the products by inquiry number and collects their quote item ids
    private fun buildInquiryList(): List<QplQuotationInquiryModel> {
        // Products without a sourceRelationId are dropped, which is what makes the later
        // group.key!! non-null.
        val filterList = productList.filter {
            (it as QplQuotationProductModel).sourceRelationId != null
        }
        val inquiryList = mutableListOf<QplQuotationInquiryModel>()
        // Example: A(r1, "5"), B(r1, "7"), C(r2, null) and D(null, "9") give r1 with ids [5, 7]
        // and r2 with an empty list; D is filtered out. Group order follows the first appearance
        // of each key.
        filterList.groupBy {
            (it as QplQuotationProductModel).sourceRelationId
        }.forEach { group ->
            val inquiry = QplQuotationInquiryModel()
            inquiry.enquiryNo = group.key!!
            group.value.forEach { product ->
                (product as QplQuotationProductModel).sourceItemRelationId?.let {
                    // Each item relation id is converted with toInt; products whose id is null add
                    // nothing, but their inquiry is still added.
                    inquiry.quoteItemIds.add(it.toInt())
                }
            }
            inquiryList.add(inquiry)
        }
        return inquiryList
    }

    override fun initContentView(savedInstanceState: Bundle?) = R.layout.activity_quotation_v2_batch_qpl_purchase

    override fun initVariableId(): Int = 22


    companion object {
        fun startActivity(
            activity: Activity,
            products: ArrayList<QplQuotationProductModel>
        ) {
            val intent = Intent(activity, QuotationBatchCreatePurchaseView::class.java)
            intent.putExtra("productList", products)
            activity.startActivity(intent)
        }
    }
}
