/*
 * Binds ExampleImageModel items into rows of the example-image layout. Each row shows the item's
 * image URL in ivExample through ImageLoaderUtils.displayBanner and its description in tvName.
 * BaseQuickAdapter calls convert for every row it binds.
 */
package com.dortemex.android.platform.takephoto.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.platform.takephoto.R;
import com.dortemex.android.platform.takephoto.model.ExampleImageModel;

public class ExampleImageAdapter extends BaseQuickAdapter<ExampleImageModel, BaseViewHolder> {
    public ExampleImageAdapter() {
        super(R.layout.platform_take_photo_item_example_img);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ExampleImageModel item) {
        ImageLoaderUtils.INSTANCE.displayBanner(baseViewHolder.getView(R.id.ivExample), item.getImageUrl());
        baseViewHolder.setText(R.id.tvName, item.getImageDesc());
    }
}
