/*
 * Binds each ShopServiceApplyImg as a square tile of the given pixel size with fixed margins. A
 * non-empty local url is shown first; failing that, a network url is shown when isNetUrl is true;
 * otherwise a take-photo placeholder is shown. The delete icon is visible and clickable only in
 * editable mode and only on tiles that show an image.
 */
package com.dortemex.android.business.shop.service.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.service.model.ShopServiceApplyImg;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;

public class ShopServiceApplyImgAdapter extends BaseQuickAdapter<ShopServiceApplyImg, BaseViewHolder> {
    private int imageSize;
    private boolean editable;
    /**
     * Converted from dp once in the constructor: 4dp on the left and right, 8dp on the top and
     * bottom.
     */
    int horizontalMargin;
    int verticalMargin;
/**
 * Loaded lazily on the first bind and reused for later rows of this adapter.
 */
Typeface typeface ;

    public ShopServiceApplyImgAdapter(int size, boolean editable) {
        super(R.layout.item_shop_service_apply_img);
        this.imageSize = size;
        this.editable = editable;
        this.verticalMargin = DensityUtils2.dip2px(8);
        this.horizontalMargin = DensityUtils2.dip2px(4);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShopServiceApplyImg item) {
        try {
            TextView tv_take_photo = helper.getView(R.id.tv_take_photo);

            if (typeface == null) {
                typeface = Typeface.createFromAsset(tv_take_photo.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            tv_take_photo.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout ll_addImg = helper.getView(R.id.ll_take_photo_inner);
        ImageView iv = helper.getView(R.id.iv_img);
        // One params object is shared by the placeholder and the image, so both occupy the same
        // square at the same place.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);

        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        ll_addImg.setLayoutParams(lp);
        iv.setLayoutParams(lp);

        // The local url wins over the network url; getNetUrl is used only when getUrl is empty and
        // isNetUrl is true.
        if (!TextUtils.isEmpty(item.getUrl())) {
            ll_addImg.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);

            ImageLoaderUtils.INSTANCE.displayBanner(iv, item.getUrl());

            if (editable) {
                // A second argument of true makes the icon visible; addOnClickListener routes its
                // taps to the adapter's item-child click listener.
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            }else{
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else if (item.isNetUrl()) {
            ll_addImg.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(iv, item.getNetUrl());

            if (editable) {
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            }else{
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else {
            // With no image source, only the placeholder is shown and no delete icon is offered.
            ll_addImg.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            helper.setGone(R.id.iv_del_photo, false);
        }
    }
}
