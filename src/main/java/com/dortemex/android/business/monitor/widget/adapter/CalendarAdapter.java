/*
 * Binds THTimePickerModel days into cells of the calendar dialog grid, each showing the day number
 * and styled from the model's three flags. A selectable day passes true to setGone for tv_point
 * only when it is the current day, and it gets an orange rounded background when selected or white
 * otherwise. Unselectable days get gray300 text, a white background and false for the point.
 */
package com.dortemex.android.business.monitor.widget.adapter;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.widget.model.THTimePickerModel;
import com.dortemex.android.lib.uikit.textview.THTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseQuickAdapter<THTimePickerModel, BaseViewHolder> {

    private List<Calendar> calendars = new ArrayList<>();

    private int selectPosition = -1;

    public CalendarAdapter() {
        // Every item uses this one layout, and convert looks up tv_day, ll_content and tv_point in
        // it.
        super(R.layout.business_monitor_dialog_calendar_time_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, THTimePickerModel item) {
        THTextView tvTime = helper.getView(R.id.tv_day);
        ConstraintLayout llContent = helper.getView(R.id.ll_content);
        tvTime.setText(String.valueOf(item.getDay()));
        // Each branch sets the text color, the background and the point, so a recycled view keeps
        // no style left over from the day it showed before.
        if (item.isCanSelect()) {
            if (item.isNowTime()) {
                helper.setGone(R.id.tv_point, true);
            } else {
                helper.setGone(R.id.tv_point, false);
            }
            if (item.isSelected()) {
                tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                llContent.setBackground(mContext.getResources().getDrawable(R.drawable.business_monitor_shape_orange500_all_corners_4dp));
            } else {
                tvTime.setTextColor(mContext.getResources().getColor(R.color.gray700));
                llContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            tvTime.setTextColor(mContext.getResources().getColor(R.color.gray300));
            helper.setGone(R.id.tv_point, false);
            llContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
