/*
 * Lists part groups. Each row shows its group name above a flow-laid nested list of that group's
 * parts. The nested list is in non-edit mode, so tapping a part hands its model to the shared
 * PartsActionListener.
 */
package cn.dortemex.merchant.auto_parts_one_stop.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.model.InquiryOrderGroupDefaultModel
import cn.dortemex.merchant.auto_parts_one_stop.operation.PartsActionListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.thbase.lanhu.FlowLayoutManager
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration

class InquiryOrderCreateSelectGroupPartsAdapter(val operation: PartsActionListener) :
    BaseQuickAdapter<InquiryOrderGroupDefaultModel, BaseViewHolder>(R.layout.item_qpl_inquiry_order_create_group_options) {


    override fun convert(helper: BaseViewHolder, model: InquiryOrderGroupDefaultModel?) {
        bindGroup(helper, model)
    }

    /**
     * A new inner adapter is built on every bind, so a recycled row never shows the previous
     * group's parts. The spacing decoration is added only when none exists yet, because
     * RecyclerView keeps decorations across binds and repeated adds would stack the gaps. model
     * must not be null.
     */
    protected fun bindGroup(helper: BaseViewHolder, model: InquiryOrderGroupDefaultModel?) {
        val rvParts = helper.getView<RecyclerView>(R.id.rv_parts)
        rvParts.layoutManager = FlowLayoutManager(false)
        val partsAdapter = InquiryOrderSelectPartsAdapter(
            operation,
            false,
            R.layout.item_qpl_inquiry_create_parts_options
        )
        if (rvParts.itemDecorationCount == 0)
            rvParts.addItemDecoration(SpaceDecoration(8f, Decoration.LEFT))
        rvParts.adapter = partsAdapter
        partsAdapter.setNewData(model!!.item)
        helper.setText(R.id.tv_title, model.groupName)
    }
}
