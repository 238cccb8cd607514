/*
 * Shows network images from URL strings. When it is built with a positive size, each image view is
 * forced to a square of that size and stretched to fill it; otherwise the layout's own size is
 * kept.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class ImageNetWorkAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Zero, as set by the no-argument constructor, means keep the size given in the item layout.
     */
    private int imageSize = 0;

    public ImageNetWorkAdapter(int imageSize) {
        super(R.layout.item_image_view);
        this.imageSize = imageSize;
    }

    public ImageNetWorkAdapter() {
        this(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_pic_item);
        if (imageSize > 0) {
            // Applied on every bind with AbsListView layout params, and FIT_XY stretches each
            // image to fill the square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoaderUtils.INSTANCE.displayIcon(imageView, item);
    }
}
