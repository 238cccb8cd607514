/*
 * Shows a PDF entry as a tappable, full-width title that asks ShopGuideOperation to open the
 * item's content, with the shared footer spacing rule below it.
 */
package com.dortemex.android.business.shop.shopguide.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperation
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import kotlinx.android.synthetic.main.layout_shop_guide_pdf.view.*

class PDFItemView @JvmOverloads constructor(context: Context?, attr: AttributeSet? = null): LinearLayout(context, attr) {
    private var operation : ShopGuideOperation? = null
    private var item: ShopApprovalBean.Items? = null
    private fun updateView() {

        // Width -1 means match parent and height -2 means wrap content; these are applied even
        // before an item is bound.
        tvTitle.layoutParams = LinearLayout.LayoutParams(-1,-2)

        if (item != null) {
            tvTitle.text = item!!.itemTitle
            tvTitle.setOnClickListener {
                // The handler reads content at tap time; when content is null the tap does
                // nothing, otherwise the content and the title go to readPDF.
                item!!.content?.let { operation!!.readPDF(it, item!!.itemTitle) }
            }
            if(item!!.footerType == 0){
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            }else{
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            }
        }
    }

    fun initViewByData(item: ShopApprovalBean.Items, shopGuideOperation : ShopGuideOperation) {
        operation = shopGuideOperation
        this.item = item
        updateView()
    }

    init {
        View.inflate(context, R.layout.layout_shop_guide_pdf, this)
    }
}
