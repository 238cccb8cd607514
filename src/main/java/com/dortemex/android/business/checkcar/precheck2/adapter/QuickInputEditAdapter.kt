/*
 * Shows editable quick-input tags, each with a close icon. Tapping it removes that string from the
 * adapter's data, redraws the whole list and then calls the modify callback so the owner can react
 * to the changed list.
 */
package com.dortemex.android.business.checkcar.precheck2.adapter

import android.widget.ImageView
import bg.ClickCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R

class QuickInputEditAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.business_checkbar_item_quick_input_edit) {

    var modify: ClickCallback<Unit>? = null

    override fun convert(vh: BaseViewHolder, s: String?) {
        vh.setText(R.id.quick_input_tag, s)
        vh.getView<ImageView>(R.id.ivClose).setOnClickListener {
            // The position is read at click time rather than bind time. The bounds check skips
            // removal when the holder has no valid position, but the refresh and the callback
            // still run.
            val position = vh.adapterPosition
            if (position > -1 && position < data.size) {
                data.removeAt(position)
            }
            notifyDataSetChanged()
            modify?.invoke()
        }
    }

    fun setOnClickListener(delegate: ClickCallback<Unit>) {
        this.modify = delegate
    }

}
