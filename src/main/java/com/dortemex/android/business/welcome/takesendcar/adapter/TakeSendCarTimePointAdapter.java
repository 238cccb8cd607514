/*
 * Draws task points as a vertical timeline, each row reading "name：value", with the connector
 * lines hidden at both ends and an optional edit-time view whose taps are reported through the
 * adapter's child-click listener.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTaskPointsModel;

public class TakeSendCarTimePointAdapter extends BaseQuickAdapter<TakeSendCarTaskPointsModel, BaseViewHolder> {
    public TakeSendCarTimePointAdapter() {
        super(R.layout.layout_take_send_car_time);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TakeSendCarTaskPointsModel item) {
        helper.setText(R.id.tv_time, String.format("%s：%s", item.getName(), item.getValue()));
        // The first row drops its top connector and the last drops its bottom one; with a single
        // item both are hidden.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.line_top, false);
        } else {
            helper.setVisible(R.id.line_top, true);
        }

        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.line_bottom, false);
        } else {
            helper.setVisible(R.id.line_bottom, true);
        }
        //修改时间显示
        helper.setGone(R.id.tv_edit_time, item.isShowEdit());

        helper.addOnClickListener(R.id.tv_edit_time);
    }
}
