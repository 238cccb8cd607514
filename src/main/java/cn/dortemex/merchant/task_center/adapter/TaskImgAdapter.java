/*
 * Shows task images read-only in square cells of imageSize pixels. Each image is loaded through
 * displayIcon, from the network url when isNetUrl is set and from url otherwise.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.widget.RelativeLayout;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;

public class TaskImgAdapter extends BaseQuickAdapter<Img, BaseViewHolder> {

    int imageSize;
    int verticalMargin;
    int horizontalMargin;

    public TaskImgAdapter(int imageSize) {
        super(R.layout.item_img);
        this.imageSize = imageSize;
        verticalMargin = DensityUtils2.dip2px(8);
        horizontalMargin = DensityUtils2.dip2px(4);
    }

    @Override
    protected void convert(BaseViewHolder helper, Img item) {
        bindImage(helper, item);
    }


    protected void bindImage(BaseViewHolder helper, Img item) {
        try {
            // Cell size and margins (4dp at the sides, 8dp above and below) match the editable
            // grid. If setting them fails, the error is printed and the image is still loaded.
            RelativeLayout.LayoutParams llRlParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
            llRlParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            helper.getView(R.id.iv_img).setLayoutParams(llRlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the editable grid, this adapter checks isNetUrl first, so an Img that has both
        // urls shows its network url here.
        if (item.isNetUrl()) {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_img), item.getNetUrl());
        } else {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_img), item.getUrl());
        }
    }
}
