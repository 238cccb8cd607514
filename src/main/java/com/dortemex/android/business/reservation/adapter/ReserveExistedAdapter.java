/*
 * Binds booked reservations into rows: customer name and phone, a channel | type | service line,
 * an optional reservation time, car info, technician, a status tag image, order tags and a
 * work-place badge. ReserveUtils formats most fields. The caller sets showReserveTime before data
 * arrives; the search screen sets it to true.
 */
package com.dortemex.android.business.reservation.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveInfoModel;

public class ReserveExistedAdapter extends BaseQuickAdapter<ReserveInfoModel, BaseViewHolder> {
    /**
     * Defaults to false, which leaves the time text empty.
     */
    private boolean showReserveTime = false;

    public ReserveExistedAdapter() {
        super(R.layout.item_existed_reserve);
    }

    public void setShowReserveTime(boolean isShow) {
        this.showReserveTime = isShow;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReserveInfoModel reserveInfoModel) {
        // Runs on the model before any field is read, so whatever it changes is reflected in this
        // row.
        ReserveUtils.updateReserveTag(reserveInfoModel);
        baseViewHolder.setText(R.id.tv_user_name, reserveInfoModel.getUserName());
        baseViewHolder.setText(R.id.tv_user_phone, reserveInfoModel.getPhone());
        baseViewHolder.setText(R.id.tv_service_type,
                reserveInfoModel.getChannel() + " | " +
                        ReserveUtils.getReserveTypeName(reserveInfoModel.getReserveTypeName()) + " | " +
                        ReserveUtils.getServiceType(reserveInfoModel.getServices()));
        baseViewHolder.setText(R.id.tv_reserve_time, showReserveTime ? ReserveUtils.getServiceTime(reserveInfoModel.getReserveTime()) : "");
        // The placeholder is shown only when both plate and car type are empty. For a new customer
        // the car type is left out, leaving the plate followed by two spaces.
        if (TextUtils.isEmpty(reserveInfoModel.getCarPlate()) && TextUtils.isEmpty(reserveInfoModel.getCarType())) {
            baseViewHolder.setText(R.id.tv_car_info, "——无车辆信息——");
        } else {
            String carTypeName = "";
            if (!reserveInfoModel.isNewCustomer()) {
                carTypeName = ReserveUtils.getCarType(reserveInfoModel.getCarType());
            }
            baseViewHolder.setText(R.id.tv_car_info, ReserveUtils.getCarPlate(reserveInfoModel.getCarPlate()) + "  " + carTypeName);
        }
        // setGone with true keeps both technician views shown.
        baseViewHolder.setGone(R.id.tv_reserve_tech_title, true);
        baseViewHolder.setGone(R.id.tv_reserve_tech, true);
        baseViewHolder.setText(R.id.tv_reserve_tech, ReserveUtils.getTechName(reserveInfoModel.getTechnicalName()));
        // The three tag checks run in order, and a later match overwrites an earlier one. If both
        // overdue and overdueArrived are true, the expired-arrive icon wins.
        if (reserveInfoModel.isAlreadyArrived()) {
            baseViewHolder.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_arrive_shop_bg);
        }
        if (reserveInfoModel.isOverdue()) {
            baseViewHolder.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_bg);
        }
        if (reserveInfoModel.isOverdueArrived()) {
            baseViewHolder.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_arrive_shop);
        }
        // Resource 0 clears the image when no flag is set, so a recycled row does not keep the
        // previous row's tag.
        if (!reserveInfoModel.isAlreadyArrived() && !reserveInfoModel.isOverdue() && !reserveInfoModel.isOverdueArrived()) {
            baseViewHolder.setImageResource(R.id.iv_reserve_tag, 0);
        }
        LinearLayout tagLayout = baseViewHolder.getView(R.id.ll_tags);
        ReserveUtils.addOrderTags(mContext, reserveInfoModel.getTags(), tagLayout);
        // The work-place badge is shown only when its description is non-empty.
        baseViewHolder.setGone(R.id.bt_tag_service_name, !TextUtils.isEmpty(reserveInfoModel.getWorkPlaceDesc()));
        baseViewHolder.setText(R.id.bt_tag_service_name, reserveInfoModel.getWorkPlaceDesc());
    }
}
