/*
 * Binds each preview model into a photo grid item: its image URL is loaded into the image view,
 * and taps on the image and on its delete icon are passed to the adapter's child-click listener.
 */
package com.dortemex.android.business.shop.shopguide.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.model.ThreeWastesImgPreviewModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class ThreeWastesPhotoAdapter extends BaseQuickAdapter<ThreeWastesImgPreviewModel, BaseViewHolder> {

    public ThreeWastesPhotoAdapter() {
        super(R.layout.business_shop_item_three_wastes_photo);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ThreeWastesImgPreviewModel threeWastesImgPreviewModel) {
        ImageLoaderUtils.INSTANCE.displayBigBanner(baseViewHolder.getView(R.id.iv_bwitwp_image), threeWastesImgPreviewModel.getImgUrl());
        // Registering both ids lets one child-click listener tell a delete tap from a preview tap
        // by view id.
        baseViewHolder.addOnClickListener(R.id.iv_bwitwp_delete);
        baseViewHolder.addOnClickListener(R.id.iv_bwitwp_image);
    }
}
