/*
 * RecyclerView adapter that shows product images from a list of URL strings through
 * ImageLoaderUtils. An optional size, fixed at construction, forces every image into a square of
 * that many pixels; without it the item layout's own sizing is used.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class QuotationProductImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    // 图片宽高,用于设置,如果大于0会对图片大小进行设置
    private int imageSize = 0;

    /**
     * A positive imageSize, such as 120, makes each image 120×120; zero or less keeps the XML
     * dimensions.
     */
    public QuotationProductImageAdapter(int imageSize) {
        super(R.layout.business_quotation_item_product_image);
        this.imageSize = imageSize;
    }

    public QuotationProductImageAdapter() {
        this(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // 获取图片
        ImageView imageView = helper.getView(R.id.iv_pic_item);
        // Both width and height get the same value and FIT_XY stretches the image into it, so
        // images that are not square change their proportions.
        if (this.imageSize > 0) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoaderUtils.INSTANCE.displayIcon(imageView, item);
    }
}
