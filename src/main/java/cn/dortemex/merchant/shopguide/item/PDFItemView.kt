/*
 * Shows a PDF entry of a shop approval form as a full-width title row. initViewByData stores the
 * ShopGuideOperation and the item, then bindView sets the title, the click handler and the footer
 * divider. A click asks the operation to open the item's content, with the item title as heading.
 */
package cn.dortemex.merchant.shopguide.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.dortemex.merchant.R
import cn.dortemex.merchant.shopguide.inter.ShopGuideOperation
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean
import kotlinx.android.synthetic.main.layout_shop_guide_pdf.*

class PDFItemView constructor(context: Context?, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private var shopGuideOperation : ShopGuideOperation? = null
    private var approvalItem: ShopApprovalBean.Items? = null

    init {
        inflate(context,R.layout.layout_shop_guide_pdf,this)
    }

    private fun bindView() {
        tvTitle.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        approvalItem?.let {
            tvTitle.text = it.itemTitle
            // Does nothing when content is null, so a row without content does not respond to
            // taps.
            tvTitle.setOnClickListener { _ ->
                it.content?.let { content ->
                    shopGuideOperation!!.readPDF(content, it.itemTitle)
                }
            }
            // A footerType of exactly 0 shows the spacer instead of the divider; null or any other
            // value shows the divider.
            if (it.footerType == null || it.footerType != 0) {
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            } else {
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            }
        }
    }

    fun initViewByData(item : ShopApprovalBean.Items, shopGuideOperation: ShopGuideOperation) {
        this.shopGuideOperation = shopGuideOperation
        this.approvalItem = item
        bindView()
    }
}
