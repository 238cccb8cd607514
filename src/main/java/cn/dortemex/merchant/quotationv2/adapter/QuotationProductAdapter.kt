/*
 * Binds quoted product rows (name, quantity, unit price, original price). Two adapter-wide flags,
 * set through setReadOnly and setIsQuotationDetail, decide whether the original-parts tag, the
 * original price and the edit icon are shown. The flags are read during binding, so a change
 * reaches a row only when that row is bound again. Taps on the edit icon and the tag go to the
 * adapter's child-click listener.
 */
package cn.dortemex.merchant.quotationv2.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper
import cn.dortemex.merchant.quotationv2.model.QuotationProductModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.CommonUtils2

/**
 * <p>
 * 报价中心
 * </p>
 */
class  QuotationProductAdapter :
    BaseQuickAdapter<QuotationProductModel, BaseViewHolder>(R.layout.item_quotation_product_info) {

    private var readOnly: Boolean = false

    private var quotationDetail = false

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun setIsQuotationDetail(quotationDetail: Boolean) {
        this.quotationDetail = quotationDetail
    }

    override fun convert(helper: BaseViewHolder, item: QuotationProductModel?) {

        helper.setText(com.example.lib_dialog.R.id.tv_name, item?.productName)
        helper.setText(R.id.tv_num, item?.num.toString())
        helper.setText(R.id.tv_unit_price, CommonUtils2.formatPrice(item?.price))

        // The flag passed to setGone is the visible state. In detail mode the tag shows only for
        // itemQuality 1; otherwise it is always hidden.
        if (quotationDetail){
            helper.setGone(
                R.id.tag_original_parts,
                item?.itemQuality == 1
            )
        }else{
            helper.setGone(
                R.id.tag_original_parts, false
            )
        }

        CartConfirmHelper.originalPrice(
            item?.originalPrice?.toDouble(),
            helper.getView(R.id.tv_original_price)
        )
        // The original price keeps what CartConfirmHelper set only when the adapter is read-only
        // outside detail mode; every other combination hides it. The edit icon shows only when the
        // adapter is not read-only.
        if (readOnly) {
            if (quotationDetail){
                helper.setGone(R.id.tv_original_price, false)
            }
            helper.setGone(R.id.iv_edit, false)
        } else {
            helper.setGone(R.id.tv_original_price, false)
            helper.setGone(R.id.iv_edit, true)
        }
        helper.addOnClickListener(R.id.iv_edit)
        helper.addOnClickListener(R.id.tag_original_parts)

    }
}
