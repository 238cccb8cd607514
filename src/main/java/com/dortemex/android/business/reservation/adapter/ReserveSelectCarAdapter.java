/*
 * Binds the list of cars a customer can pick for a reservation, showing plate, brand, type and
 * brand logo, plus a selected or unselected icon. Selection is a single adapter position held in
 * selectPos and compared with each row's adapter position while binding. The newCustomer flag
 * hides the brand, type and divider on every row.
 */
package com.dortemex.android.business.reservation.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveCarInfoModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

/**
 * 预约车辆选择adapter
 */
public class ReserveSelectCarAdapter extends BaseQuickAdapter<ReserveCarInfoModel, BaseViewHolder> {

    private boolean newCustomer;
    /**
     * -1 matches no adapter position, so no row shows as selected until a position is set.
     */
    private int selectPos = -1;

    public ReserveSelectCarAdapter() {
        super(R.layout.item_reserve_select_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveCarInfoModel item) {
        helper.setText(R.id.tv_car_no, ReserveUtils.getCarPlate(item.getCarPlate()));
        helper.setText(R.id.tv_car_vehicle, ReserveUtils.getCarVehicle(item.getCarBrand()));
        helper.setText(R.id.tv_sales_name, ReserveUtils.getCarVehicle(item.getCarType()));
        // setGone(id, false) hides the view. Both flags apply to every row, so the caller must
        // refresh the list after changing newCustomer.
        if (newCustomer) {
            helper.setGone(R.id.tv_car_vehicle, false);
            helper.setGone(R.id.tv_sales_name, false);
            helper.setGone(R.id.view_line, false);
        } else {
            helper.setGone(R.id.tv_car_vehicle, true);
            helper.setGone(R.id.tv_sales_name, true);
            helper.setGone(R.id.view_line, true);
        }

        // Without a brand URL, the default logo drawable is set explicitly so a recycled row does
        // not keep another car's image.
        if (!TextUtils.isEmpty(item.getCarBrandUrl())) {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_car_logo), item.getCarBrandUrl());
        } else {
            helper.setImageResource(R.id.iv_car_logo, R.drawable.business_reservation_icon_default_car_brand_logo);
        }

        // Because the selected state is read during bind, the caller must notify the affected rows
        // after setSelectPos for a change to show.
        if (helper.getAdapterPosition() == selectPos) {
            helper.setImageResource(R.id.iv_select_state, R.drawable.business_base_icon_selected);
        } else {
            helper.setImageResource(R.id.iv_select_state, R.drawable.business_base_icon_unselect);
        }
    }

    public int getSelectPos() {

        return selectPos;
    }

    public boolean isNewCustomer() {

        return newCustomer;
    }

    public void setNewCustomer(boolean newCustomer) {

        this.newCustomer = newCustomer;
    }

    /**
     * Only stores the position and does not refresh any row.
     */
    public void setSelectPos(int selectPos) {

        this.selectPos = selectPos;
    }
}
