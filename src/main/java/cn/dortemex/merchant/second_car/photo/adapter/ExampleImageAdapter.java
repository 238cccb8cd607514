/*
 * Binds ExampleImageModel items into rows inflated from item_example_img, loading each item's
 * image URL into ivExample through ImageLoaderUtils' displayBanner and putting its description
 * text in tvName.
 */
package cn.dortemex.merchant.second_car.photo.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.photo.model.ExampleImageModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class ExampleImageAdapter extends BaseQuickAdapter<ExampleImageModel, BaseViewHolder> {

    public ExampleImageAdapter() {
        super(R.layout.item_example_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExampleImageModel item) {
        bindExample(helper, item);
    }

    /**
     * Every row is bound only here, so a subclass that overrides this method changes the binding
     * of all rows without touching convert.
     */
    protected void bindExample(BaseViewHolder helper, ExampleImageModel item) {
        ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.ivExample), item.getImageUrl());
        helper.setText(R.id.tvName, item.getImageDesc());
    }
}
