package com.dortemex.android.business.checkcar.constructionorder.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionOrderImg;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

/**
 * Binds one square tile of a photo grid. The tile shows a real image, or a "take photo" icon tile
 * when the item has neither a local nor a network URL. Every tile is forced to imageSize ×
 * imageSize with fixed margins. The delete icon appears on image tiles only when showDelete is
 * set, and it is registered as a child click so the owning adapter's child-click listener receives
 * it. Items whose type is "1" also show a video badge.
 */
public class ConstructionItemImgAdapter extends BaseQuickAdapter<ConstructionOrderImg, BaseViewHolder> {

    /**
     * Item type value that shows the video badge overlay.
     */
    public static final String VIDEO_TYPE = "1";
    /**
     * Icon font loaded lazily on first bind and reused for every later row.
     */
    Typeface typeface;
    private int imageSize;
    private boolean showDelete;
    int verticalMargin;
    int horizontalMargin;

    /**
     * Uses an 8dp vertical margin. The three-argument form takes the vertical margin in dp
     * instead. Both use a 4dp horizontal margin.
     */
    public ConstructionItemImgAdapter(int imageSize, boolean showDelete) {
        super(R.layout.checkcar_construction_item_img);
        this.imageSize = imageSize;
        this.showDelete = showDelete;
        verticalMargin = DensityUtils2.dip2px(8.0F);
        horizontalMargin = DensityUtils2.dip2px(4.0F);
    }

    public ConstructionItemImgAdapter(int imageSize, boolean showDelete, int dpMargin) {
        super(R.layout.checkcar_construction_item_img);
        this.imageSize = imageSize;
        this.showDelete = showDelete;
        verticalMargin = DensityUtils2.dip2px(dpMargin);
        horizontalMargin = DensityUtils2.dip2px(4.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionOrderImg item) {
        // 设置iconfont
        try {
            TextView textView = helper.getView(R.id.tv_take_photo);
            // Loads the font only once. If loading fails, typeface stays null, so the load is
            // retried on the next bind.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
            // Font errors are reported only if a usability tracker service is registered. Binding
            // then continues with the default font.
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }
        LinearLayout linearLayout = helper.getView(R.id.ll_take_photo_inner);
        ImageView imageView = helper.getView(R.id.iv_img);
        // One params object is shared by the icon tile and the image. Only one of them is visible
        // at a time, so each tile takes up exactly imageSize plus margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        linearLayout.setLayoutParams(layoutParams);
        imageView.setLayoutParams(layoutParams);
        // A local URL takes priority over a network URL. The placeholder branch is used only when
        // neither is present.
        if (!TextUtils.isEmpty(item.getUrl())) {
            linearLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(imageView, item.getUrl());
            if (showDelete) {
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else if (item.isNetUrl()) {
            linearLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(imageView, item.getNetUrl());
            if (showDelete) {
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            helper.setGone(R.id.iv_del_photo, false);
        }
        // Placeholder items of type "10000" never match "1", so they show no badge.
        helper.setGone(R.id.iv_video, TextUtils.equals(item.getType(), VIDEO_TYPE));

    }
}
