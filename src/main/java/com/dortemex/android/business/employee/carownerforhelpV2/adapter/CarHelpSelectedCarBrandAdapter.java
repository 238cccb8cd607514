/*
 * Shows each selected brand with its logo, its name and a delete icon whose clicks go to the child
 * click listener, letting the host remove the brand at that position.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarBrandSimpleModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class CarHelpSelectedCarBrandAdapter extends BaseQuickAdapter<CarBrandSimpleModel, BaseViewHolder> {

    public CarHelpSelectedCarBrandAdapter() {
        super(R.layout.item_selected_brand);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandSimpleModel item) {

        ImageView imageViewLogo = helper.getView(R.id.iv_logo);
        TextView textViewName = helper.getView(R.id.tv_name);
        ImageLoaderUtils.INSTANCE.displayIcon(imageViewLogo, item.getWebImageUrl());
        textViewName.setText(item.getName());
        // Registered on each bind so the delete icon on a recycled row reports that row's
        // position.
        helper.addOnClickListener(R.id.iv_del);
    }
}
