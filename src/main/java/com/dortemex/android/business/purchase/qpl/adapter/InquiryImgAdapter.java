/*
 * Renders each picture slot as either a loaded image or a take-photo placeholder. Both views get
 * the same square size, passed in at construction, and margins of 4dp at the sides and 8dp at top
 * and bottom, converted to pixels once in the constructor. A slot with a url shows that image.
 * Otherwise a slot flagged as a network url shows its network image, and any other slot shows the
 * placeholder. The placeholder's icon font is read from assets on the first bind and reused after
 * that.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

public class InquiryImgAdapter extends BaseQuickAdapter<ViewPicCommonModel, BaseViewHolder> {

    /**
     * Width and height in pixels, used for both the image and the placeholder.
     */
    private int imageSize;
    Typeface typeface;
    int verticalMargin;
    int horizontalMargin;

    public InquiryImgAdapter(int imageSize) {
        super(R.layout.qpl_item_inquiry_img);
        this.imageSize = imageSize;
        verticalMargin = DensityUtils2.dip2px(8.0F);
        horizontalMargin = DensityUtils2.dip2px(4.0F);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ViewPicCommonModel item) {

        try {
            TextView tv_take_photo = holder.getView(R.id.tv_take_photo);
            // Loaded once per adapter instance. A failure is caught so the row still binds; the
            // error is printed, and it is also reported when a usability tracker is registered.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(tv_take_photo.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            tv_take_photo.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        LinearLayout ll_take_photo_inner = holder.getView(R.id.ll_take_photo_inner);
        ImageView iv_img = holder.getView(R.id.iv_img);

        // A new params object is built on each bind and shared by both views; the branch below
        // leaves only one of them visible.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        ll_take_photo_inner.setLayoutParams(layoutParams);
        iv_img.setLayoutParams(layoutParams);

        // url takes priority. The net url is used only when url is null or empty and isNetUrl is
        // true; otherwise the placeholder is shown.
        if (!TextUtils.isEmpty(item.getUrl())) {
            ll_take_photo_inner.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(iv_img, item.getUrl());
        } else {
            if (item.isNetUrl()) {
                ll_take_photo_inner.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                ImageLoaderUtils.INSTANCE.displayBanner(iv_img, item.getNetUrl());
            } else {
                ll_take_photo_inner.setVisibility(View.VISIBLE);
                iv_img.setVisibility(View.GONE);
            }
        }


    }
}
