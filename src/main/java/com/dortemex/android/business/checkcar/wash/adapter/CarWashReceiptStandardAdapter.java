/*
 * Binds each receipt project image entry to a timeline-style row: its label, a connector line and
 * a thumbnail that falls back to a placeholder drawable. Image taps are reported through the
 * adapter's child-click listener.
 */
package com.dortemex.android.business.checkcar.wash.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.wash.model.CarWashReceiptProjectImgModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;

public class CarWashReceiptStandardAdapter extends BaseQuickAdapter<CarWashReceiptProjectImgModel, BaseViewHolder> {
    public CarWashReceiptStandardAdapter() {
        super(R.layout.business_checkcar_car_wash_receipt_item_standard);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarWashReceiptProjectImgModel item) {
        helper.setText(R.id.tv_desc,item.getLabel());
        // The connector line shows on every row except the last; with three items, positions 0 and
        // 1 show it and position 2 hides it.
        helper.setGone(R.id.view_vertical_line,helper.getAdapterPosition() != getItemCount() - 1);

        String imgUrl = item.getImgUrl();
        // The placeholder is set explicitly in the else branch so that a recycled row never keeps
        // the previous item's image.
        if(ObjectUtil.checkNotNull(imgUrl)){
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(helper.getView(R.id.iv_img),imgUrl, R.drawable.business_checkcar_car_wash_img_placeholder);
        }else {
            helper.setImageResource(R.id.iv_img,R.drawable.business_checkcar_car_wash_img_placeholder);
        }

        helper.addOnClickListener(R.id.iv_img);
    }
}
