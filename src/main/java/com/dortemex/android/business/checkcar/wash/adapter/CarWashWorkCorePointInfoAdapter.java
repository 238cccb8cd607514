/*
 * Binds each key construction point in the nested grid: a numbered badge for the first four
 * positions, the point's description, and its first image or a placeholder. Image taps are
 * registered as child clicks, and the parent card adapter forwards them for preview.
 */
package com.dortemex.android.business.checkcar.wash.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.wash.model.CarWashWorkItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

public class CarWashWorkCorePointInfoAdapter extends BaseQuickAdapter<CarWashWorkItemModel, BaseViewHolder> {
    public CarWashWorkCorePointInfoAdapter() {
        super(R.layout.business_checkcar_car_wash_work_item_core_point_info);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarWashWorkItemModel item) {
        int position = helper.getAdapterPosition();
        // The position picks the badge drawable: position 0 gets the "one" badge, position 3 gets
        // the "four" badge, and position 4 or later hides the badge.
        switch (position) {
            case 0:
                helper.setGone(R.id.iv_position, true);

                helper.setImageResource(R.id.iv_position, R.drawable.business_checkcar_wash_work_point_one);
                break;
            case 1:
                helper.setGone(R.id.iv_position, true);

                helper.setImageResource(R.id.iv_position, R.drawable.business_checkcar_wash_work_point_two);
                break;
            case 2:
                helper.setGone(R.id.iv_position, true);

                helper.setImageResource(R.id.iv_position, R.drawable.business_checkcar_wash_work_point_three);
                break;
            case 3:
                helper.setGone(R.id.iv_position, true);
                helper.setImageResource(R.id.iv_position, R.drawable.business_checkcar_wash_work_point_four);
                break;
            default:
                // Hiding the badge here matters because a recycled view may still show a badge
                // from an earlier position.
                helper.setGone(R.id.iv_position, false);
                break;
        }

        helper.setText(R.id.tv_name, item.getDesc());


        List<String> images = item.getImages();
        // Only the first image is loaded. With no images, the placeholder is set so that a reused
        // view does not keep an old picture.
        if(ObjectUtil.checkNotNull(images)){
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(helper.getView(R.id.iv_img),images.get(0), R.drawable.business_checkcar_car_wash_img_placeholder);

        }else {
            helper.setImageResource(R.id.iv_img,R.drawable.business_checkcar_car_wash_img_placeholder);

        }

        helper.addOnClickListener(R.id.iv_img);

    }
}
