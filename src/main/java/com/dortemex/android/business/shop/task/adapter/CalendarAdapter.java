/*
 * Binds one calendar day cell per DayDates item, showing the solar and lunar day, a count badge,
 * and a background that marks today, the selected day, weekends or ordinary days. The selected
 * position is read from a PositionModel shared by reference with the caller, so changing it and
 * refreshing the adapter moves the highlight.
 */
package com.dortemex.android.business.shop.task.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.DayDates;
import com.dortemex.android.lib.util.ObjectUtil;

public class CalendarAdapter extends BaseQuickAdapter<DayDates, BaseViewHolder> {
    private final PositionModel selectedDay;

    public CalendarAdapter(PositionModel selectedDay) {
        super(R.layout.item_task_calendar);
        this.selectedDay = selectedDay;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DayDates item) {

        View mCl = helper.getView(R.id.task_schedule_cl);
        TextView mDay = helper.getView(R.id.task_schedule_day);
        TextView mLunarDay = helper.getView(R.id.task_schedule_lunar_day);
        TextView mSubscript = helper.getView(R.id.task_schedule_subscript);
        View mBg = helper.getView(R.id.task_schedule_bg);

        // A day with no lunar text hides the whole cell, leaving an empty slot in the grid.
        if (ObjectUtil.checkNull(item.getLunarCalendar())) {
            mCl.setVisibility(View.GONE);
        } else {
            mCl.setVisibility(View.VISIBLE);
            mDay.setText(item.getSolarCalendar());
            mLunarDay.setText(item.getLunarCalendar());
            // A null or zero count hides the badge.
            if (ObjectUtil.checkNull(item.getNum()) || item.getNum() == 0) {
                mSubscript.setVisibility(View.GONE);
            } else {
                mSubscript.setVisibility(View.VISIBLE);
                mSubscript.setText(String.valueOf(item.getNum()));
            }

            // 初始化颜色
            int white = mContext.getResources().getColor(R.color.th_color_white);
            int mTransparent = mContext.getResources().getColor(R.color.th_color_transparent);
            int mWeekend = mContext.getResources().getColor(R.color.th_color_gray);
            int mNormal = mContext.getResources().getColor(R.color.text_welcome_button);

            // 当前日期
            if (item.getIsCurDay() == 1) {
                mBg.setBackgroundResource(R.drawable.shape_circle_yellow_bg);
                mLunarDay.setTextColor(white);
                mDay.setTextColor(white);
            } else {
                if (selectedDay.getPosition() == mData.indexOf(item)) {
                    // 选中的日期
                    mBg.setBackgroundResource(R.drawable.business_shop_shape_circle_blue_bg);
                    mLunarDay.setTextColor(white);
                    mDay.setTextColor(white);
                } else {
                    if (item.getIsWeekend() == 1) {
                        // 周末
                        mBg.setBackgroundColor(mTransparent);
                        mLunarDay.setTextColor(mWeekend);
                        mDay.setTextColor(mWeekend);
                    } else {
                        // 正常
                        mBg.setBackgroundColor(mTransparent);
                        mLunarDay.setTextColor(mNormal);
                        mDay.setTextColor(mNormal);
                    }
                }
            }
        }
    }
}
