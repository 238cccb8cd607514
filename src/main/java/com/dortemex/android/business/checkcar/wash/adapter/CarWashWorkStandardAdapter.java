/*
 * Binds numbered work-standard steps in a timeline: title, description, connector line, and the
 * step's first image or a placeholder. Image taps are passed to the child-click listener.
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

public class CarWashWorkStandardAdapter extends BaseQuickAdapter<CarWashWorkItemModel, BaseViewHolder> {
    public CarWashWorkStandardAdapter() {
        super(R.layout.business_checkcar_car_wash_work_item_standard);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarWashWorkItemModel item) {

        // Integer addition runs before string concatenation, so position 0 with name "X" is shown
        // as "1.X".
        helper.setText(R.id.tv_name, helper.getAdapterPosition() + 1 + "." + item.getName());
        helper.setText(R.id.tv_desc,item.getDesc());
        // The connector is hidden only on the final row, so the timeline ends at the last step.
        helper.setGone(R.id.view_vertical_line,helper.getAdapterPosition() != getItemCount() - 1);


        List<String> images = item.getImages();

        // Only the first image is displayed; the placeholder branch keeps reused rows from showing
        // stale pictures.
        if(ObjectUtil.checkNotNull(images)){
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(helper.getView(R.id.iv_img),images.get(0), R.drawable.business_checkcar_car_wash_img_placeholder);

        }else {
            helper.setImageResource(R.id.iv_img,R.drawable.business_checkcar_car_wash_img_placeholder);

        }

        helper.addOnClickListener(R.id.iv_img);

    }
}
