/*
 * Binds batch-sign rows as a numbered title line and a checkbox image that follows item.selected.
 * Taps on the detail button and the checkbox go to the adapter's child-click listener.
 */
package cn.dortemex.merchant.quotationv2.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.QuotationSimpleDetailModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.CommonUtils2

class QuotationSignDetailAdapter :
    BaseQuickAdapter<QuotationSimpleDetailModel.BatchSign, BaseViewHolder>(R.layout.item_quotation_sign_quota_detail) {

    override fun convert(helper: BaseViewHolder, item: QuotationSimpleDetailModel.BatchSign?) {
        if (item == null) {
            return
        }
        helper.addOnClickListener(R.id.qrb_go_detail)
        helper.addOnClickListener(R.id.iv_choose)
        // Numbering is the holder's adapter position plus one, so the first row reads "1."
        // followed by submit time, description and formatted price.
        helper.setText(
            R.id.tv_title,
            "${helper.adapterPosition + 1}.${item.submitTime} ${item.productDescribe} ${item.price.let {
                CommonUtils2.formatPrice(
                    it
                )
            }}"
        )
        helper.setImageResource(
            R.id.iv_choose,
            if (item.selected) R.drawable.icon_checkbox_checked else R.drawable.icon_checkbox_uncheck
        )

    }
}
