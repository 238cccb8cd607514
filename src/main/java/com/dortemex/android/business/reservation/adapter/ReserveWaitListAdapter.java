/*
 * Binds rows of the waiting-for-reception list onto the shared reservation row layout, showing
 * name, phone, services, the car line and the work place. It always shows the go-to-reserve notice
 * and hides the order tags and technician views, which this list does not fill.
 */
package com.dortemex.android.business.reservation.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveInfoModel;

/**
 * 待接待列表
 */
public class ReserveWaitListAdapter extends BaseQuickAdapter<ReserveInfoModel, BaseViewHolder> {

    public ReserveWaitListAdapter() {
        super(R.layout.item_wait_reserve);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveInfoModel item) {
        // Shown on every row of this list; setGone(id, true) makes the view VISIBLE.
        helper.setGone(R.id.ll_notice_go_to_reserve, true);
        helper.setText(R.id.tv_user_name, ReserveUtils.getUserName(item.getUserName()));
        helper.setText(R.id.tv_user_phone, item.getPhone());
        helper.setText(R.id.tv_service_type, item.getServices());
        helper.setText(R.id.tv_car_no, ReserveUtils.getCarPlate(item.getCarType()));
        // Tags and technician name and title are hidden because nothing here fills them, so they
        // must not keep a recycled row's content.
        helper.setGone(R.id.ll_tags, false);
        helper.setGone(R.id.tv_reserve_tech, false);
        helper.setGone(R.id.tv_reserve_tech_title, false);

        // Hidden when the work place text is empty; the text is still set either way.
        helper.setGone(R.id.bt_tag_service_name, !TextUtils.isEmpty(item.getWorkPlaceDesc()));
        helper.setText(R.id.bt_tag_service_name, item.getWorkPlaceDesc());
    }
}
