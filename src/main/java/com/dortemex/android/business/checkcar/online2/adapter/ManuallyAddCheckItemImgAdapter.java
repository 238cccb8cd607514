/*
 * Shows photo slots as square image views with margins. Each ConstructionOrderImg displays its
 * local url if it has one, otherwise its net url when isNetUrl is true, and otherwise a take-photo
 * placeholder. A delete button appears only on slots that hold an image and only when the adapter
 * is deletable. Taps on it reach the adapter's child-click listener.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionOrderImg;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;

public class ManuallyAddCheckItemImgAdapter extends BaseQuickAdapter<ConstructionOrderImg, BaseViewHolder> {

    /**
     * Used as given, in pixels, for both width and height. The margins, by contrast, are converted
     * from dp.
     */
    private int itemSize;
    int verticalMargin;
    int horizontalMargin;
    private boolean deletable;

    Typeface typeface;

    public ManuallyAddCheckItemImgAdapter(int itemSize, boolean deletable) {
        super(R.layout.business_checkcar_item_manually_add_check_item_img);
        this.itemSize = itemSize;
        this.deletable = deletable;
        // Default margins are 8dp top and bottom and 4dp left and right.
        verticalMargin = DensityUtils2.dip2px(8);
        horizontalMargin = DensityUtils2.dip2px(4);
    }

    public ManuallyAddCheckItemImgAdapter(int itemSize, boolean deletable, int verticalMargin) {
        super(R.layout.business_checkcar_item_manually_add_check_item_img);
        this.itemSize = itemSize;
        this.deletable = deletable;
        // The third argument is taken in dp and converted to pixels here.
        this.verticalMargin = DensityUtils2.dip2px(verticalMargin);
        horizontalMargin = DensityUtils2.dip2px(4);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionOrderImg item) {
        ImageView   iv_take_photo = helper.getView(R.id.iv_take_photo);
        ImageView   iv_img        = helper.getView(R.id.iv_img);
        // New params are built on each bind and assume a RelativeLayout parent. Both image views
        // get the same size and margins, so the placeholder and the photo occupy the same box.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        iv_take_photo.setLayoutParams(params);
        iv_img.setLayoutParams(params);

        // A non-empty getUrl wins over the net url, even when isNetUrl is also true.
        if (!TextUtils.isEmpty(item.getUrl())) {
            iv_take_photo.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(iv_img,item.getUrl());
            if(deletable) {
                // In this holder, setGone with true makes the view visible and false hides it.
                helper.setGone(R.id.iv_del_photo,true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo,false);
            }
        } else if (item.isNetUrl()) {
            iv_take_photo.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(iv_img,item.getNetUrl());
            if(deletable) {
                helper.setGone(R.id.iv_del_photo,true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo,false);
            }
        } else {
            iv_take_photo.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            // An empty slot never offers a delete button, whatever deletable is.
            helper.setGone(R.id.iv_del_photo,false);
        }
    }
}
