/*
 * Binds one reservation per row of the user list shown under a time slot.
 * ReserveUtils.updateReserveTag is called on the item first, then its status flags choose the tag
 * icon and row opacity. The remaining fields fill name, phone, order tags, the service line, car,
 * technician, place and address, and the place and address views are hidden when their text is
 * empty.
 */
package com.dortemex.android.business.reservation.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveInfoModel;

/**
 * 预约列表用户列表
 */
public class ReserveUserGroupAdapter extends BaseQuickAdapter<ReserveInfoModel, BaseViewHolder> {

    /**
     * Package-private, so it is built inside this package; ReservedTimeGroupAdapter creates one
     * per time-slot row.
     */
    ReserveUserGroupAdapter() {
        super(R.layout.item_reserved_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveInfoModel item) {

        // Runs before the status checks below, so any change it makes to the item is what those
        // checks read.
        ReserveUtils.updateReserveTag(item);
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_user_phone, item.getPhone());
        if (item.isAlreadyArrived()) {
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_arrive_shop_bg);
            helper.setAlpha(R.id.rl_user_reserve, 1.0f);
        }
        // The checks are not exclusive; if several flags are true, the later block wins, so
        // overdue-arrived beats overdue, and overdue beats arrived.
        if (item.isOverdue()) {
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_bg);
            helper.setAlpha(R.id.rl_user_reserve, 0.5f);
        }
        if (item.isOverdueArrived()) {
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_arrive_shop);
            helper.setAlpha(R.id.rl_user_reserve, 1.0f);
        }
        // Rows are recycled, so with no flag set the icon and opacity must be reset or the
        // previous row's tag and 0.5 alpha would remain.
        if (!item.isAlreadyArrived() && !item.isOverdue() && !item.isOverdueArrived()) {
            helper.setImageResource(R.id.iv_reserve_tag, 0);
            helper.setAlpha(R.id.rl_user_reserve, 1.0f);
        }
        LinearLayout linearLayout = helper.getView(R.id.ll_tags);
        ReserveUtils.addOrderTags(mContext, item.getTags(), linearLayout);
        //服务类型
        helper.setText(R.id.tv_service_type, item.getChannel() + " | " + ReserveUtils.getReserveTypeName(item.getReserveTypeName()) + " | " + ReserveUtils.getServiceType(item.getServices()));
        // For a new customer the car type is blank, so tv_car_info shows only the plate followed
        // by two spaces.
        String carType = item.isNewCustomer() ? "" : ReserveUtils.getCarType(item.getCarType());
        helper.setText(R.id.tv_car_info, ReserveUtils.getCarPlate(item.getCarPlate()) + "  " + (carType));
        //设置技师名
        helper.setText(R.id.tv_reserve_tech, ReserveUtils.getTechName(item.getTechnicalName()));
        //设置服务地点
        helper.setGone(R.id.bt_tag_service_name, !TextUtils.isEmpty(item.getWorkPlaceDesc()));
        // The text is set even when the view is gone; BaseViewHolder.setGone(id, false) sets GONE,
        // true sets VISIBLE.
        helper.setText(R.id.bt_tag_service_name, item.getWorkPlaceDesc());
        //设置预约地址
        helper.setGone(R.id.tv_reserve_address, !TextUtils.isEmpty(item.getWorkAddress()));
        // Hidden when the address is empty, so the "预约地址：" prefix never shows alone.
        helper.setText(R.id.tv_reserve_address, "预约地址：" + item.getWorkAddress());
    }
}
