/*
 * Loads each URL string into an image cell through ImageLoaderUtils. A positive imageSize, fixed
 * at construction, makes every cell a square of that many pixels with FIT_XY stretching. The
 * no-argument constructor passes 0, which leaves the layout's own size and scale type untouched.
 */
package com.dortemex.android.business.order.list.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class ImageNetWorkAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int imageSize;

    public ImageNetWorkAdapter() {
        this(0);
    }

    public ImageNetWorkAdapter(int imageSize) {
        super(R.layout.business_order_item_image_view);
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_pic_item);
        if (imageSize > 0) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoaderUtils.INSTANCE.displayIcon(imageView, item);
    }
}
