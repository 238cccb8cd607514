/*
 * Binds each InquiryImg into a square grid cell that shows either a loaded image or a take-photo
 * placeholder. convert hands every row to bindImageItem. That method loads the icon font on the
 * first bind and reuses it afterwards. It sizes the placeholder and image views, then chooses what
 * to show: the url first, then the network url, otherwise the placeholder. It also shows the video
 * badge when the item's type equals TYPE_VIDEO; setGone with true makes a view visible and false
 * hides it.
 */
package cn.dortemex.merchant.qipeilongv2.adapter;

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
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;

/**
 * 询价图片/视频 adapter
 */
public class InquiryImgAdapter extends BaseQuickAdapter<InquiryImg, BaseViewHolder> {

    /**
     * Matched with TextUtils.equals, so an item with a null type never gets the video badge.
     */
    public static final String TYPE_VIDEO = "1";

    /**
     * 单项宽高
     */
    private int     itemSize;
    /**
     * When true, rows that show an image also show the delete icon and report its taps as child
     * clicks.
     */
    private boolean canDelete;
    /**
     * Loaded on the first bind and then shared by every later row of this adapter.
     */
    Typeface        typeface;
    /**
     * Pixel values, already converted from dp in the constructors.
     */
    int             verticalMargin;
    int             horizontalMargin;

    /**
     * Default spacing is 8dp vertical and 4dp horizontal around each cell.
     */
    public InquiryImgAdapter(int itemSize, boolean canDelete) {
        super(R.layout.qpl_item_inquiry_img);
        this.itemSize = itemSize;
        this.canDelete = canDelete;
        this.verticalMargin = DensityUtils2.dip2px(8.0F);
        this.horizontalMargin = DensityUtils2.dip2px(4.0F);
    }

    /**
     * Here verticalMargin is given in dp and converted to pixels; passing 0 gives cells with no
     * vertical gap.
     */
    public InquiryImgAdapter(int itemSize, boolean canDelete, int verticalMargin) {
        super(R.layout.qpl_item_inquiry_img);
        this.itemSize = itemSize;
        this.canDelete = canDelete;
        this.verticalMargin = DensityUtils2.dip2px(verticalMargin);
        this.horizontalMargin = DensityUtils2.dip2px(4.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryImg item) {
        bindImageItem(helper, item);
    }

    protected void bindImageItem(BaseViewHolder helper, InquiryImg item) {

        // A missing font asset only prints the stack trace; the row keeps its default typeface and
        // binding goes on.
        try {
            TextView tvTakePhoto = helper.getView(R.id.tv_take_photo);
            if (typeface == null) {
                //设置字体
                typeface = Typeface.createFromAsset(tvTakePhoto.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            tvTakePhoto.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout takePhotoLayout = helper.getView(R.id.ll_take_photo_inner);
        ImageView imageView = helper.getView(R.id.iv_img);
        // One square LayoutParams object is applied to both views, so the placeholder and the
        // image take the same spot. Each cell takes itemSize plus twice the margin on each axis.
        // For example, with itemSize 200 and 4dp converting to 8px, a cell is 216px wide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        takePhotoLayout.setLayoutParams(layoutParams);
        imageView.setLayoutParams(layoutParams);

        // A non-empty url wins; the network url is only checked when url is empty.
        if (!TextUtils.isEmpty(item.getUrl())) {
            takePhotoLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(imageView, item.getUrl());
            // The tap reaches the adapter's child-click listener, which has to remove the item
            // itself.
            if (canDelete) {
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else if (item.isNetUrl()) {
            takePhotoLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(imageView, item.getNetUrl());
            if (canDelete) {
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else {
            // No image: only the placeholder shows, and the delete icon stays hidden even when
            // canDelete is true.
            takePhotoLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            helper.setGone(R.id.iv_del_photo, false);
        }

        //视频
        helper.setGone(R.id.iv_video, TextUtils.equals(item.getType(), TYPE_VIDEO));
    }
}
