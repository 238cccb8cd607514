/*
 * Binds a draggable sort list whose rows are either error-check section titles or product groups.
 * A product row fills a nested vertical list through QuotationProductGroupAdapter. The drag handle
 * passes the holder and the item to dragListener, which starts the move.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.QuotationSortListModel
import listener.DragListener

class QuotationItemSortAdapter(sortData: List<QuotationSortListModel>?, val dragListener: DragListener) :
    BaseItemDraggableAdapter<QuotationSortListModel, BaseViewHolder>(
        R.layout.business_quotation_item_sort_product, sortData
    ) {
    override fun convert(helper: BaseViewHolder, item: QuotationSortListModel) {
        // The top gap separates a title row from the row before it, so a title at position 0 gets
        // none.
        helper.setGone(R.id.viewGap, item.isErrorCheckItem && helper.adapterPosition!=0)
        helper.setText(R.id.tvTitle, item.errorCheckTitle)

        if (item.isErrorCheckItem) {
            helper.setGone(R.id.tvTitle, true)
            helper.setGone(R.id.flProduct, false)
        } else {
            helper.setGone(R.id.tvTitle, false)
            helper.setGone(R.id.flProduct, true)
            val rvItems = helper.getView<RecyclerView>(R.id.rvItems)
            // A new layout manager and group adapter are attached on each bind, so a recycled row
            // never keeps another item's products.
            rvItems.layoutManager = LinearLayoutManager(mContext)
            rvItems.adapter = QuotationProductGroupAdapter(item.productServiceList)
        }
        // bottomGap and viewProductGap exclude each other: the last product list gets the bottom
        // gap and every other row gets the separator.
        helper.setGone(R.id.bottomGap, item.isLastProductList)
        helper.setGone(R.id.viewProductGap, !item.isLastProductList)

        // Dragging starts from a click on the handle, not from a long press.
        helper.setOnClickListener(R.id.ivDrag) {
            dragListener.startDrag(helper, item)
        }
    }
}
