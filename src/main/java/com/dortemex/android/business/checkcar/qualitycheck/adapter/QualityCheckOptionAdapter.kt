/*
 * Renders each quality-check option as a rounded QMUI button whose text, stroke and fill colours
 * show its state. Options that are not chosen get one colour set. Chosen options get a second set
 * when resultWords contains "Normal" and a third set otherwise. Colours are resolved through the
 * context from ContextHolder, not from the view.
 */
package com.dortemex.android.business.checkcar.qualitycheck.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckOptionModel
import com.dortemex.android.lib.util.android.ContextHolder

class QualityCheckOptionAdapter :  BaseQuickAdapter<QualityCheckOptionModel, BaseViewHolder>(R.layout.item_quality_check_option) {
    override fun convert(helper: BaseViewHolder, item: QualityCheckOptionModel?) {
        item?.let {
            val tvType = helper.setText(R.id.qrb_item, it.displayName?:"")
            val qmuiButton = tvType.getView<QMUIRoundButton>(R.id.qrb_item)
            // The cast requires the button's background to be a QMUIRoundButtonDrawable and throws
            // ClassCastException if it is anything else.
            val qmuiRoundButtonDrawable = qmuiButton.background as QMUIRoundButtonDrawable
            // Every branch sets the text colour, a 1 px stroke and the background, so a recycled
            // button never keeps a previous option's look.
            if (it.chosen) {
                // This is a case-sensitive substring test, so any resultWords containing "Normal"
                // counts as the normal styling.
                if (it.resultWords.contains("Normal")) {
                    qmuiButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors))
                    qmuiRoundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors))
                    qmuiRoundButtonDrawable.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_F0F7FF))
                } else {
                    qmuiButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_home_num_color))
                    qmuiRoundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.text_home_num_color))
                    qmuiRoundButtonDrawable.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_white))
                }
            } else {
                qmuiButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_gray_33))
                qmuiRoundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.time_line))
                qmuiRoundButtonDrawable.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_white))
            }
        }
    }

}
