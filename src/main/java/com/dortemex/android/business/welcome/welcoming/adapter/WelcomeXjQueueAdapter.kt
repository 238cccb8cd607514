/*
 * Grid adapter that binds bay items. Each item is styled by whether it has a bay type and whether
 * it is marked as the default choice. Two spacer views are toggled by the item's place in the
 * grid: one on the right of the last column and one under the last row. The spacer math treats
 * spanCount as the number of columns per row.
 */
package com.dortemex.android.business.welcome.welcoming.adapter

import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel
import com.dortemex.android.lib.util.ObjectUtil
import logging.Logger2

/**
 * 工位类型选择列表
 */
class WelcomeXjQueueAdapter :
    BaseQuickAdapter<ArriveListBayNumberInfoModel, BaseViewHolder>(R.layout.business_welcome_item_xj_queue_type) {


    /**
     * Columns per grid row, used by the spacer logic. A value of zero would make the division and
     * modulo below throw.
     */
    var spanCount = 3

    override fun convert(helper: BaseViewHolder, item: ArriveListBayNumberInfoModel?) {
        helper.setText(R.id.tv_queue_type, item?.bayNumberName)
        val textView = helper.getView<AppCompatTextView>(R.id.tv_queue_type)
        val bg =
            helper.getView<QMUIRoundLinearLayout>(R.id.ll_queue).background as QMUIRoundButtonDrawable
        // 无工位选中样式
        if (ObjectUtil.checkNull(item?.bayNumberType)) {
            bg.setBgData(ContextCompat.getColorStateList(mContext, R.color.gray50))
            bg.setStrokeData(
                2,
                ContextCompat.getColorStateList(mContext, R.color.gray500)
            )
            textView.setTypeface(Typeface.DEFAULT_BOLD)
            helper.setGone(R.id.tv_gou, false)
        } else {
            // 有工位选中样式
            if (item?.isDefaultChoose == true) {
                bg.setBgData(ContextCompat.getColorStateList(mContext, R.color.blue50))
                bg.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(mContext, R.color.blue500)
                )
                textView.setTypeface(Typeface.DEFAULT_BOLD)
                helper.setGone(R.id.tv_gou, true)
            } else {
                bg.setBgData(ContextCompat.getColorStateList(mContext, R.color.white))
                bg.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(mContext, R.color.gray300)
                )
                textView.setTypeface(Typeface.DEFAULT)
                helper.setGone(R.id.tv_gou, false)
            }
        }

        // Hides the right spacer on the last column. With spanCount 3, positions 2, 5 and 8 give
        // (pos+1)%3 == 0.
        if ((helper.adapterPosition + 1) % spanCount == 0)
            helper.setGone(R.id.space, false)
        else
            helper.setGone(R.id.space, true)
        // Total row count, rounded up: 7 items with spanCount 3 give 7/3 = 2, plus 1, so 3 rows.
        val line = data.size / spanCount + if (data.size % spanCount == 0) 0 else 1
        // One-based row of this item, also rounded up. Position 6 gives 7/3 = 2, plus 1, so row 3.
        // That equals line, so the bottom spacer is hidden for the last row only.
        val yushu = (helper.adapterPosition + 1) / spanCount + if ((helper.adapterPosition + 1) % spanCount == 0) 0 else 1
        Logger2.e("line:$line,currentLine:${yushu}")
        if (yushu == line)
            helper.setGone(R.id.space2, false)
        else
            helper.setGone(R.id.space2, true)

    }

}
