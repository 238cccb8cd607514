/*
 * Lists date entries as text, coloring the selected entry blue300 and every other entry white70,
 * using colors from the adapter's context.
 */
package com.dortemex.android.business.monitor.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.lib.uikit.textview.THTextView;

import app.model.DateItem;

public class VideoMonitorCalendarAdapter extends BaseQuickAdapter<DateItem, BaseViewHolder> {
    public VideoMonitorCalendarAdapter() {
        super(R.layout.layout_select_date);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DateItem item) {
        THTextView tvDate = helper.getView(R.id.tv_date_string);
        // Both branches set the color, so a recycled row never keeps the highlight of the date it
        // showed before.
        if (item.isSelect()) {
            tvDate.setTextColor(mContext.getResources().getColor(R.color.blue300));
        } else {
            tvDate.setTextColor(mContext.getResources().getColor(R.color.white70));
        }
        tvDate.setText(item.getDateString());
    }
}
