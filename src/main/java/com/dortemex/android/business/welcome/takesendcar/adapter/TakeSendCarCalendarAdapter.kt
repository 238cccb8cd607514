/*
 * Binds one day cell of a calendar grid, where a null entry renders as an empty slot. Each bind
 * first resets views that a recycled holder may carry over, then writes the day number and swaps
 * in 今 for today. The cell is styled as selected when its date equals clickDate; otherwise it is
 * white, with weekend or normal text color. A point marks days whose hasTask is true.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCalendarModel
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.ObjectUtil

/**
 * 描述：选择日期 day 日历
 */
class TakeSendCarCalendarAdapter(
    var context: Context,
    var clickDate: String //选中点击的日期
) : BaseQuickAdapter<TakeSendCarCalendarModel.DateList, BaseViewHolder>(R.layout.item_task_calendar) {

    override fun convert(helper: BaseViewHolder, item: TakeSendCarCalendarModel.DateList?) {
        // Null items keep their grid slot but hide the whole cell and skip all the styling below.
        if (ObjectUtil.checkNull(item)) {
            helper.getView<View>(R.id.task_schedule_cl).visibility = View.INVISIBLE
            return
        }
        helper.getView<View>(R.id.task_schedule_cl).visibility = View.VISIBLE
        val calendarDateTv = helper.getView<TextView>(R.id.task_schedule_subscript)
        // The subscript and lunar views are hidden on every bind, and nothing below shows them
        // again.
        calendarDateTv.visibility = View.INVISIBLE
        val calendarLunarTv = helper.getView<TextView>(R.id.task_schedule_lunar_day)
        calendarLunarTv.visibility = View.GONE

        val calendarDateBg = helper.getView<View>(R.id.task_schedule_bg)
        val calendarDateDay = helper.getView<TextView>(R.id.task_schedule_day)
        //日
        calendarDateDay.text = DateUtil.dayOfMonth(item?.date ?: "")
        //今
        if (DateUtil.isToday(item?.date)) { //today
            calendarDateDay.text = "今"
        }

        // Selection is checked before the weekend rule, so a selected weekend day gets white text
        // on the blue circle instead of gray. clickDate is read at bind time, so changing it takes
        // effect only when cells are rebound.
        if (TextUtils.equals(clickDate, item?.date)) { //click
            calendarDateBg.setBackgroundResource(R.drawable.business_welcome_shape_circle_blue_bg)
            calendarDateDay.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.th_color_white
                )
            )
        } else {
            calendarDateBg.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.th_color_white
                )
            )
            if (DateUtil.isWeedend(item?.date)) { //weekend
                //color weekend
                calendarDateDay.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.th_color_gray
                    )
                )
            } else {
                calendarDateDay.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_label_color
                    )
                )
            }
        }

        //小红点，有任务显示 没任务不显示
        if (ObjectUtil.checkNotNull(item?.hasTask)) {
            // The point follows hasTask when it is non-null. Otherwise it is hidden.
            val calendarPoint = helper.getView<View>(R.id.task_schedule_point)
            calendarPoint.visibility = if (item?.hasTask == true) View.VISIBLE else View.GONE
        } else {
            // Both a null and a false hasTask hide the point with GONE, which also clears a point
            // left visible by a recycled holder.
            helper.getView<View>(R.id.task_schedule_point).visibility = View.GONE
        }
    }
}
