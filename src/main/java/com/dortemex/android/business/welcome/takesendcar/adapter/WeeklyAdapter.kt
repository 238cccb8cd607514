/*
 * Binds one cell of a single-week strip. The weekday label comes from the item's position in the
 * adapter data, and the day number comes from its date. Today shows 今, a task point marks days
 * with tasks, and the date equal to clickDate gets a blue circle.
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
 * 描述：日历的周
 */
class WeeklyAdapter(var context: Context, var clickDate:String): BaseQuickAdapter<TakeSendCarCalendarModel.DateList, BaseViewHolder>(R.layout.calendar_element) {

    override fun convert(helper: BaseViewHolder, item: TakeSendCarCalendarModel.DateList?) {
        // 获取日期数据
        val calendarDateTv = helper.getView<TextView>(R.id.calendar_date)
        calendarDateTv.text = DateUtil.dayOfMonth(item?.date ?: "")

        val pointView = helper.getView<View>(R.id.schedule_point)
        //星期 数组
        helper.setText(R.id.calendar_text, weekdayName(data.indexOf(item)))

        item?.let {
            //小红点，有任务显示 没任务不显示
            if (ObjectUtil.checkNotNull(it.hasTask)) {
                // INVISIBLE keeps the point's space in the layout whether or not it shows.
                pointView.visibility = if (it.hasTask == true) View.VISIBLE else View.INVISIBLE
            } else {
                pointView.visibility = View.INVISIBLE
            }
            //今
            if (DateUtil.isToday(it.date)) { //today
                calendarDateTv.text = "今"
            }

            if (TextUtils.equals(clickDate, it.date)) { //click
                calendarDateTv.setBackgroundResource(R.drawable.business_welcome_shape_circle_blue_bg)
                calendarDateTv.setTextColor(ContextCompat.getColor(context, R.color.th_color_white))
            } else {
                calendarDateTv.setBackgroundColor(ContextCompat.getColor(context, R.color.th_color_white))
                calendarDateTv.setTextColor(ContextCompat.getColor(context, R.color.text_label_color))
            }
        }
    }

    private fun weekdayName(position: Int): String {
        // Any position outside 0 to 6 yields an empty string; for example, the eighth item, at
        // position 7, gets no label.
        return when (position) {
            0 -> {
                "日"
            }
            1 -> {
                "一"
            }
            2 -> {
                "二"
            }
            3 -> {
                "三"
            }
            4 -> {
                "四"
            }
            5 -> {
                "五"
            }
            6 -> {
                "六"
            }
            else -> {
                ""
            }
        }
    }

}
