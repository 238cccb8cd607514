/*
 * Draws each option as a rounded button whose text, stroke and fill colors show its state. A
 * chosen option uses head_colors text and stroke on a color_F0F7FF fill when resultWords contains
 * "Normal", or text_home_num_color on white otherwise. An unchosen option uses th_color_gray_33
 * text with a time_line stroke on white. Each branch sets all three colors so recycled buttons
 * keep no stale look, and all colors come from ContextHolder's context, not an activity.
 */
package cn.dortemex.merchant.qualityCheck.adapter

import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.qualityCheck.model.QualityCheckOptionModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.lib.util.android.ContextHolder

/**
 * 质检每个选项的adapter
 */
class QualityCheckOptionAdapter : BaseQuickAdapter<QualityCheckOptionModel, BaseViewHolder>(
    R.layout.item_quality_check_option
) {
    /**
     * A null model binds nothing. The cast requires the qrb_item view to have a
     * QMUIRoundButtonDrawable background, otherwise it throws a ClassCastException.
     */
    protected fun bindOption(helper: BaseViewHolder, model: QualityCheckOptionModel?) {
        model?.apply {
            helper.setText(R.id.qrb_item, displayName ?: "")
            val button = helper.getView<QMUIRoundButton>(R.id.qrb_item)
            val qmuiRoundButtonDrawable = button.background as QMUIRoundButtonDrawable
            if (chosen) {
                // Among chosen options, the "Normal" check alone picks the style; stroke width
                // stays 1 in every branch.
                if (resultWords.contains("Normal")) {
                    button.setTextColor(
                        ContextCompat.getColor(
                            ContextHolder.getContext(),
                            R.color.head_colors
                        )
                    )
                    qmuiRoundButtonDrawable.setStrokeData(
                        1, ContextCompat.getColorStateList(
                            ContextHolder.getContext(),
                            R.color.head_colors
                        )
                    )
                    qmuiRoundButtonDrawable.setBgData(
                        ContextCompat.getColorStateList(
                            ContextHolder.getContext(),
                            R.color.color_F0F7FF
                        )
                    )
                } else {
                    button.setTextColor(
                        ContextCompat.getColor(
                            ContextHolder.getContext(),
                            R.color.text_home_num_color
                        )
                    )
                    qmuiRoundButtonDrawable.setStrokeData(
                        1, ContextCompat.getColorStateList(
                            ContextHolder.getContext(),
                            R.color.text_home_num_color
                        )
                    )
                    qmuiRoundButtonDrawable.setBgData(
                        ContextCompat.getColorStateList(
                            ContextHolder.getContext(),
                            R.color.th_color_white
                        )
                    )
                }
            } else {
                button.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_gray_33))
                qmuiRoundButtonDrawable.setStrokeData(
                    1, ContextCompat.getColorStateList(
                        ContextHolder.getContext(),
                        R.color.time_line
                    )
                )
                qmuiRoundButtonDrawable.setBgData(
                    ContextCompat.getColorStateList(
                        ContextHolder.getContext(),
                        R.color.th_color_white
                    )
                )
            }
        }

    }

    /**
     * Delegates to bindOption.
     */
    override fun convert(helper: BaseViewHolder, item: QualityCheckOptionModel?) {
        bindOption(helper, item)
    }
}
