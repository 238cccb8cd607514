/*
 * Fills a reusable car-info card for each duplicate car and builds one extra line from the sales
 * name and production year. Each row's select button is registered as a child click, so the
 * adapter's item-child click listener handles the choice.
 */
package com.dortemex.android.business.welcome.dialog.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;
import com.dortemex.android.business.welcome.widget.carinfocard.WelcomeCarInfoCard;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * 重复车辆信息展示 Adapter
 */
public class RepeatCarInfoV2Adapter extends BaseQuickAdapter<ArriveShopDuplicateCarModel.DuplicateCar, BaseViewHolder> {
    public RepeatCarInfoV2Adapter(@Nullable List<ArriveShopDuplicateCarModel.DuplicateCar> data) {
        super(R.layout.business_welcome_repeat_car_info_v2_adapter_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArriveShopDuplicateCarModel.DuplicateCar item) {
        if (item != null) {
            //展示车辆信息
            WelcomeCarInfoCard carInfoCard = helper.getView(R.id.card_bwrciai_car_detail);
            // For example, sales name "X" with year "2018" gives "X | 2018年产". If either value
            // fails ObjectUtil.checkNotNull, only the sales name is used.
            String otherDesc = item.getSalesName();
            if (ObjectUtil.checkNotNull(otherDesc) && ObjectUtil.checkNotNull(item.getNian())) {
                otherDesc += " | " + item.getNian() + "年产";
            }

            // Mileage is an int, so it is boxed before the check and then shown with a unit
            // suffix, for example 12000 becomes "12000公里".
            carInfoCard.setCarBrand(item.getVehicle())
                    .setCarOtherInfo(otherDesc)
                    .setCarDetail(item.getPlateNoRegion(), item.getCarPlate(),
                            ObjectUtil.checkNotNull(Integer.valueOf(item.getTotalMileage())) ? item.getTotalMileage() + "公里" : "",
                            item.getTireSizeForSingle(),
                            item.getCarFrameNumber())
                    .setCarBrandPicture(item.getLogoUrl());
        }

        // This runs outside the null check, so the select button is wired even when the item is
        // null.
        helper.addOnClickListener(R.id.btn_bwrciai_select_this_car);
    }
}
