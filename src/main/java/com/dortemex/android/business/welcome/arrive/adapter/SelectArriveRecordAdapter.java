/*
 * Shows arrive records as list rows with the brand icon, creation time, plate number, VIN and a
 * pipe-joined vehicle description taken from the record's vehicle type. Rows whose vehicle type
 * needs its car info completed show qrb_need_complete and give all four texts one colour. Other
 * rows hide that view and use two other colours. The fragment uses the same flag to ignore taps on
 * such rows.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.SelectArriveRecordModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

/**
 * 选择到店记录选项卡结果列表Adapter
 */
public class SelectArriveRecordAdapter extends BaseQuickAdapter<SelectArriveRecordModel, BaseViewHolder> {

    public SelectArriveRecordAdapter() {
        super(R.layout.qpl_item_select_arrive_record);
    }

    /**
     * Appends getVehicle, getPaiLiang and getNian each followed by "|", then getSalesName with no
     * separator, skipping empty values; for example, vehicle "A" and nian "C" with no sales name
     * gives "A|C|", and all empty gives "".
     */
    private String buildCarInfo(CarBrandModel carBrandModel) {
        String carInfo = "";
        if (!TextUtils.isEmpty(carBrandModel.getVehicle())) {
            carInfo = carInfo + carBrandModel.getVehicle() + "|";
        }
        if (!TextUtils.isEmpty(carBrandModel.getPaiLiang())) {
            carInfo = carInfo + carBrandModel.getPaiLiang() + "|";
        }
        if (!TextUtils.isEmpty(carBrandModel.getNian())) {
            carInfo = carInfo + carBrandModel.getNian() + "|";
        }
        if (!TextUtils.isEmpty(carBrandModel.getSalesName())) {
            carInfo = carInfo + carBrandModel.getSalesName();
        }
        return carInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectArriveRecordModel item) {
        // getVehicleType is dereferenced without a null check here and below, so each record must
        // carry a vehicle type.
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_car), item.getVehicleType().getBrandUrl());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_car_no, item.getCarNumber());
        helper.setText(R.id.tv_vin, item.getVin());
        helper.setText(R.id.tv_car_info, buildCarInfo(item.getVehicleType()));
        // Both branches set the badge visibility and all four colours, so a recycled row never
        // keeps the other row state's styling.
        if (item.getVehicleType().isNeedCompleteCarInfo()) {
            helper.setGone(R.id.qrb_need_complete, true);
            helper.setTextColor(R.id.tv_time, Color.parseColor("#A3AAB4"));
            helper.setTextColor(R.id.tv_car_no, Color.parseColor("#A3AAB4"));
            helper.setTextColor(R.id.tv_vin, Color.parseColor("#A3AAB4"));
            helper.setTextColor(R.id.tv_car_info, Color.parseColor("#A3AAB4"));
        } else {
            helper.setGone(R.id.qrb_need_complete, false);
            helper.setTextColor(R.id.tv_time, Color.parseColor("#6E7681"));
            helper.setTextColor(R.id.tv_car_no, Color.parseColor("#6E7681"));
            helper.setTextColor(R.id.tv_vin, Color.parseColor("#6E7681"));
            helper.setTextColor(R.id.tv_car_info, Color.parseColor("#27313E"));
        }
    }

}
