/*
 * Renders each of a customer's vehicles as a numbered row with the plate and a car description
 * joined from vehicle, displacement and production year. Missing parts are dropped, not shown
 * blank, and a missing plate gets a fixed label.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.welcome.R;

/**
 * 迎客搜索的用户车辆列表
 */
public class WelcomeSearchUserCarAdapter extends BaseQuickAdapter<CarBrandModel, BaseViewHolder> {

    public WelcomeSearchUserCarAdapter() {
        super(R.layout.item_welcoming_car_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandModel item) {
        String pailiang;
        String car = item.getVehicle();
        if (TextUtils.isEmpty(car)) {
            car = "";
        }
        if (TextUtils.isEmpty(item.getPaiLiang())) {
            pailiang = "";
        } else {
            pailiang = "-" + item.getPaiLiang();
        }
        String nian="";
        // Checks null and empty separately; the joined year part gets a leading dash and a year
        // suffix.
        if (item.getNian()!=null&&!"".equals(item.getNian())) {
            nian = "-" + item.getNian() + "年产";
        }
        String carNumber = "无车牌信息";
        if (item.getCarNumber()!=null && !"".equals(item.getCarNumber())){
            carNumber = item.getCarNumber();
        }
        helper.setText(R.id.tv_iwcu_number, helper.getAdapterPosition() + 1 + ".");
        helper.setText(R.id.tv_iwcu_car_info, carNumber);
        // The three parts are joined with dashes only when present; for vehicle "X", displacement
        // "1.6L" and year "2018" the text is "X-1.6L-2018年产", and with only a vehicle it is just
        // "X".
        helper.setText(R.id.tv_iwcu_car_type, car + pailiang + nian);
    }
}
