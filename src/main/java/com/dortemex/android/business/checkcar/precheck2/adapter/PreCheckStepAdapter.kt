/*
 * Binds each PreCheckMainItemModel to a step row that shows a step number, the step name, left and
 * right connector lines and a dot. On every bind, convert builds a StateListDrawable for the
 * connector lines, and its selected fill depends on the configured app channel. The row's look
 * then follows isSelected flags taken from the item's lineLeft, lineRight, hasEdit and hasDone
 * values. The row position sets the number and hides the outer connectors on the first and last
 * rows, so the data list must be in step order.
 */
package com.dortemex.android.business.checkcar.precheck2.adapter

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainItemModel
import com.dortemex.android.business.checkcar.precheck2.util.DrawableBuilder2

class PreCheckStepAdapter(data: MutableList<PreCheckMainItemModel>?) :
    BaseQuickAdapter<PreCheckMainItemModel, BaseViewHolder>(R.layout.business_checkcar_item_list_work_flow, data) {
    var currentPos = 0
    override fun convert(baseViewHolder: BaseViewHolder, item: PreCheckMainItemModel) {
        val flowUnSeletedDrawable = DrawableBuilder2.getInstance()
            .setFillColor(Color.parseColor("#FFFFFF"))
            .setRoundRadius(0)
            .setStrokeWidth(0)
            .generateDrawable()
        // primaryColor is a string parsed by Color.parseColor, which throws
        // IllegalArgumentException if it is not a valid colour string.
        baseViewHolder.itemView
            .setBackgroundColor(Color.parseColor(CheckCarConfig.getInstance().primaryColor))

        var selector: StateListDrawable

        // Only the selected fill differs between channel 0 and every other channel; the unselected
        // drawable passed to newSelector is the same in both branches.
        if (CheckCarConfig.getInstance().appChannel == 0) {
            val flowSeletedDrawable = DrawableBuilder2.getInstance()
                .setFillColor(Color.parseColor("#E08787"))
                .setRoundRadius(0)
                .setStrokeWidth(0)
                .generateDrawable()
            selector = DrawableBuilder2.getInstance()
                .newSelector(
                    mContext,
                    flowSeletedDrawable,
                    flowUnSeletedDrawable,
                    flowUnSeletedDrawable
                )
        } else {
            val flowSeletedDrawable = DrawableBuilder2.getInstance()
                .setFillColor(Color.parseColor("#7B95E9"))
                .setRoundRadius(0)
                .setStrokeWidth(0)
                .generateDrawable()
            selector = DrawableBuilder2.getInstance()
                .newSelector(
                    mContext,
                    flowSeletedDrawable,
                    flowUnSeletedDrawable,
                    flowUnSeletedDrawable
                )

        }
        val flowFlagView: TextView = baseViewHolder.getView(R.id.flow_flag)
        val flowNameView = baseViewHolder.getView<TextView>(R.id.flow_name)
        // The number's text colour comes from a colour selector built from a fixed colour and the
        // primary colour; which one shows follows the selected flag set on flowFlagView below.
        flowFlagView.setTextColor(
            DrawableBuilder2.getInstance().newColorSelector(
                mContext,
                "#FFFFFF",
                CheckCarConfig.getInstance().primaryColor,
                CheckCarConfig.getInstance().primaryColor
            )
        )

        val lineLeftView = baseViewHolder.getView<View>(R.id.flag_line_left)
        lineLeftView.background = selector
        val lineRightView = baseViewHolder.getView<View>(R.id.flag_line_right)
        lineRightView.background = selector
        //是否展示小红点
        val readDotView = baseViewHolder.getView<ImageView>(R.id.read_dot)
        val lineLeft = item.lineLeft
        // Comparing with true means only an explicit true selects a connector line; false or null
        // leaves it unselected.
        lineLeftView.isSelected = lineLeft == true
        val lineRight = item.lineRight
        lineRightView.isSelected = lineRight == true
        // A step counts as reached once it is edited or done; both the number and the name then
        // switch to their selected state together.
        if (item.hasEdit || item.hasDone) {
            flowFlagView.isSelected = true
            flowNameView.isSelected = true
        } else {
            flowFlagView.isSelected = false
            flowNameView.isSelected = false
        }
        baseViewHolder.setText(
            R.id.flow_flag,
            (baseViewHolder.adapterPosition + 1).toString()
        )
        baseViewHolder.setText(R.id.flow_name, item.stepDisplayName)
        if (baseViewHolder.adapterPosition == 0) {
            lineLeftView.visibility = View.INVISIBLE
        } else {
            lineLeftView.visibility = View.VISIBLE
        }
        // With three items at positions 0 to 2, row 0 hides its left line, row 2 hides its right
        // line and row 1 shows both; with a single item both lines are hidden. INVISIBLE keeps the
        // space, so every row keeps the same layout width.
        if (baseViewHolder.adapterPosition == data.size - 1) {
            lineRightView.visibility = View.INVISIBLE
        } else {
            lineRightView.visibility = View.VISIBLE
        }


        // The dot shows only for a step that has not been edited and whose last check is flagged
        // with an error hint. GONE removes the dot's space entirely.
        if (item.hasEdit == false && item.showLastCheckErrorHint == true) {
            readDotView.visibility = View.VISIBLE
        } else {
            readDotView.visibility = View.GONE
        }

    }

}
