/*
 * Renders parts as rounded chips in one of two modes chosen by edit. In edit mode the chip shows a
 * delete icon and a click asks the listener to edit the part at its position. Otherwise a click
 * passes the part model to selectParts. resId picks the item layout, which must contain both
 * qrl_item and iv_delete.
 */
package cn.dortemex.merchant.auto_parts_one_stop.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.operation.PartsActionListener
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.android.ContextHolder

class InquiryOrderSelectPartsAdapter(
    val operation: PartsActionListener,
    val edit: Boolean, val resId: Int
) :
    BaseQuickAdapter<InquiryProductModel, BaseViewHolder>(resId) {


    override fun convert(helper: BaseViewHolder, model: InquiryProductModel?) {
        bindItem(helper, model)
    }

    protected fun bindItem(helper: BaseViewHolder, model: InquiryProductModel?) {
        val item = helper.getView<QMUIRoundButton>(R.id.qrl_item)
        // The standard part name is preferred. When it is null, itemName is used.
        val itemName = model?.stdPartName ?: model?.itemName
        item.text = itemName
        // The listeners are reassigned on every bind, so they capture this row's model.
        // adapterPosition is read at click time, so it reflects the row's current place in the
        // list.
        item.setOnClickListener {
            if (edit) operation?.editPartsInfo(helper.adapterPosition)
            else operation?.selectParts(model!!)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        helper.getView<ImageView>(R.id.iv_delete).setOnClickListener {
            operation?.deleteParts(helper.adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // setGone(id, visible) shows the delete icon only when edit is true, and uses GONE
        // otherwise.
        helper.setGone(R.id.iv_delete, edit)
        val background = item.background as QMUIRoundButtonDrawable
        // Both branches set the background, the stroke and the text color. A recycled chip
        // therefore never keeps the other mode's look.
        if (edit) {
            background.setBgData(
                ContextCompat.getColorStateList(
                    ContextHolder.getContext(),
                    R.color.color_DDEDFD
                )
            )
            background.setStrokeData(
                1,
                ContextCompat.getColorStateList(
                    ContextHolder.getContext(),
                    R.color.color_DDEDFD
                )
            )
            item.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getContext(),
                    R.color.th_lanhu_head_colors
                )
            )
        } else {
            background.setBgData(
                ContextCompat.getColorStateList(
                    ContextHolder.getContext(),
                    R.color.color_F6F6F7
                )
            )
            background.setStrokeData(
                1,
                ContextCompat.getColorStateList(
                    ContextHolder.getContext(),
                    R.color.color_F6F6F7
                )
            )
            item.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getContext(),
                    R.color.text_label_color
                )
            )
        }
    }
}
