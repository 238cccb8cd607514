/*
 * Shows each cancel-reason image URL as one image row, loading non-empty URLs through the shared
 * image loader's icon display.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class OrderCancelReasonImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderCancelReasonImagesAdapter() {
        super(R.layout.item_tire_order_cancel_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // setGone with true makes the image visible; the empty-URL branch uses
            // setVisible(false), which hides the image but keeps its space in the row.
            baseViewHolder.setGone(R.id.iv_cancel_image, true);
            ImageLoaderUtils.INSTANCE.displayIcon(baseViewHolder.getView(R.id.iv_cancel_image),
                    imageUrl);
        } else {
            baseViewHolder.setVisible(R.id.iv_cancel_image, false);
        }
    }
}
