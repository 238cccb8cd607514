/*
 * Binds product search rows with id, price, shop stock and name. A price of exactly 0.0 is shown
 * as a no-price label in color_16BC84 instead of a formatted amount. On-sale products get a
 * rounded badge drawn over the four-character tag appended to the name.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.QuotationSearchProductModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.platform.widget.RoundBackgroundSpan

class QuotationSearchProductAdapter :
    BaseQuickAdapter<QuotationSearchProductModel, BaseViewHolder>(R.layout.item_quotation_v2_search_product) {

    var searchValue: String = ""

    override fun convert(helper: BaseViewHolder, item: QuotationSearchProductModel) {
        helper.setText(R.id.tv_product_id, item.pid)
        helper.setText(R.id.tv_product_price, if (item.price == 0.0) "暂无价格" else item.price.let {
            CommonUtils2.formatPrice(
                it
            )
        })
        helper.setText(R.id.tv_stock, "门店库存：${item.shopStockNum}")
        helper.setTextColor(
            R.id.tv_product_price,
            ContextCompat.getColor(
                mContext,
                if (item.price == 0.0) R.color.color_16BC84 else R.color.text_home_num_color
            )
        )


        // The span covers offsets name.length to name.length + 4, exactly the four characters of
        // the appended tag; e.g. a 6-char name gets the badge on 6–10. A null name yields "null"
        // plus the tag and no badge, because the let is skipped.
        if (item.onSale) {
            val text = item.name + "C端上架"
            val spannableString = SpannableString(text)
            val color = RoundBackgroundSpan(
                ContextCompat.getColor(ContextHolder.getContext(), R.color.color_15_1B88EE),
                ContextCompat.getColor(ContextHolder.getContext(), R.color.head_colors),
                ContextCompat.getColor(ContextHolder.getContext(), R.color.head_colors),
                8,
                6
            )
            item.name?.length?.let {
                spannableString.setSpan(
                    color,
                    it, it + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            helper.setText(R.id.tv_name, spannableString)
        } else {
            helper.setText(R.id.tv_name, item.name)
        }

    }

}
