/*
 * Binds quality-check photos into grid cells. Each cell gets a square image view of the size
 * passed in, loads its picture from a network or local address, and shows a delete icon whose taps
 * reach whoever set this adapter's item-child listener.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;

public class CheckImgAdapter extends BaseQuickAdapter<Img, BaseViewHolder> {
    /**
     * Side length in pixels of every square photo, supplied by the adapter that creates this one.
     */
    int imageSize;
    int verticalMargin, horizontalMargin;

    public CheckImgAdapter(int imageSize) {
        super(R.layout.item_quality_check_img);
        this.imageSize = imageSize;
        // Both margins are converted from dp once, at construction: 8dp above and below each photo
        // and 4dp on each side.
        this.verticalMargin = DensityUtils2.dip2px(8.0F);
        this.horizontalMargin = DensityUtils2.dip2px(4.0F);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Img img) {
        convertImage(baseViewHolder, img);
    }

    protected void convertImage(BaseViewHolder baseViewHolder, Img img) {
        // The square params assume the photo's parent is a RelativeLayout. Any exception while
        // applying them is printed, and binding still goes on to load the image.
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            View view = baseViewHolder.getView(R.id.iv_photo);
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isNetUrl picks the source: the remote address from getNetUrl, otherwise getUrl.
        if (img.isNetUrl()) {
            ImageLoaderUtils.INSTANCE.displayIcon(baseViewHolder.getView(R.id.iv_photo), img.getNetUrl());
        } else {
            ImageLoaderUtils.INSTANCE.displayIcon(baseViewHolder.getView(R.id.iv_photo), img.getUrl());
        }
        // In this library setGone(id, true) makes the view visible, so the delete icon is shown on
        // every photo and registered as a child click.
        baseViewHolder.setGone(R.id.iv_del, true);
        baseViewHolder.addOnClickListener(R.id.iv_del);
    }
}
