/*
 * Shows a record's photos as square thumbnails of the given size with 4 dp horizontal margins.
 * Each non-empty URL is loaded through the shared image loader.
 */
package com.dortemex.android.business.welcome.verifycode.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeImg;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;

public class VerifyCodeOddRecordImgAdapter extends BaseQuickAdapter<VerifyCodeImg, BaseViewHolder> {

    private int imageSize;
    int imageMargin;

    public VerifyCodeOddRecordImgAdapter(int imageSize) {
        super(R.layout.item_order_verify_code_odd_record_img);
        this.imageSize = imageSize;
        // Computed once per adapter; dip2px converts 4 dp to pixels for the device density.
        imageMargin = DensityUtils2.dip2px(4.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, VerifyCodeImg item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // Fresh square layout params on every bind replace whatever size the item layout declared.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
        lp.setMargins(imageMargin, 0, imageMargin, 0);
        imageView.setLayoutParams(lp);
        // Only getUrl is loaded; with an empty URL the ImageView is left untouched.
        if (!TextUtils.isEmpty(item.getUrl())) {
            ImageLoaderUtils.INSTANCE.displayBanner(imageView, item.getUrl());
        }
    }


}
