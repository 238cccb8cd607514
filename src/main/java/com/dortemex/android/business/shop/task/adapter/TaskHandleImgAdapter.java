/*
 * Shows a photo grid in which each cell is either a loaded image or a take-photo placeholder drawn
 * with an icon font. A cell uses its local url when that is set, otherwise its network url when
 * flagged, otherwise the placeholder. When the adapter is built as deletable, image cells show a
 * delete icon whose taps reach the owning adapter's child-click listener.
 */
package com.dortemex.android.business.shop.task.adapter;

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
import com.dortemex.android.business.shop.task.model.TaskImgModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;

import logging.Logger2;

public class TaskHandleImgAdapter extends BaseQuickAdapter<TaskImgModel, BaseViewHolder> {

    int verticalMargin;

    int horizontalMargin;

    int imageSize = 0;
    /**
     * Loaded from assets on the first bind, then reused by every later cell of this adapter.
     */
    Typeface iconTypeface;
    private boolean deletable;

    public TaskHandleImgAdapter(int imgSize, boolean deletable) {
        super(R.layout.item_img_with_take_photo);
        this.imageSize = imgSize;

        verticalMargin = DensityUtils2.dip2px(8F);
        horizontalMargin = DensityUtils2.dip2px(4F);
        this.deletable = deletable;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskImgModel item) {

        try {
            TextView takePhoto = (TextView) baseViewHolder.getView(R.id.tv_take_photo);
            if (iconTypeface == null) {
                iconTypeface = Typeface.createFromAsset(takePhoto.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            takePhoto.setTypeface(iconTypeface);
        } catch (Exception e) {
            // A missing or unreadable font asset is only printed; the cell still binds with the
            // default typeface.
            e.printStackTrace();
        }

        LinearLayout tv_take_photo_inner =
                (LinearLayout) baseViewHolder.getView(R.id.ll_take_photo_inner);

        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);

        // The placeholder and the image get the same square of imageSize pixels, with 4dp side
        // margins and 8dp top and bottom margins. Switching between them therefore keeps the grid
        // aligned.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        tv_take_photo_inner.setLayoutParams(lp);
        iv_img.setLayoutParams(lp);

        if (!TextUtils.isEmpty(item.getUrl())) {
            Logger2.i("item.getUrl() = " + item.getUrl());
            tv_take_photo_inner.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);

            ImageLoaderUtils.INSTANCE.displayBanner(iv_img, item.getUrl());
            if (deletable){
                //设置删除照片的点击事件
                baseViewHolder.setGone(R.id.iv_del,true);
                baseViewHolder.addOnClickListener(R.id.iv_del);
            }else {
                baseViewHolder.setGone(R.id.iv_del,false);
            }

        } else if (item.isNetUrl()) {
            tv_take_photo_inner.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(iv_img, item.getNetUrl());
            if (deletable){
                //设置删除照片的点击事件
                baseViewHolder.setGone(R.id.iv_del,true);
                baseViewHolder.addOnClickListener(R.id.iv_del);
            }else {
                baseViewHolder.setGone(R.id.iv_del,false);
            }
        }else {
            // In the placeholder state there is no url of either kind, so the delete icon is
            // hidden whatever the deletable flag says.
            tv_take_photo_inner.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            baseViewHolder.setGone(R.id.iv_del,false);
        }
    }
}
