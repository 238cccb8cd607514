/*
 * Draws one day cell of a task calendar from DayDates. A cell without a lunar date is hidden
 * entirely. Otherwise it shows the solar and lunar day, a task-count badge, and a background
 * chosen in priority order: today first, then the position held by the shared
 * SelectedPositionModel, then weekend versus weekday colouring. The selection lives in that model,
 * so whoever changes it must rebind the cells.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.DayDates;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.thbase.lanhu.model.SelectedPositionModel;

public class CalendarAdapter extends BaseQuickAdapter<DayDates, BaseViewHolder> {

    /**
     * getPosition is read on every bind and compared with the item's index in the data list.
     */
    private final SelectedPositionModel listener;

    public CalendarAdapter(SelectedPositionModel listener) {
        super(R.layout.item_task_calendar);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DayDates item) {
        bindDay(holder, item);
    }


    protected void bindDay(BaseViewHolder holder, DayDates item) {
        View cl = holder.getView(R.id.task_schedule_cl);
        TextView day = holder.getView(R.id.task_schedule_day);
        TextView lunarDay = holder.getView(R.id.task_schedule_lunar_day);
        TextView num = holder.getView(R.id.task_schedule_subscript);
        View view = holder.getView(R.id.task_schedule_bg);
        // Hiding the container hides every child, so none of the text or colour below is set for
        // such cells.
        if (ObjectUtil.checkNull(item.getLunarCalendar())) {
            cl.setVisibility(View.GONE);
        } else {
            cl.setVisibility(View.VISIBLE);
            day.setText(item.getSolarCalendar());
            lunarDay.setText(item.getLunarCalendar());
            // The null check runs first, so a null count is never unboxed by the == 0 comparison.
            // Both cases hide the badge.
            if (ObjectUtil.checkNull(item.getNum()) || item.getNum() == 0) {
                num.setVisibility(View.GONE);
            } else {
                num.setVisibility(View.VISIBLE);
                num.setText(String.valueOf(item.getNum()));
            }

            int whiteColor = mContext.getResources().getColor(R.color.th_color_white);
            int transparentColor = mContext.getResources().getColor(R.color.th_color_transparent);
            int grayColor = mContext.getResources().getColor(R.color.th_color_gray);
            int weekColor = mContext.getResources().getColor(R.color.text_welcome_button);
            // Today takes precedence over selection: if the selected position is today, the cell
            // shows the yellow circle, not the blue one.
            if (item.getIsCurDay() == 1) {
                view.setBackgroundResource(R.drawable.shape_circle_yellow_bg);
                lunarDay.setTextColor(whiteColor);
                day.setTextColor(whiteColor);
            } else if (listener.getPosition() == mData.indexOf(item)) {
                view.setBackgroundResource(R.drawable.shape_circle_blue_bg);
                lunarDay.setTextColor(whiteColor);
                day.setTextColor(whiteColor);
            } else {
                if (item.getIsWeekend() == 1) {
                    // Every branch resets the background and both text colours, so a recycled cell
                    // keeps nothing from the day it showed before.
                    view.setBackgroundColor(transparentColor);
                    lunarDay.setTextColor(grayColor);
                    day.setTextColor(grayColor);
                } else {
                    view.setBackgroundColor(transparentColor);
                    lunarDay.setTextColor(weekColor);
                    day.setTextColor(weekColor);
                }
            }
        }
    }

}
