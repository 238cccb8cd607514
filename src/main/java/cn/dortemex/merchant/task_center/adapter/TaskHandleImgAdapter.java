/*
 * Shows a task's images in square cells, each either a loaded picture or a take-photo tile. Each
 * Img is checked in order: a non-empty url is shown first, then the network url if isNetUrl is
 * set, and otherwise the empty tile with an icon-font glyph. When deletable is true, picture cells
 * show a delete button registered as a child click, so the owning adapter's child-click listener
 * receives the tap.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;

public class TaskHandleImgAdapter extends BaseQuickAdapter<Img, BaseViewHolder> {

    int imageSize;
    int verticalMargin;
    int horizontalMargin;
    private boolean deletable;
    /**
     * Loaded from assets on the first bind and reused by later binds of the same adapter instance.
     * If loading fails, the error is printed and the text view keeps its current typeface.
     */
    Typeface iconTypeface;

    public TaskHandleImgAdapter(int imageSize, boolean deletable) {
        super(R.layout.item_img_with_take_photo);
        this.imageSize = imageSize;
        verticalMargin = DensityUtils2.dip2px(8);
        horizontalMargin = DensityUtils2.dip2px(4);
        this.deletable = deletable;
    }

    @Override
    protected void convert(BaseViewHolder helper, Img item) {
        bindImage(helper, item);
    }


    protected void bindImage(BaseViewHolder helper, Img item) {
        try {
            TextView tv = helper.getView(R.id.tv_take_photo);

            if (iconTypeface == null) {
                iconTypeface = Typeface.createFromAsset(tv.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            tv.setTypeface(iconTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout ll = helper.getView(R.id.ll_take_photo_inner);
        ImageView ivImg = helper.getView(R.id.iv_img);
        // One params object sizes both the tile and the image to imageSize by imageSize pixels,
        // with 4dp side margins and 8dp top and bottom margins. Each cell therefore keeps the same
        // size whichever view is visible.
        RelativeLayout.LayoutParams llRlParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        llRlParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        ll.setLayoutParams(llRlParams);
        ivImg.setLayoutParams(llRlParams);

        // A local url wins over the network url even when isNetUrl is set.
        if (!TextUtils.isEmpty(item.getUrl())) {
            AppLog.i("item.getUrl() = " + item.getUrl());
            ll.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);

            ImageLoaderUtils.INSTANCE.displayBanner(ivImg, item.getUrl());
            if (deletable) {
                // Passing true shows the delete button and false hides it. addOnClickListener
                // routes its taps to the child-click listener.
                helper.setGone(R.id.iv_del, true);
                helper.addOnClickListener(R.id.iv_del);
            } else {
                helper.setGone(R.id.iv_del, false);
            }
        } else if (item.isNetUrl()) {
            ll.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);

            ImageLoaderUtils.INSTANCE.displayBanner(ivImg, item.getNetUrl());
            if (deletable) {
                helper.setGone(R.id.iv_del, true);
                helper.addOnClickListener(R.id.iv_del);
            } else {
                helper.setGone(R.id.iv_del, false);
            }
        } else {
            // With no image source, the take-photo tile replaces the picture and the delete button
            // is hidden, so an empty cell offers nothing to delete.
            ll.setVisibility(View.VISIBLE);
            ivImg.setVisibility(View.GONE);
            helper.setGone(R.id.iv_del, false);
        }
    }
}
