/*
 * Shows a read-only grid of task photos as fixed squares. Each photo loads from its network url
 * when the item is flagged as such and from its local url otherwise. There is no placeholder and
 * no delete icon.
 */
package com.dortemex.android.business.shop.task.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskImgModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;

public class TaskImgAdapter extends BaseQuickAdapter<TaskImgModel, BaseViewHolder> {

    int verticalMargin;

    int horizontalMargin;

    int imageSize = 0;

    public TaskImgAdapter(int imgSize) {
        super(R.layout.item_img);
        this.imageSize = imgSize;

        verticalMargin = DensityUtils2.dip2px(8F);
        horizontalMargin = DensityUtils2.dip2px(4F);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskImgModel item) {
        try {

            // Sets a square cell of imageSize pixels with 4dp side margins and 8dp top and bottom
            // margins. A failure here is printed, and the image still loads.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
            lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            baseViewHolder.getView(R.id.iv_img).setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item.isNetUrl()) {
            ImageLoaderUtils.INSTANCE.displayIcon(baseViewHolder.getView(R.id.iv_img), item.getNetUrl());
        }else {
            ImageLoaderUtils.INSTANCE.displayIcon(baseViewHolder.getView(R.id.iv_img), item.getUrl());
        }
    }
}
