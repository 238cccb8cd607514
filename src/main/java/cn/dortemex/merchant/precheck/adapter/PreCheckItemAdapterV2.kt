/*
 * Binds item rows and highlights one selected row. bindItem first styles the row by whether its
 * imgs pass ObjectUtil.checkNull. It then replaces the ll_category background for the row whose
 * adapter position equals selectedIndex, the value setIndex stores.
 */
package cn.dortemex.merchant.precheck.adapter

import android.graphics.Color
import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.model.PreCheckItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.ObjectUtil

class PreCheckItemAdapterV2 : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_flaw_photo) {
    /**
     * Starting at -1 leaves every row unhighlighted until setIndex is called.
     */
    private var selectedIndex = -1

    protected fun bindItem(helper: BaseViewHolder, item: PreCheckItemModel?) {
        if (item != null) {
            helper.setText(R.id.tv_item, item!!.displayName)
            // A true result gives the green_ok badge, gray text and the default background.
            // Otherwise the row gets the yichang badge, the other text colour and the select
            // background.
            if (ObjectUtil.checkNull(item!!.imgs)) {
                helper.setBackgroundRes(R.id.tv_type, R.drawable.green_ok)
                helper.setTextColor(R.id.tv_item, Color.parseColor("#666666"))
                helper.setBackgroundRes(R.id.ll_category, R.drawable.interior_item_default)
            } else {
                helper.setBackgroundRes(R.id.tv_type, R.drawable.yichang)
                helper.setTextColor(R.id.tv_item, Color.parseColor("#4dff0000"))
                helper.setBackgroundRes(R.id.ll_category, R.drawable.interior_item_select)
            }
            // adapterPosition counts header rows, so selectedIndex must include them. This branch
            // runs last and decides the ll_category background of the selected row.
            if (selectedIndex == helper.adapterPosition) {
                helper.setBackgroundRes(R.id.ll_category, R.drawable.rectangle_gray_with_stoke_bg)
            } else if (ObjectUtil.checkNull(item!!.imgs)) {
                helper.setBackgroundRes(R.id.ll_category, R.drawable.interior_item_default)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as PreCheckItemModel?)
    }

    /**
     * This only stores the position, with header rows counted, and rows restyle only when they are
     * next bound, so the caller has to refresh the adapter.
     */
    fun setIndex(position: Int) {
        selectedIndex = position
    }
}
