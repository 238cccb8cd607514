/*
 * Adapts a list of ExampleImageModel items into rows of the item_example_img layout. For each row,
 * convert hands off to bindExampleImage, which loads the model's image URL into ivExample via
 * ImageLoaderUtils.displayBanner and writes its description into tvName. That method is protected
 * so a subclass can override the binding.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.platform.takephoto.model.ExampleImageModel;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

/**
 * 拍照说明适配器
 */

public class ExampleImageAdapter extends BaseQuickAdapter<ExampleImageModel, BaseViewHolder>{

    /**
     * Every row uses this one layout.
     */
    public ExampleImageAdapter(){
        super(R.layout.item_example_img);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExampleImageModel exampleImageModel) {
        bindExampleImage(baseViewHolder, exampleImageModel);
    }

    protected void bindExampleImage(BaseViewHolder baseViewHolder, ExampleImageModel exampleImageModel){
        ImageLoaderUtils.INSTANCE.displayBanner(baseViewHolder.getView(R.id.ivExample), exampleImageModel.getImageUrl());
        baseViewHolder.setText(R.id.tvName, exampleImageModel.getImageDesc());
    }
}
