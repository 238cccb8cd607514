/*
 * Shows one row per picture type, with its name and a tag that reads "taken" in green or "not
 * taken" in gray, depending on the item's photo status.
 */
package com.dortemex.android.business.checkcar.wash.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.wash.model.CarWashPictureTypeModel;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;

public class CarWashWorkServicePhotoInfoAdapter extends BaseQuickAdapter<CarWashPictureTypeModel, BaseViewHolder> {
    public CarWashWorkServicePhotoInfoAdapter() {
        super(R.layout.business_checkcar_car_wash_work_item_service_photo_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarWashPictureTypeModel item) {
        helper.setText(R.id.tv_name,item.getName());

        THNewTagView THNewTagView = helper.getView(R.id.tv_tag_photo);
        // Both branches set the text and the color, so a recycled row never carries the previous
        // item's tag state.
        if(item.getPhotosStatus()){
            THNewTagView.setTagText("已拍照");
            THNewTagView.setTagColorType(THTagColorType.GREEN);
        }else {
            THNewTagView.setTagText("未拍照");
            THNewTagView.setTagColorType(THTagColorType.GRAY);
        }


    }
}
