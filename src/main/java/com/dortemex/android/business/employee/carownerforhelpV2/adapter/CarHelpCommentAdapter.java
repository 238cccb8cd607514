/*
 * Shows one image per URL string, each with a delete icon whose clicks go to the adapter's child
 * click listener together with the row position.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class CarHelpCommentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CarHelpCommentAdapter() {
        super(R.layout.item_car_help_image_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Registers the delete icon so a tap reaches the child click listener rather than the row
        // click.
        helper.addOnClickListener(R.id.iv_del);
        ImageView imageView = helper.getView(R.id.iv_img);
        ImageLoaderUtils.INSTANCE.displayBanner(imageView, item);
    }
}
