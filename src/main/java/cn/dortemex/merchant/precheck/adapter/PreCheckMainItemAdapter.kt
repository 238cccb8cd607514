/*
 * Binds numbered step rows. Each row shows its step name and, depending on hasDone, either a
 * 1-based order number or a completion icon.
 */
package cn.dortemex.merchant.precheck.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.model.PreCheckMainItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PreCheckMainItemAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_order_arrive_precheck_v2_main) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        val preCheckMainItemModel = item as PreCheckMainItemModel?
        bindStep(helper, preCheckMainItemModel)
    }


    protected fun bindStep(helper: BaseViewHolder, item: PreCheckMainItemModel?) {
        if (item != null) {
            // Header rows are subtracted so numbering starts at 1: with one header, layoutPosition
            // 1 shows 1.
            helper.setText(R.id.tv_item_order, (helper.layoutPosition - headerLayoutCount + 1).toString() + "")
            helper.setText(R.id.tv_item, item!!.stepDisplayName)
            // setGone shows the view for true and hides it for false, so exactly one of the two
            // views is visible.
            helper.setGone(R.id.tv_item_order,!item?.hasDone!!)
            helper.setGone(R.id.img_complete,item?.hasDone!!)
        }
    }
}
